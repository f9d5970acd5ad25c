/*
 * Makes a wall-mounted code lock whose OPEN state drives a redstone output. A right-click on the
 * server may first clear the code, when the owner clicks with shift on an open keypad, and then
 * always sends a KeypadPacket telling the client whether a code exists. While OPEN is set the
 * block gives a weak signal of 15 on every side and a strong signal of 15 only toward its facing.
 * Whenever OPEN changes or the block is removed, the block behind is updated so its neighbours
 * follow the strong signal.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.KeypadBlockEntity;
import de.dalvalix.advanced_computer_technic.network.KeypadPacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Zahlencode-Eingabe mit Redstone-Ausgang: Rechtsklick öffnet die Eingabe, ein offenes
 * Keypad gibt Signalstärke 15 aus. SHIFT + Rechtsklick des Besitzers bei offenem Keypad
 * setzt den Code zurück.
 */
public class KeypadBlock extends DeviceBlock {

    /**
     * The only property added here; the redstone methods read it and nothing else.
     */
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");

    public KeypadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is facing north, with POWERED and OPEN both false, so a new keypad
        // starts closed and gives no signal.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH)
                .m_61124_(POWERED, false)
                .m_61124_(OPEN, false));
    }

    @Override
    protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        // The parent must register its properties first, so FACING and POWERED stay next to OPEN.
        super.m_7926_(builder);
        builder.m_61104_(OPEN);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.m_61143_(f_54117_);
        // A thin plate 2 pixels deep at the back of the block space, from 14 to 16, spanning 4 to
        // 12 across and 2 to 14 in height.
        return WallMount.rotatedBox(4, 2, 14, 12, 14, 16, facing);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // A wire spool in hand passes the click on to the item.
        if (player.m_21120_(hand).m_41720_() instanceof com.mrh0.createaddition.item.WireSpool) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_ && player instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof KeypadBlockEntity keypad) {
            // Code-Reset: Besitzer mit SHIFT bei offenem Keypad.
            if (player.m_6144_() && keypad.isOwner(sp) && state.m_61143_(OPEN)) {
                // An empty string with a null second argument clears the stored code.
                keypad.setCode("", null);
                player.m_5661_(Component.m_237115_("message.advanced_computer_technic.keypad.reset")
                        .m_130940_(net.minecraft.ChatFormatting.YELLOW), true);
            }
            // Sent on every server click, after any reset. The flag is true when no code is
            // stored, which includes the moment just after a reset; the string is always empty.
            ModNetwork.sendTo(sp, new KeypadPacket(pos, !keypad.hasCode(), ""));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // The weak signal goes to every side; the strong one only into the block behind, whose
        // neighbours m_6810_ and m_6807_ update.
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        // The weak signal ignores the side: 15 while open, 0 while closed.
        return state.m_61143_(OPEN) ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        // The strong signal is 15 only when open and the queried side equals the facing; every
        // other side gets 0.
        return state.m_61143_(OPEN) && side == state.m_61143_(f_54117_) ? 15 : 0;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.m_6810_(state, level, pos, newState, movedByPiston);
        if (!state.m_60713_(newState.m_60734_())) {
            // Runs after the parent and only when a different block takes this place, so the block
            // behind drops the strong signal it was giving its neighbours.
            level.m_46672_(pos.m_121945_(state.m_61143_(f_54117_).m_122424_()), this);
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // A fresh placement over another block is skipped, because the old state must already be
        // this block; an update only follows when OPEN flips, for example from false to true.
        if (oldState.m_60713_(this) && oldState.m_61143_(OPEN) != state.m_61143_(OPEN)) {
            level.m_46672_(pos.m_121945_(state.m_61143_(f_54117_).m_122424_()), this);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new KeypadBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker when f_46443_ is true; otherwise it is only created for the KEYPAD_BE type.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModTech.KEYPAD_BE.get(),
                (l, p, s, be) -> KeypadBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Two lines, info in gray and usage in dark gray; super is not called.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.keypad.info").m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.keypad.how").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
    }
}
