/*
 * Builds camera device blocks on top of DeviceBlock. Each method switches on the Kind given to the
 * constructor to choose the wall-mounted box shape, the block entity to create, the ticker and the
 * tooltip keys. A right-click on the server reaches the CameraBlockEntity at the position and
 * either renames it, steps its pan, or reports its state. On the client a click only reports
 * success. Ticking reaches CameraBlockEntity.serverTick on the server alone, because the client
 * gets no ticker.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.CameraBlockEntity;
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
 * Device blocks built on DeviceBlock. Each kind adds its own block entity and
 * interaction (the camera can be named and turned).
 */
public class TechDeviceBlock extends DeviceBlock {

    /**
     * Every switch below is a switch expression over this enum with no default, so a new constant
     * will not compile until each switch gets a case for it.
     */
    public enum Kind { CAMERA }

    private final Kind kind;

    public TechDeviceBlock(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (kind) {
            // The box spans 4 to 12 on x, 3 to 11 on y and 3 to 16 on z in pixels, and
            // WallMount.rotatedBox turns it by the state's f_54117_ value.
            case CAMERA -> WallMount.rotatedBox(4, 3, 3, 12, 11, 16, state.m_61143_(f_54117_));
        };
    }

    @Override
    protected void onDeviceRemoved(Level level, BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity entity) {
        super.onDeviceRemoved(level, pos, entity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Wire spools stay usable on this block.
        if (player.m_21120_(hand).m_41720_() instanceof com.mrh0.createaddition.item.WireSpool) return InteractionResult.PASS;
        // The client returns SUCCESS without reading the block entity. Renaming, turning and the
        // messages happen only on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        var be = level.m_7702_(pos);
        // If the block entity is missing or of another type, nothing changes, yet the server still
        // returns CONSUME.
        if (be instanceof CameraBlockEntity camera) {
            ItemStack held = player.m_21120_(hand);
            if (held.m_150930_(net.minecraft.world.item.Items.f_42656_) && held.m_41788_()) {
                // A named item of this kind renames the camera.
                camera.setName(held.m_41786_().getString());
                // The held stack shrinks by one unless the player's abilities flag f_35937_ is
                // set.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                        "message.advanced_computer_technic.renamed", camera.getName())
                        .m_130940_(net.minecraft.ChatFormatting.AQUA), true);
            } else if (player.m_6144_() && held.m_41619_()) {
                // Sneaking with an empty hand steps the pan by 15 degrees, wrapping from above 60 to -60.
                float next = camera.getPan() + 15f;
                // Pan 45 becomes 60 and is kept. Pan 60 gives 75, which is above 60, so it becomes
                // -60. Pan 50 gives 65 and also wraps to -60. Tilt is passed back unchanged.
                camera.turn(next > 60f ? -60f : next, camera.getTilt());
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                        "message.advanced_computer_technic.camera.turned",
                        Math.round(camera.getPan())).m_130940_(net.minecraft.ChatFormatting.AQUA), true);
            } else {
                // Every other click shows the name, pan and tilt, rounded to whole numbers, as an
                // action-bar message. This includes sneaking while holding something and holding
                // an unnamed item.
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                        "message.advanced_computer_technic.camera.status", camera.getName(),
                        Math.round(camera.getPan()), Math.round(camera.getTilt()))
                        .m_130940_(net.minecraft.ChatFormatting.AQUA), true);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override @Nullable
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return switch (kind) {
            case CAMERA -> new CameraBlockEntity(pos, state);
        };
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // With no ticker on the client, serverTick runs only on the server.
        if (level.f_46443_) return null;
        return switch (kind) {
            // The requested type and the registered CAMERA_BE type both go to TickerHelper.create,
            // together with a lambda that forwards to CameraBlockEntity.serverTick.
            case CAMERA -> TickerHelper.create(type, ModTech.CAMERA_BE.get(),
                    (lvl, pos, st, be) -> CameraBlockEntity.serverTick(lvl, pos, st, be));
        };
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level,
                        List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        String id = switch (kind) {
            case CAMERA -> "camera";
        };
        // For CAMERA the gray line uses the key tooltip.advanced_computer_technic.camera.info. The
        // gold ports line below does not depend on kind.
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic." + id + ".info")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.advanced_computer_technic.device.ports_data")
                .m_130940_(net.minecraft.ChatFormatting.GOLD));
    }
}
