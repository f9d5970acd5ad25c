/*
 * Makes a device block that opens its station's container screen on right-click and drops the
 * stored items when the block goes away. Opening goes through NetworkHooks.openScreen with the
 * ParcelStationBlockEntity as the menu provider. The contents are dropped in onDeviceRemoved, a
 * hook the DeviceBlock parent provides. No ticker is declared here.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.ParcelStationBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class ParcelStationBlock extends DeviceBlock {

    public ParcelStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // With a wire spool in hand the click is passed on to the item instead of opening the
        // screen.
        if (player.m_21120_(hand).m_41720_() instanceof com.mrh0.createaddition.item.WireSpool) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_ && player instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof ParcelStationBlockEntity station) {
            // The station acts as the menu provider, and the position goes along to the client
            // with the open request.
            NetworkHooks.openScreen(sp, station, pos);
        }
        // The result follows f_46443_ alone, so both sides report the same outcome.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    protected void onDeviceRemoved(Level level, BlockPos pos, BlockEntity blockEntity) {
        // Items are only dropped when the removed entity is a parcel station; for any other entity
        // nothing happens.
        if (blockEntity instanceof ParcelStationBlockEntity station) {
            // Spills every stored stack into the world at pos so removing the block does not
            // destroy its contents.
            Containers.m_19002_(level, pos, station);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ParcelStationBlockEntity(pos, state);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Info in gray, usage in dark gray; the parent's tooltip lines are not added.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.parcel_station.info").m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.parcel_station.how").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
    }
}
