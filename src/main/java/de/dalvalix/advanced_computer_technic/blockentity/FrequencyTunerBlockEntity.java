/*
 * Tuner entity that holds one frequency as a whole number of tenths, kept within 10..9999 (1.0 to
 * 999.9) both by the setter and on load. It is a wire node with one data port, ticks only its wire
 * logic, and writes the frequency into both the save tag and the sync tag.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Der Frequenz-Tuner: hält eine Frequenz (1.0–999.9, gespeichert als
 *  Zehntel-Zahl). */
public class FrequencyTunerBlockEntity extends WireNodeBlockEntity implements ComputerLinks.Peripheral {

    public static final int MIN = 10;
    public static final int MAX = 9999;

    /**
     * In tenths, so 1000 means 100.0.
     */
    private int frequency = 1000; // = 100.0

    public FrequencyTunerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FREQUENCY_TUNER.get(), pos, state);
    }

    private static final List<Port> PORTS = List.of(
            new Port(8, 4, 13.5, 0, true, "data"));     // data
    @Override protected List<Port> ports() { return PORTS; }
    @Override public Vec3 getNodeOffset(int node) { return portOffset(node); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FrequencyTunerBlockEntity be) {
        be.wireTick();
    }

    public int getFrequency() { return frequency; }

    public void setFrequency(int value) {
        // Out-of-range values are clamped, so 5 becomes 10 and 20000 becomes 9999. Where f_46443_
        // is false, a flag-2 block update then pushes the new value out.
        this.frequency = Math.max(MIN, Math.min(MAX, value));
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Frequency", frequency);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing entry keeps the current value, and out-of-range stored values are clamped here
        // too.
        if (tag.m_128441_("Frequency")) frequency = Math.max(MIN, Math.min(MAX, tag.m_128451_("Frequency")));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Frequency", frequency);
        return tag;
    }

    @Override public String peripheralType() { return "frequency_tuner"; }
}
