// Part of the light-bulb addon stand-in: the invisible block filling a multiblock's footprint, pointing at its controller.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MultiblockPartBlock extends HorizontalDirectionalBlock {
    /** Offset from the controller: sideways (stored +2), up, back. */
    public static final IntegerProperty OX = IntegerProperty.m_61631_("ox", 0, 4);
    public static final IntegerProperty OY = IntegerProperty.m_61631_("oy", 0, 3);
    public static final IntegerProperty OZ = IntegerProperty.m_61631_("oz", 0, 1);

    public MultiblockPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(OX, 2).m_61124_(OY, 0).m_61124_(OZ, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, OX, OY, OZ);
    }

    public static BlockPos controller(BlockState state, BlockPos pos) {
        Direction facing = state.m_61143_(f_54117_);
        BlockPos offset = Multiblocks.at(BlockPos.f_121853_, facing, state.m_61143_(OX) - 2, state.m_61143_(OY), state.m_61143_(OZ));
        return pos.m_7918_(-offset.m_123341_(), -offset.m_123342_(), -offset.m_123343_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return WallMount.rotatedBox(0, 0, 6, 16, 16, 10, state.m_61143_(f_54117_));
    }

    /** A click on the body acts on the controller. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos c = controller(state, pos);
        BlockState cs = level.m_8055_(c);
        if (!(cs.m_60734_() instanceof DeviceBlock device)) return InteractionResult.PASS;
        return device.m_6227_(cs, level, c, player, hand, hit);
    }

    /** Breaking a part breaks the whole device. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.m_6810_(state, level, pos, newState, movedByPiston);
        if (state.m_60713_(newState.m_60734_()) || level.f_46443_ || Multiblocks.removing) return;
        BlockPos c = controller(state, pos);
        if (level.m_8055_(c).m_60734_() instanceof DeviceBlock) level.m_7471_(c, false);
    }
}
