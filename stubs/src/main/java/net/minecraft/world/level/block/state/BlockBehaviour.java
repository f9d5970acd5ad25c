// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: only what the mod calls (see README).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Host-facing: the properties the block was built with. */
    public Properties props() {
        return properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // Decides from the canOcclude flag and the fluid alone, where the game checks whether the
        // block's shape fills the whole cube and the state holds no fluid.
        return !properties.canOcclude && state.m_60819_().m_76178_();
    }

    public boolean m_7923_(BlockState state) {
        return false;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** onRemove: drops the block entity when the block really changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** neighborChanged. */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moving) {
    }

    public boolean m_7899_(BlockState state) {
        return false;
    }

    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return 0;
    }

    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        return 0;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        float destroyTime, explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        boolean canOcclude = true, hasCollision = true, drops = true, air, replaceable;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        /**
         * Both default predicates test only the occlusion flag, where the game's defaults test
         * whether the state's collision shape is a full cube.
         */
        StatePredicate isSuffocating = (s, l, p) -> s.m_60815_();
        StatePredicate isViewBlocking = (s, l, p) -> s.m_60815_();
        PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        public Properties m_222994_() {
            drops = false;
            return this;
        }

        public Properties m_60960_(StatePredicate p) {
            isSuffocating = p;
            return this;
        }

        public Properties m_60971_(StatePredicate p) {
            isViewBlocking = p;
            return this;
        }

        public Properties m_278166_(PushReaction r) {
            pushReaction = r;
            return this;
        }

        public Properties m_280170_() {
            replaceable = true;
            return this;
        }

        /** Host-facing: marks the block as air. */
        public Properties air() {
            air = true;
            return this;
        }

        public MapColor mapColor() { return mapColor; }

        public float destroyTime() { return destroyTime; }

        public float explosionResistance() { return explosionResistance; }

        public SoundType soundType() { return soundType; }

        public boolean drops() { return drops; }

        public PushReaction pushReaction() { return pushReaction; }

        public boolean isSuffocating(BlockState s, BlockGetter l, BlockPos p) { return isSuffocating.test(s, l, p); }

        public boolean isViewBlocking(BlockState s, BlockGetter l, BlockPos p) { return isViewBlocking.test(s, l, p); }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}
