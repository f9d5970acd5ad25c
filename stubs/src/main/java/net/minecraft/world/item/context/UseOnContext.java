// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext: an item used on a block (see README).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Lacks Minecraft's isInside, which reports whether the hit lay inside the block.
 */
public class UseOnContext {
    private final @Nullable Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    /**
     * Public here, while Minecraft declares this constructor protected, for subclasses only.
     */
    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hit;
        this.itemStack = stack;
        this.level = level;
    }

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    /** getClickedPos. */
    public BlockPos m_8083_() { return hitResult.m_82425_(); }

    /** getClickedFace. */
    public Direction m_43719_() { return hitResult.m_82434_(); }

    /** getClickLocation. */
    public Vec3 m_43720_() { return hitResult.m_82450_(); }

    /** getItemInHand. */
    public ItemStack m_43722_() { return itemStack; }

    /** getPlayer. */
    public @Nullable Player m_43723_() { return player; }

    /** getHand. */
    public InteractionHand m_43724_() { return hand; }

    /** getLevel. */
    public Level m_43725_() { return level; }

    /** getHorizontalDirection: where the player looks, NORTH without a player. */
    public Direction m_8125_() { return player == null ? Direction.NORTH : Direction.m_122364_(player.m_146908_()); }

    /** isSecondaryUseActive (sneaking). */
    public boolean m_7078_() { return player != null && player.m_6144_(); }

    /** getRotation (player yaw). */
    public float m_7074_() { return player == null ? 0f : player.m_146908_(); }
}
