// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: main slots, selected slot, offhand (see README).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;
    public final Player player;
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** Selected hotbar slot 0..8. */
    public int selected;

    public Inventory(Player player) { this.player = player; }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() { return items.get(selected); }

    /**
     * add: merges into matching stacks, then fills empty slots; the given stack shrinks by what went in.
     * True if all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
                int slot = (i + selected) % SIZE;
                ItemStack s = items.get(slot);
                if (pass == 0 && !s.m_41619_() && ItemStack.m_150942_(s, stack)) {
                    int n = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                    s.m_41769_(n);
                    stack.m_41774_(n);
                } else if (pass == 1 && s.m_41619_()) {
                    items.set(slot, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                }
            }
        }
        return stack.m_41619_();
    }
}
