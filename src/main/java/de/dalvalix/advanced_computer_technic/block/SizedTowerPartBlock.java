package de.dalvalix.advanced_computer_technic.block;

import de.dalvalix.advanced_computer_technic.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Tower part that carries a {@link TowerSize} ({@code SMALL} by default; sneak-click
 * with an empty hand cycles it). Non-small {@code PLATFORM} parts get
 * {@link TowerDeckBlock}s placed around them, rebuilt when the size changes and
 * removed together with the block.
 */
public class SizedTowerPartBlock extends TowerPartBlock {

    /**
     * Also exposed as RadioTowerBlock.SIZE, so sizeAbove can read the size of both blocks with one
     * property.
     */
    public static final net.minecraft.world.level.block.state.properties.EnumProperty<TowerSize> SIZE =
            net.minecraft.world.level.block.state.properties.EnumProperty.m_61587_("size", TowerSize.class);

    public SizedTowerPartBlock(BlockBehaviour.Properties properties, Kind kind) {
        super(properties, kind);
        // Default when nothing below is a tower block; the placement state uses it as the
        // fallback.
        m_49959_(m_49966_().m_61124_(SIZE, TowerSize.SMALL));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(SIZE);
    }

    /** Non-small platforms collide as the full deck shape. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (getKind() == Kind.PLATFORM && state.m_61143_(SIZE) != TowerSize.SMALL) {
            // Smaller sizes keep the part's ordinary collision via the super call.
            return TowerDeckBlock.deckShape(state.m_61143_(SIZE), 0, 0, true);
        }
        return super.m_5939_(state, level, pos, context);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.m_6807_(state, level, pos, oldState, movedByPiston);
        // Decks are managed only on the server and only for platforms.
        if (level.f_46443_ || getKind() != Kind.PLATFORM) return;
        // Re-setting the same block with the same size keeps the existing decks
        if (oldState.m_60713_(this) && oldState.m_61143_(SIZE) == state.m_61143_(SIZE)) return;
        // Old decks are cleared before new ones are placed, so a size change never leaves decks of
        // the previous size behind.
        TowerDeckBlock.removeAround(level, pos);
        if (state.m_61143_(SIZE) != TowerSize.SMALL) {
            // A SMALL platform gets no decks.
            TowerDeckBlock.placeAround(level, pos, state.m_61143_(SIZE), ModBlocks.TOWER_DECK.get());
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Replacing the block with itself, as a size change does, keeps the decks here and lets
        // the placement hook rebuild them.
        if (!level.f_46443_ && getKind() == Kind.PLATFORM && !newState.m_60713_(this)) {
            TowerDeckBlock.removeAround(level, pos);
        }
        // Decks are removed before the base removal runs.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    /** The {@link TowerSize} for a part placed on {@code below}: a platform steps one
     *  size down, other sized parts and the base plate pass their size on.
     *  {@code null} if {@code below} is no tower block. */
    @Nullable
    public static TowerSize sizeAbove(BlockState below) {
        // Example: a LARGE platform yields LARGE.smaller() for the part above, while a LARGE
        // non-platform part yields LARGE.
        if (below.m_60734_() instanceof SizedTowerPartBlock part) {
            TowerSize size = below.m_61143_(SIZE);
            return part.getKind() == Kind.PLATFORM ? size.smaller() : size;
        }
        if (below.m_60734_() instanceof RadioTowerBlock) {
            return below.m_61143_(RadioTowerBlock.SIZE);
        }
        return null;
    }

    @Override
    public BlockState m_5573_(
            net.minecraft.world.item.context.BlockPlaceContext context) {
        // Reads the block directly below the placement position.
        TowerSize size = sizeAbove(context.m_43725_().m_8055_(context.m_8083_().m_7495_()));
        // Off a tower, sizeAbove returns null and the part starts SMALL.
        return m_49966_().m_61124_(SIZE, size == null ? TowerSize.SMALL : size);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        // Sneak-click with an empty hand cycles the size
        if (player.m_6144_() && player.m_21120_(hand).m_41619_()) {
            if (!level.f_46443_) {
                // The new state reaches the placement hook with a different size, so decks around
                // a platform are rebuilt.
                TowerSize size = state.m_61143_(SIZE).next();
                // Flag 3 notifies neighbours and sends the change to clients.
                level.m_7731_(pos, state.m_61124_(SIZE, size), 3);
                player.m_5661_(net.minecraft.network.chat.Component.m_237110_(
                        "message.advanced_computer_technic.tower.size",
                        net.minecraft.network.chat.Component.m_237115_(
                                "message.advanced_computer_technic.tower.size." + size.m_7912_())), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Plain clicks, and sneak-clicks with an item, are left to other handlers.
        return InteractionResult.PASS;
    }
}
