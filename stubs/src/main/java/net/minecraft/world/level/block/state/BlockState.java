// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what the mod calls (see README).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

/** One canonical combination of a block's property values (identity equality). */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private volatile Boolean solid;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p.m_61708_() + " as it does not exist in " + owner);
        return p.m_61709_().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        Comparable<?> old = values.get(p);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + p.m_61708_() + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        if (!p.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + p.m_61708_() + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return owner.m_49965_().find(m);
    }

    public boolean m_61138_(Property<?> p) {
        return values.containsKey(p);
    }

    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_60795_() {
        return owner.props().air;
    }

    public boolean m_247087_() {
        return owner.props().replaceable;
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    public MapColor m_284242_(BlockGetter level, BlockPos pos) {
        return owner.props().mapColor;
    }

    public RenderShape m_60799_() {
        return owner.m_7514_(this);
    }

    public boolean m_60815_() {
        return owner.props().canOcclude;
    }

    /** Solid: not air, no fluid, with a collision box. */
    public boolean m_280555_() {
        Boolean s = solid;
        if (s == null) {
            // Counts any non-empty collision shape as solid, where the game also requires the
            // shape's bounds to be large enough or a full block tall and honours blocks forced
            // solid or not solid.
            s = !m_60795_() && m_60819_().m_76178_() && owner.props().hasCollision
                    && !m_60812_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_).m_83281_();
            solid = s;
        }
        return s;
    }

    public int m_60791_() {
        return owner.props().lightEmission.applyAsInt(this);
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    /** use: right-click on this block. */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    // Host-facing: redstone, climbing and entity contact.
    public boolean isSignalSource() {
        return owner.m_7899_(this);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction side) {
        return owner.m_6378_(this, level, pos, side);
    }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction side) {
        return owner.m_6376_(this, level, pos, side);
    }

    public boolean isLadder(LevelReader level, BlockPos pos, LivingEntity entity) {
        return owner.isLadder(this, level, pos, entity);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.m_7892_(this, level, pos, entity);
    }

    @Override
    public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
        return owner + props;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) {
        return p.m_6940_(v);
    }
}
