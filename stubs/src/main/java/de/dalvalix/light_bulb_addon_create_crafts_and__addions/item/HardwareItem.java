// Stand-in for the light-bulb addon's item.HardwareItem: computer hardware of a kind, stacks carry a tier.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class HardwareItem extends Item {
    public enum Kind { CPU, MEMORY, STORAGE, GPU, NETWORK }

    private static final Map<Kind, HardwareItem> BY_KIND = new EnumMap<>(Kind.class);
    private final Kind kind;

    public HardwareItem(Kind kind, Item.Properties properties) {
        super(properties);
        this.kind = kind;
        BY_KIND.put(kind, this);
    }

    public Kind getKind() {
        return kind;
    }

    /** A stack of that kind's item at the tier (1..), or empty when no item of the kind exists. */
    public static ItemStack create(Kind kind, int tier) {
        HardwareItem item = BY_KIND.get(kind);
        if (item == null) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item);
        stack.getOrCreateTag().m_128405_("Tier", tier);
        return stack;
    }

    public static int getTier(ItemStack stack) {
        return stack.getTag() == null ? 0 : stack.getTag().m_128451_("Tier");
    }
}
