/*
 * Makes a wall-mounted wired device whose stored frequency is edited through a screen. A
 * right-click on the server reads the frequency from its FrequencyTunerBlockEntity and sends it
 * together with the position in an OpenTunerPacket to that player. Clicks with a wire spool are
 * passed on so the spool can handle them. The block entity is ticked only on the server through
 * FrequencyTunerBlockEntity.serverTick.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.OpenTunerPacket;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WallMount;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.WiredBlock;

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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Frequenz-Tuner: Rechtsklick öffnet die Einstellung der Frequenz. */
public class FrequencyTunerBlock extends WiredBlock {

    public FrequencyTunerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.m_61143_(f_54117_);
        // The box spans 3 to 13 across, 0 to 7 in height and 2 to 14 in depth, turned by the
        // facing.
        return WallMount.rotatedBox(3, 0, 2, 13, 7, 14, facing);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // With a wire spool in hand the block returns PASS, so the click goes on to the item
        // instead of opening the screen.
        if (player.m_21120_(hand).m_41720_() instanceof com.mrh0.createaddition.item.WireSpool) {
            return InteractionResult.PASS;
        }
        // All three checks must hold; if the entity at pos is missing or of another type, nothing
        // is sent, but the click still counts as handled.
        if (!level.f_46443_ && player instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof FrequencyTunerBlockEntity tuner) {
            // The current frequency travels with the packet, so the screen starts from the stored
            // value.
            ModNetwork.sendTo(sp, new OpenTunerPacket(pos, tuner.getFrequency()));
        }
        // The result depends only on f_46443_, so the client and server agree on the outcome
        // without the client seeing the block entity.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FrequencyTunerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.f_46443_) return null;
        // The ticker is only created when the type matches the FREQUENCY_TUNER block entity type.
        return TickerHelper.create(type, ModBlockEntities.FREQUENCY_TUNER.get(),
                (l, p, s, be) -> FrequencyTunerBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Only this info line is added, and super is not called, so the parent contributes no
        // lines here.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.frequency_tuner.info")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
    }
}
