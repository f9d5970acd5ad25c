// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod and its host use (see README).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * AIR and the name tag are plain Items here, unlike Minecraft's AirItem and NameTagItem.
     */
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /** NAME_TAG. */
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item MUSIC_DISC_13 = register("music_disc_13",
            new RecordItem(1, () -> SoundEvents.MUSIC_DISC_13, new Item.Properties().stacksTo(1), 178 * 20));
    public static final Item MUSIC_DISC_CAT = register("music_disc_cat",
            new RecordItem(2, () -> SoundEvents.MUSIC_DISC_CAT, new Item.Properties().stacksTo(1), 185 * 20));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
