/*
 * Makes a wall-mounted television that fills a multiblock area of a fixed size. Placement is
 * refused unless Multiblocks.fits finds room for that size at the chosen facing. After placement
 * the server builds the extra blocks with Multiblocks.build, and removal tears them down with
 * Multiblocks.remove, always with the same facing and size. Server ticking reuses
 * TvBlockEntity.serverTick, and the tooltip shows the size.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.BigTvBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.Multiblocks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Großbildfernseher — Mehrblock-Gerät in der angegebenen Größe.
 */
public class BigTvBlock extends TvBlock {

    /**
     * Set once per block instance and passed to every Multiblocks call and to the tooltip, so one
     * class serves every registered size.
     */
    private final Multiblocks.Size size;

    public BigTvBlock(BlockBehaviour.Properties properties, Multiblocks.Size size) {
        super(properties);
        this.size = size;
    }

    public Multiblocks.Size getSize() {
        return size;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // A null from the parent is passed straight on; otherwise the facing it chose decides
        // where the area must fit.
        BlockState state = super.m_5573_(ctx);
        if (state == null) return null;
        Direction facing = state.m_61143_(f_54117_);
        return Multiblocks.fits(ctx, facing, size) ? state : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The parent runs first, and the area is only built when f_46443_ is false, using the
        // facing stored in the placed state.
        super.m_6402_(level, pos, state, placer, stack);
        if (!level.f_46443_) {
            Direction facing = state.m_61143_(f_54117_);
            Multiblocks.build(level, pos, facing, size);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skipped when the new state is still this block, so a change of state alone leaves the
        // area standing; removal runs before the parent's own cleanup.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            Direction facing = state.m_61143_(f_54117_);
            Multiblocks.remove(level, pos, facing, size);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    /** Wandkörper. */
    @Override
    public VoxelShape m_5940_(BlockState state, net.minecraft.world.level.BlockGetter level,
                              BlockPos pos, CollisionContext ctx) {
        Direction facing = state.m_61143_(f_54117_);
        // A full-width, full-height panel 4 pixels deep, from 6 to 10 on the depth axis, turned to
        // face the facing direction.
        return WallMount.rotatedBox(0, 0, 6, 16, 16, 10, facing);
    }

    /** Gerendert über den Block-Entity-Renderer. */
    @Override
    public net.minecraft.world.level.block.RenderShape m_7514_(BlockState state) {
        return net.minecraft.world.level.block.RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BigTvBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, net.minecraft.world.level.block.entity.BlockEntityType<T> type) {
        // No ticker when f_46443_ is true. Otherwise the ticker is only created for the BIG_TV_BE
        // type, and the lambda sends the entity through the shared TV server tick.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModTech.BIG_TV_BE.get(),
                (l, p, s, be) -> TvBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable net.minecraft.world.level.BlockGetter level,
                        List<Component> tooltip, TooltipFlag flag) {
        // The size line comes before the parent's lines; a 3-by-2 size passes 3 and 2 as the two
        // arguments.
        tooltip.add(Component.m_237110_("tooltip.advanced_computer_technic.big_tv.info",
                size.width(), size.height()).m_130940_(ChatFormatting.GRAY));
        super.m_5871_(stack, level, tooltip, flag);
    }
}
