/*
 * Large TV entity that reuses all of TvBlockEntity's logic under its own type from ModTech. It
 * replaces only the port list and node offsets, and it shows port sockets. Its render box reaches
 * beyond its own cell so the larger screen is still drawn.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.registry.ModTech;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Großer Fernseher: gleiche Logik wie der normale, eigene Ports und
 *  größerer Render-Bereich. */
public class BigTvBlockEntity extends TvBlockEntity {

    public BigTvBlockEntity(BlockPos pos, BlockState state) { super(ModTech.BIG_TV_BE.get(), pos, state); }

    private static final List<Port> PORTS = List.of(
            new Port(5, 5, 9, 0, false, "plus", 's'),     // +
            new Port(8, 5, 9, 0, false, "minus", 's'),    // -
            new Port(11, 5, 9, 1, true, "data", 's'));    // data

    @Override protected List<Port> ports() { return PORTS; }
    @Override public boolean showPortSockets() { return true; }
    @Override public Vec3 getNodeOffset(int node) { return portOffset(node); }

    /** Großer Bildschirm — der Renderer darf ihn nicht wegculen. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box starts from the block's own cell, with 3 passed for x and z to m_82377_ and 3
        // for y to m_82363_, so a screen larger than one cell still falls inside it.
        return new AABB(f_58858_).m_82377_(3, 0, 3).m_82363_(0, 3, 0);
    }
}
