// Stand-in for Ponder's tag builder (the mod never names it): records one tag's definition.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class TagBuilder {
    public final ResourceLocation id;
    public boolean inIndex;
    public ItemLike icon;
    /** The two flags given with the icon item (taken as: shown as icon, shown as main item). */
    public boolean useAsIcon, useAsMainItem;
    public String title, description;

    TagBuilder(ResourceLocation id) {
        this.id = id;
    }

    public TagBuilder addToIndex() {
        inIndex = true;
        return this;
    }

    public TagBuilder item(ItemLike item, boolean useAsIcon, boolean useAsMainItem) {
        this.icon = item;
        this.useAsIcon = useAsIcon;
        this.useAsMainItem = useAsMainItem;
        return this;
    }

    public TagBuilder title(String title) {
        this.title = title;
        return this;
    }

    public TagBuilder description(String description) {
        this.description = description;
        return this;
    }

    public void register() {
        PonderIndex.TAGS.put(id, this);
    }
}
