// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext: placing a block item (see README).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

/**
 * Here getClickedPos stays the clicked block; Minecraft steps past the clicked face unless it is
 * replaceable.
 */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
    }

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext ctx) {
        this(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(),
                new BlockHitResult(ctx.m_43720_(), ctx.m_43719_(), ctx.m_8083_(), false));
    }
}
