// Stand-in for Minecraft's net.minecraft.world.item.Item: only what the mod calls (see README).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private static final List<Item> BY_ID = new ArrayList<>();

    private final int id;
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        synchronized (BY_ID) {
            this.id = BY_ID.size();
            BY_ID.add(this);
        }
    }

    /** getId: the item's raw numeric id. */
    public static int m_41393_(Item item) { return item == null ? 0 : item.id; }

    /** The item with that raw id, or AIR. */
    public static Item byId(int id) {
        synchronized (BY_ID) {
            return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Items.AIR;
        }
    }

    @Override public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public ResourceLocation getRegistryName() { return ForgeRegistries.ITEMS.getKey(this); }

    /** "item.<namespace>.<path>". */
    public String getDescriptionId() {
        ResourceLocation id = getRegistryName();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** The item's translated name. */
    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }

    /** appendHoverText: the tooltip lines below the name (none by default). */
    public void m_7373_(ItemStack stack, @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level,
                        List<Component> tooltip, TooltipFlag flag) {
    }

    @Override public String toString() { return String.valueOf(getRegistryName()); }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int max) {
            this.maxStackSize = max;
            return this;
        }
    }
}
