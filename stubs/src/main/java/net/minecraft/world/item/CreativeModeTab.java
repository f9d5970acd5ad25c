// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab with Forge's builder() and withTabsBefore
// (see README).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceLocation> tabsBefore;
    private ItemStack icon;

    private CreativeModeTab(Builder b) {
        this.displayName = b.displayName;
        this.iconGenerator = b.iconGenerator;
        this.displayItemsGenerator = b.displayItemsGenerator;
        this.tabsBefore = List.copyOf(b.tabsBefore);
    }

    /** Forge: a new tab builder. */
    public static Builder builder() { return new Builder(); }

    /** getDisplayName. */
    public Component m_40786_() { return displayName; }

    /** getIconItem (made once). */
    public ItemStack m_40787_() {
        if (icon == null) icon = iconGenerator.get();
        return icon;
    }

    public List<ResourceLocation> getTabsBefore() { return tabsBefore; }

    /** Runs the display-items generator and returns what it listed, in order. */
    public List<ItemStack> buildContents(ItemDisplayParameters params) {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.m_257865_(params, out::add);
        return Collections.unmodifiableList(out);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> { };
        private final List<ResourceLocation> tabsBefore = new ArrayList<>();

        /** title. */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** Forge: this tab comes after the named tabs. */
        public Builder withTabsBefore(ResourceLocation... tabs) {
            tabsBefore.addAll(List.of(tabs));
            return this;
        }

        /** displayItems. */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build. */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept(params, output). */
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    /** What the game tells a generator: enabled features and whether the player is an operator. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        /** accept(stack). */
        void m_246342_(ItemStack stack);

        /** accept(item): a stack of one. */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
