// Stand-in for the light-bulb addon's blockentity.PoweredDeviceBlockEntity: a wired device with an energy buffer drawn each tick.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class PoweredDeviceBlockEntity extends WireNodeBlockEntity {
    private final int consumption;
    private int energy;
    private boolean powered;

    public PoweredDeviceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int consumption) {
        super(type, pos, state);
        this.consumption = consumption;
    }

    /** FE per tick needed to run. */
    protected int getConsumption() {
        return consumption;
    }

    public int getCapacity() {
        return Math.max(10_000, getConsumption() * 200);
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = Math.max(0, Math.min(getCapacity(), energy));
        m_6596_();
    }

    /** Feeds energy into the buffer (what a generator on the plus/minus wires does); returns the amount taken. */
    public int receive(int amount) {
        int taken = Math.max(0, Math.min(amount, getCapacity() - energy));
        if (taken > 0) {
            energy += taken;
            m_6596_();
        }
        return taken;
    }

    public boolean isPowered() {
        return powered;
    }

    /** Wire upkeep, then draws this tick's consumption; POWERED in the block state follows. */
    public void powerTick() {
        wireTick();
        if (f_58857_ == null || f_58857_.f_46443_) return;
        int need = getConsumption();
        boolean now = energy >= need;
        if (now && need > 0) {
            energy -= need;
            m_6596_();
        }
        BlockState state = f_58857_.m_8055_(f_58858_);
        if (state.m_60734_() == m_58900_().m_60734_() && state.m_61138_(DeviceBlock.POWERED) && state.m_61143_(DeviceBlock.POWERED) != now)
            f_58857_.m_7731_(f_58858_, state.m_61124_(DeviceBlock.POWERED, now), 3);
        if (now != powered) {
            powered = now;
            onPowerChanged(now);
        }
    }

    protected void onPowerChanged(boolean powered) {
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Energy")) energy = tag.m_128451_("Energy");
    }
}
