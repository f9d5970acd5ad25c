// Stand-in for the light-bulb addon's block.DeviceBlock: a wall-mountable powered device with FACING and POWERED.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

public abstract class DeviceBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /** Mirrors the block entity's power: renderers and clients only see the state. */
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    public DeviceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, POWERED);
    }

    /** The front faces the player who places it. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_().m_61124_(f_54117_, ctx.m_8125_().m_122424_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) onDeviceRemoved(level, pos, level.m_7702_(pos));
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    /** The device is going away (server side); the block entity is still the old one, or null. */
    protected void onDeviceRemoved(Level level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (blockEntity instanceof WireNodeBlockEntity node) node.disconnectAll();
    }
}
