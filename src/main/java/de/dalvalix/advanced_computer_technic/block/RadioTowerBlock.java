/*
 * Implements the radio tower's base plate, a DeviceBlock whose SIZE property is the one the sized
 * tower parts use. SizedTowerPartBlock.sizeAbove reads it, so parts placed directly on the plate
 * inherit its size. Empty-hand sneak-clicks cycle that size, while a plain empty-hand click makes
 * the RadioTowerBlockEntity rescan and reports power, layers, antennas and range. The block entity
 * ticks only on the server, through RadioTowerBlockEntity.serverTick.
 */
package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.blockentity.RadioTowerBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.TickerHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Base plate of a radio tower. Right-click rescans the tower and shows its status. */
public class RadioTowerBlock extends DeviceBlock {

    /** Tower size, shared with the sized tower parts. */
    public static final net.minecraft.world.level.block.state.properties.EnumProperty<TowerSize> SIZE = SizedTowerPartBlock.SIZE;

    /**
     * The outline is a full-width plate 3 pixels high plus a 14-wide column up to the top, so the
     * targeted box covers the whole tower body.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            m_49796_(0, 0, 0, 16, 3, 16), m_49796_(1, 3, 1, 15, 16, 15)
    );
    /**
     * Collision keeps the plate but narrows the column to a 2×2 pole at the centre (7–9), leaving
     * room to stand beside it; isLadder lets entities climb it.
     */
    private static final VoxelShape COLLISION = Shapes.m_83110_(
            m_49796_(0, 0, 0, 16, 3, 16), m_49796_(7, 3, 7, 9, 16, 9)
    );

    public RadioTowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The base plate defaults to LARGE, while sized parts default to SMALL. This setValue
        // works only because SIZE is added to the state definition below.
        m_49959_(m_49966_().m_61124_(SIZE, TowerSize.LARGE));
    }

    @Override
    protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        super.m_7926_(builder);
        // SIZE must be registered here, or setting the default state in the constructor and every
        // later read of SIZE would throw.
        builder.m_61104_(SIZE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return COLLISION;
    }

    @Override
    public boolean isLadder(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos,
                            net.minecraft.world.entity.LivingEntity entity) {
        // Climbable for any state, position and entity.
        return true;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Any held item passes through
        if (!player.m_21120_(hand).m_41619_()) return InteractionResult.PASS;

        // Only reached with an empty hand, since any held item already passed above.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                // next() cycles to the following size. Flag 3 on the update notifies neighbours
                // and sends the new state to clients.
                TowerSize size = state.m_61143_(SIZE).next();
                level.m_7731_(pos, state.m_61124_(SIZE, size), 3);
                // The message's translation key ends in the new size's m_7912_ string.
                player.m_5661_(Component.m_237110_("message.advanced_computer_technic.tower.size",
                        Component.m_237115_("message.advanced_computer_technic.tower.size." + size.m_7912_())), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (!level.f_46443_ && level.m_7702_(pos) instanceof RadioTowerBlockEntity tower) {
            // The rescan runs before the status is read, so layers, antennas and range describe
            // the tower at the moment of the click.
            tower.rescan();
            player.m_5661_(Component.m_237110_("message.advanced_computer_technic.radio_tower.status",
                    Component.m_237115_("message.advanced_computer_technic" + (tower.isPowered() ? ".on" : ".off")),
                    tower.getLayers(), tower.getAntennas(), tower.getRange()
            ).m_130940_(tower.isPowered() ? ChatFormatting.AQUA : ChatFormatting.RED), true);
        }
        // Plain clicks change nothing client-side but still return the same sided result as the
        // server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RadioTowerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. On the server, TickerHelper matches the requested type against
        // the registered RADIO_TOWER type to attach serverTick.
        if (level.f_46443_) return null;
        return TickerHelper.create(type, ModBlockEntities.RADIO_TOWER.get(),
                (l, p, s, be) -> RadioTowerBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Two fixed lines, gray info and gold build text, the same for every stack.
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.radio_tower.info").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.advanced_computer_technic.radio_tower.build").m_130940_(ChatFormatting.GOLD));
    }
}
