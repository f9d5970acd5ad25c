/*
 * Provides a wall-mounted satellite dish block built on WiredBlock. It supplies a rotated outline,
 * creates a SatelliteDishBlockEntity and ticks it only on the server through
 * SatelliteDishBlockEntity.serverTick. It also adds one gray tooltip line and defines no click
 * handling of its own.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.SatelliteDishBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WiredBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Wall-mounted satellite dish, a wired block. */
public class SatelliteDishBlock extends WiredBlock {

    public SatelliteDishBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline covers the full height (0–16) and spans 1–15 by 0–14 horizontally, in
        // sixteenths of a block, and WallMount rotates it according to the state's f_54117_ value.
        return WallMount.rotatedBox(1, 0, 0, 15, 16, 14, state.m_61143_(f_54117_));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A new SatelliteDishBlockEntity is created for each placed dish at its position and
        // state.
        return new SatelliteDishBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client side gets no ticker. On the server, TickerHelper pairs the requested type
        // with the registered SATELLITE_DISH type to attach serverTick.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModBlockEntities.SATELLITE_DISH.get(),
                (l, p, s, be) -> SatelliteDishBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // A single fixed gray info line, the same for every stack.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.satellite_dish.info").m_130940_(ChatFormatting.GRAY));
    }
}
