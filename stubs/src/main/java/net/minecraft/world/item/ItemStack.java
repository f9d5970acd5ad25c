// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: only what the mod calls (see README).
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private @Nullable CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem (AIR when empty). */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    /** isEmpty. */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    /** is(item). */
    public boolean m_150930_(Item i) { return m_41720_() == i; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount. */
    public void m_41764_(int n) {
        if (this != f_41583_) count = n;
    }

    public void m_41769_(int n) { m_41764_(count + n); }

    public void m_41774_(int n) { m_41769_(-n); }

    /** getMaxStackSize. */
    public int m_41741_() { return m_41720_().getMaxStackSize(); }

    /** split: take up to n off this stack. */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = m_255036_(k);
        m_41774_(k);
        return out;
    }

    public ItemStack m_41777_() { return m_255036_(count); }

    /** copyWithCount. */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, n);
        if (tag != null) s.tag = tag.copy();
        return s;
    }

    public @Nullable CompoundTag getTag() { return tag; }

    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** isSameItem. */
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    /** isSameItemSameTags. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        return a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag);
    }

    /** hasCustomHoverName: a name given with setHoverName (e.g. an anvil-named tag). */
    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128425_("Name", 8);
    }

    /** Gives the stack a custom name (null removes it). */
    public ItemStack setHoverName(@Nullable Component name) {
        if (name == null) {
            if (tag != null) tag.m_128469_("display").m_128473_("Name");
        } else {
            CompoundTag display = getOrCreateTag().m_128469_("display");
            // This stub stores only the name's plain text and m_41786_ reads it back as literal
            // text, whereas Minecraft stores the component as JSON, so styling is lost here and a
            // name saved by Minecraft shows as raw JSON.
            display.m_128359_("Name", name.getString());
            tag.m_128365_("display", display);
        }
        return this;
    }

    /** getHoverName: the custom name, else the item's name. */
    public Component m_41786_() {
        if (m_41788_()) return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        return m_41720_().getDescription();
    }

    /** getTooltipLines: the hover name, then the item's own lines. */
    public java.util.List<Component> m_41651_(@Nullable net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        // Minecraft also colors the name by rarity, italicizes a custom name and adds enchantment,
        // attribute and advanced-mode lines, but this stub gives only the plain name and the
        // item's own lines.
        java.util.List<Component> lines = new java.util.ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    /** save: id, Count and tag into the given tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    /** of(tag): the stack saved by m_41739_, EMPTY if the item is unknown. */
    public static ItemStack m_41712_(CompoundTag in) {
        if (!in.m_128441_("id")) return f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack s = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) s.tag = in.m_128469_("tag").copy();
        return s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
