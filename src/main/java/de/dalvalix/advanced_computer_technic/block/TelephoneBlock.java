/*
 * Builds the telephone block: a fixed low box shape, one TelephoneBlockEntity per position, a
 * server-only ticker that forwards to TelephoneBlockEntity.serverTick, and two tooltip lines. On
 * the server a right-click either renames the phone or sends that player a PhonePackets.view
 * packet through ModNetwork. On the client the click does no work and only reports success.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.PhonePackets;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Telephone device; right-clicking sends the phone view to the player.
 */
public class TelephoneBlock extends DeviceBlock {

    public TelephoneBlock(Properties properties) { super(properties); }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The box spans 3 to 13 on x and z and 0 to 5 on y in pixels, and WallMount.rotatedBox
        // turns it by the state's f_54117_ value.
        return WallMount.rotatedBox(3, 0, 3, 13, 5, 13, state.m_61143_(f_54117_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Wire spools stay usable on this block.
        if (player.m_21120_(hand).m_41720_() instanceof com.mrh0.createaddition.item.WireSpool) return InteractionResult.PASS;
        // Three conditions must all hold: the server side, a TelephoneBlockEntity at the position,
        // and a ServerPlayer to send the packet to. Otherwise the click changes nothing but still
        // returns a result.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof TelephoneBlockEntity phone
                && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            // A named item of this kind renames the phone; otherwise the phone view opens.
            ItemStack held = player.m_21120_(hand);
            if (held.m_150930_(net.minecraft.world.item.Items.f_42656_) && held.m_41788_()) {
                phone.setName(held.m_41786_().getString());
                // The held stack shrinks by one unless the player's abilities flag f_35937_ is
                // set.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                // The message shows phone.displayName(), not the string just passed to setName.
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                        "message.advanced_computer_technic.renamed", phone.displayName())
                        .m_130940_(net.minecraft.ChatFormatting.AQUA), true);
            } else {
                // Every other click, an empty hand included, sends the view to this player only.
                ModNetwork.sendTo(serverPlayer,
                        PhonePackets.view(phone, true, ""));
            }
        }
        // m_19078_ gives SUCCESS on the client and CONSUME on the server, so both sides count the
        // click as handled.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override @Nullable
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new TelephoneBlockEntity(pos, state);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. The requested type and TELEPHONE_BE are handed to
        // TickerHelper.create.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModTech.TELEPHONE_BE.get(),
                (lvl, pos, st, be) -> TelephoneBlockEntity.serverTick(lvl, pos, st, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level,
                        List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic.telephone.info")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
        // The gold ports line uses the same key as the camera's tooltip.
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic.device.ports_data")
                .m_130940_(net.minecraft.ChatFormatting.GOLD));
    }
}
