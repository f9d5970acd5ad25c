// Stand-in for the light-bulb addon's blockentity.WireNodeBlockEntity: a block with wire ports and wired connections.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class WireNodeBlockEntity extends BlockEntity {
    /** A socket: position in pixels authored facing NORTH, bus group, data (no energy) or power pin, name, drawn face. */
    public record Port(double x, double y, double z, int group, boolean data, String name, char side) {
        public Port(double x, double y, double z, int group, boolean data, String name) {
            this(x, y, z, group, data, name, ' ');
        }
    }

    /** One wire from our port to a port of the block entity at another position. */
    public record Wire(int port, BlockPos other, int otherPort) {
    }

    private final List<Wire> wires = new ArrayList<>();

    public WireNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected List<Port> ports() {
        return List.of();
    }

    public List<Port> getPorts() {
        return ports();
    }

    /** Block-relative position of a port, turned by the state's FACING like WallMount. */
    public Vec3 portOffset(int index) {
        List<Port> ports = ports();
        if (index < 0 || index >= ports.size()) return new Vec3(0.5, 0.5, 0.5);
        Port p = ports.get(index);
        double x = p.x(), z = p.z();
        BlockState state = m_58900_();
        Direction facing = state.m_61138_(HorizontalDirectionalBlock.f_54117_)
                ? state.m_61143_(HorizontalDirectionalBlock.f_54117_) : Direction.NORTH;
        switch (facing) {
            case EAST -> { x = 16 - p.z(); z = p.x(); }
            case SOUTH -> { x = 16 - p.x(); z = 16 - p.z(); }
            case WEST -> { x = p.z(); z = 16 - p.x(); }
            default -> { }
        }
        return new Vec3(x / 16.0, p.y() / 16.0, z / 16.0);
    }

    public Vec3 getNodeOffset(int index) {
        return portOffset(index);
    }

    public boolean showPortSockets() {
        return false;
    }

    public List<Wire> getWires() {
        return List.copyOf(wires);
    }

    /** Connects port a of one node with port b of another (same level); false if refused or already wired. */
    public static boolean connect(WireNodeBlockEntity a, int portA, WireNodeBlockEntity b, int portB) {
        if (a == b || a.f_58857_ == null || a.f_58857_ != b.f_58857_) return false;
        if (portA < 0 || portA >= a.ports().size() || portB < 0 || portB >= b.ports().size()) return false;
        Wire ab = new Wire(portA, b.f_58858_.m_7949_(), portB);
        if (a.wires.contains(ab)) return false;
        a.wires.add(ab);
        b.wires.add(new Wire(portB, a.f_58858_.m_7949_(), portA));
        a.wiresChanged();
        b.wiresChanged();
        return true;
    }

    /** Removes every wire at this port, at both ends. */
    public void disconnect(int port) {
        for (Wire w : getWires()) if (w.port() == port) unlink(w);
    }

    public void disconnectAll() {
        for (Wire w : getWires()) unlink(w);
    }

    private void unlink(Wire w) {
        wires.remove(w);
        if (f_58857_ != null && f_58857_.m_46749_(w.other()) && f_58857_.m_7702_(w.other()) instanceof WireNodeBlockEntity far
                && far.wires.remove(new Wire(w.otherPort(), f_58858_, w.port()))) far.wiresChanged();
        wiresChanged();
    }

    private void wiresChanged() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Drops wires whose far end (loaded) is gone or no longer wired back. */
    public void wireTick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        boolean changed = false;
        for (Wire w : getWires()) {
            if (!f_58857_.m_46749_(w.other())) continue;
            BlockEntity be = f_58857_.m_7702_(w.other());
            if (!(be instanceof WireNodeBlockEntity far) || far.m_58901_()
                    || !far.wires.contains(new Wire(w.otherPort(), f_58858_, w.port()))) {
                wires.remove(w);
                changed = true;
            }
        }
        if (changed) wiresChanged();
    }

    /** The loaded block entities at the far end of this node's wires (one hop, without itself). */
    public List<BlockEntity> getWiredBlockEntities() {
        Set<BlockEntity> out = new LinkedHashSet<>();
        Level level = f_58857_;
        if (level == null) return new ArrayList<>();
        for (Wire w : getWires()) {
            if (!level.m_46749_(w.other())) continue;
            BlockEntity be = level.m_7702_(w.other());
            if (be != null && be != this && !be.m_58901_()) out.add(be);
        }
        return new ArrayList<>(out);
    }

    private void writeWires(CompoundTag tag) {
        int[] data = new int[wires.size() * 5];
        for (int i = 0; i < wires.size(); i++) {
            Wire w = wires.get(i);
            data[i * 5] = w.port();
            data[i * 5 + 1] = w.other().m_123341_();
            data[i * 5 + 2] = w.other().m_123342_();
            data[i * 5 + 3] = w.other().m_123343_();
            data[i * 5 + 4] = w.otherPort();
        }
        tag.m_128385_("Wires", data);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeWires(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (!tag.m_128441_("Wires")) return;
        int[] data = tag.m_128465_("Wires");
        wires.clear();
        for (int i = 0; i + 4 < data.length; i += 5)
            wires.add(new Wire(data[i], BlockPos.f_121853_.m_7918_(data[i + 1], data[i + 2], data[i + 3]), data[i + 4]));
    }

    /** Clients get the wires only, not the whole save. */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        writeWires(tag);
        return tag;
    }
}
