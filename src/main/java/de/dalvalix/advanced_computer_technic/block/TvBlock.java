/*
 * Wall TV block that adds a custom outline, empty-hand clicks, ticking and an item tooltip on top
 * of DeviceBlock, while power, frequency and picture are read from TvBlockEntity. An empty-hand
 * click is handled only where level.f_46443_ is false. It either prints a one-line status built
 * from the entity's power flag, frequency and frame, or sends the clicking ServerPlayer an
 * OpenTunerPacket with the position and current frequency. A ticker is supplied only when f_46443_
 * is false, and it forwards each tick to TvBlockEntity.serverTick.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Fernseher an der Wand. Leerer Rechtsklick öffnet den Tuner,
 *  Sneak-Rechtsklick zeigt den Status im Chat. */
public class TvBlock extends DeviceBlock {

    public TvBlock(Properties props) { super(props); }

    /** Geformt statt Vollwürfel: Standfuß, Panel und Bildschirm. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The facing property sets the rotation for all four boxes below, so the parts always turn
        // together with the block.
        Direction face = state.m_61143_(f_54117_);
        VoxelShape base = WallMount.rotatedBox(3, 0, 5, 13, 1, 12, face);         // Standrahmen
        VoxelShape legs = WallMount.rotatedBox(7, 1, 8, 9, 3.5, 10, face);         // Standfuß
        VoxelShape panel = WallMount.rotatedBox(0, 3.5, 6.5, 16, 15, 9.5, face);
        VoxelShape screen = WallMount.rotatedBox(2.5, 5, 9, 13.5, 13, 12, face);   // nicht bis zum Rand
        // The four boxes are joined into one shape, so changing one box's numbers only changes
        // that part's outline.
        return Shapes.m_83124_(base, legs, panel, screen);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Any held item makes the click PASS, so items keep their own use on this block.
        if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;
        // Nothing is done unless f_46443_ is false and the entity at pos is a TvBlockEntity.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof TvBlockEntity tv) {
            // Sneak-Rechtsklick = Kurzstatus im Chat, Rechtsklick = Tuner-Menü
            if (player.m_6144_() || !(player instanceof net.minecraft.server.level.ServerPlayer sp)) {
                // The status reads on or off, then the frequency in tenths with one decimal in the
                // root locale (1000 becomes "100.0"), then signal or no signal depending on
                // whether getFrame() is null. The line is aqua when powered and red otherwise. A
                // player who is not a ServerPlayer also gets this status, because only a
                // ServerPlayer can receive the packet.
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_("message.advanced_computer_technic.tv.status",
                        net.minecraft.network.chat.Component.m_237115_("message.advanced_computer_technic"
                                + (tv.isPowered() ? ".on" : ".off")),
                        String.format(java.util.Locale.ROOT, "%.1f", tv.getFrequency() / 10.0),
                        net.minecraft.network.chat.Component.m_237115_("message.advanced_computer_technic"
                                + (tv.getFrame() != null ? ".tv.signal" : ".tv.no_signal"))).m_130940_(
                        tv.isPowered() ? net.minecraft.ChatFormatting.AQUA : net.minecraft.ChatFormatting.RED), true);
            } else de.dalvalix.advanced_computer_technic.network.ModNetwork.sendTo(sp,
                    new de.dalvalix.advanced_computer_technic.network.OpenTunerPacket(pos, tv.getFrequency()));
        }
        // The result depends only on f_46443_, so both sides report the same outcome for one
        // click.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new TvBlockEntity(pos, state); }

    @Nullable @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // TickerHelper.create checks the requested type against ModBlockEntities.TV before the
        // lambda is used.
        return level.f_46443_ ? null
                : TickerHelper.create(type, ModBlockEntities.TV.get(),
                        (l, p, s, be) -> TvBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(net.minecraft.world.item.ItemStack stack, @Nullable BlockGetter level,
                        java.util.List<net.minecraft.network.chat.Component> tooltip,
                        net.minecraft.world.item.TooltipFlag flag) {
        // Two fixed tooltip lines: a gray info line, then a gold ports line.
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic.tv.info")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic.tv.ports")
                .m_130940_(net.minecraft.ChatFormatting.GOLD));
    }
}
