// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what the mod calls, plus the
// received messages a test can read (see README).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** Operator level 0..4 (2 = may use op commands). */
    public int permissionLevel;
    /** Chat and system lines received (sendSystemMessage, displayClientMessage without action bar). */
    public final List<Component> chatMessages = new ArrayList<>();
    /** Action-bar lines received (displayClientMessage with actionBar = true). */
    public final List<Component> actionBarMessages = new ArrayList<>();
    /** The open menu, or null. */
    public @Nullable AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID id, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        m_20084_(id);
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    /** getAbilities. */
    public Abilities m_150110_() { return abilities; }

    /** getInventory. */
    public Inventory m_150109_() { return inventory; }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.OFF_HAND ? inventory.offhand.get(0) : inventory.getSelected();
    }

    /** setItemInHand. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) inventory.offhand.set(0, stack);
        else inventory.items.set(inventory.selected, stack);
    }

    /** getEyeHeight: lower while sneaking. */
    @Override public float m_20192_() { return m_6144_() ? 1.27f : 1.62f; }

    @Override protected SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** drop(stack, throwRandomly): the stack leaves as an item entity at the player's eyes. */
    public @Nullable ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), stack.m_41777_());
        stack.m_41764_(0);
        if (m_9236_() != null) m_9236_().m_7967_(e);
        return e;
    }

    /** displayClientMessage. */
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(message);
    }

    @Override
    public void m_213846_(Component message) {
        chatMessages.add(message);
    }
}
