/*
 * Defines the radio block, a wall-mounted device whose right-click handling loads music discs into
 * its RadioBlockEntity, ejects them on an empty-hand sneak-click, and otherwise opens the radio
 * screen or prints a status line. State changes and messages happen only when f_46443_ is false,
 * and both sides return the same sided result. The block entity ticks only on that side, through
 * RadioBlockEntity.serverTick. When the block is removed, the DeviceBlock cleanup runs and then
 * any loaded disc is dropped into the world.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class RadioBlock extends DeviceBlock {

    public RadioBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline spans 1–15 on x, 0–9 on y and 3–13 on z, in sixteenths of a block, and
        // WallMount rotates it according to the state's f_54117_ value.
        return WallMount.rotatedBox(1, 0, 3, 15, 9, 13, state.m_61143_(f_54117_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Branches are checked in order: disc insert, pass for other items, empty-hand sneak
        // eject, then screen or status. Moving the pass check above the disc branch would stop
        // discs from ever being inserted.
        ItemStack held = player.m_21120_(hand);

        // A held music disc is loaded into the radio
        if (held.m_41720_() instanceof RecordItem
                && level.m_7702_(pos) instanceof RadioBlockEntity radio) {
            // Only the side where f_46443_ is false changes the radio; the other side just returns
            // the matching result.
            if (!level.f_46443_) {
                if (radio.insertDisc(held)) {
                    // The stack shrinks by one only after insertDisc has accepted it, and not at
                    // all while the player's f_35937_ ability flag is set.
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                    // The frequency is stored in tenths, so 975 becomes 97.5 through division by
                    // 10.0 and one-decimal formatting. Locale.ROOT keeps the dot as the separator,
                    // and any negative value shows as "-".
                    String freq = radio.getFrequency() < 0 ? "-"
                            : String.format(java.util.Locale.ROOT, "%.1f", radio.getFrequency() / 10.0);
                    player.m_5661_(Component.m_237110_("message.advanced_computer_technic.radio.disc_in",
                            radio.getDisc().m_41786_(), freq).m_130940_(ChatFormatting.AQUA), true);
                } else {
                    // insertDisc returned false, so the held disc stays in hand and the player
                    // gets a yellow notice instead.
                    player.m_5661_(Component.m_237115_("message.advanced_computer_technic.radio.disc_full")
                            .m_130940_(ChatFormatting.YELLOW), true);
                }
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Any other held item passes through
        if (!held.m_41619_()) return InteractionResult.PASS;

        // Sneak-click with an empty hand ejects the disc
        if (player.m_6144_() && level.m_7702_(pos) instanceof RadioBlockEntity radio && !radio.getDisc().m_41619_()) {
            // Reached only with an empty hand, while sneaking and with a disc loaded; sneaking
            // with no disc falls through to the status branch below.
            if (!level.f_46443_) {
                ItemStack out = radio.ejectDisc();
                // If the inventory cannot take the ejected stack, it is dropped at the player, so
                // the disc is not lost.
                if (!player.m_150109_().m_36054_(out)) player.m_36176_(out, false);
                player.m_5661_(Component.m_237115_("message.advanced_computer_technic.radio.disc_out")
                        .m_130940_(ChatFormatting.GRAY), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Plain click opens the screen, sneak-click shows a simple status
        if (!level.f_46443_ && !player.m_6144_() && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof RadioBlockEntity radio) {
            radio.sendScreen(serverPlayer, true, "");
        } else if (!level.f_46443_ && level.m_7702_(pos) instanceof RadioBlockEntity radio) {
            // Reached server-side when sneaking with an empty hand and no disc, or when the player
            // is not a ServerPlayer. The text is aqua when powered and red otherwise, and the
            // frequency uses the same tenths formatting as the insert message.
            String freq = radio.getFrequency() < 0 ? "-"
                    : String.format(java.util.Locale.ROOT, "%.1f", radio.getFrequency() / 10.0);
            player.m_5661_(Component.m_237110_("message.advanced_computer_technic.radio.status",
                    Component.m_237115_("message.advanced_computer_technic" + (radio.isPowered() ? ".on" : ".off")),
                    freq,
                    radio.getAntennaName(),
                    radio.getRange()
            ).m_130940_(radio.isPowered() ? ChatFormatting.AQUA : ChatFormatting.RED), true);
        }
        // Also covers the client side, where none of the branches above acted, so both sides
        // report the same result.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RadioBlockEntity(pos, state);
    }

    @Override
    protected void onDeviceRemoved(Level level, BlockPos pos, BlockEntity blockEntity) {
        // The DeviceBlock cleanup runs first; then the disc is taken out through ejectDisc and
        // dropped at the block's coordinates. An empty slot drops nothing.
        super.onDeviceRemoved(level, pos, blockEntity);
        // Never lose a disc when the radio is broken
        if (blockEntity instanceof RadioBlockEntity radio && !radio.getDisc().m_41619_()) {
            net.minecraft.world.Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(),
                    pos.m_123343_(), radio.ejectDisc());
        }
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client. On the server, TickerHelper matches the requested type against
        // the registered RADIO type to attach serverTick.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModBlockEntities.RADIO.get(),
                (l, p, s, be) -> RadioBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Two fixed lines: gray info text and gold ports text, independent of the stack and level.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.radio.info").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.radio.ports").m_130940_(ChatFormatting.GOLD));
    }
}
