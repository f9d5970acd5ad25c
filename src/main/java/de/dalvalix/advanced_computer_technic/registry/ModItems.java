/*
 * Registers a BlockItem for ten of the ModBlocks entries, each under the same name as its block
 * and with default Item.Properties. TOWER_DECK is the one block from ModBlocks that gets no item
 * here. ModTech's block() helper also adds items to ITEMS, and ModCreativeTabs lists every ITEMS
 * entry, so anything registered here appears in the tab.
 */
package de.dalvalix.advanced_computer_technic.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    /**
     * ModTech registers into this register too, so item names must stay unique across both files.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "advanced_computer_technic");

    /**
     * The supplier resolves ModBlocks.RADIO only when Forge registers items, which happens after
     * blocks are registered, so the block is available by then.
     */
    public static final RegistryObject<BlockItem> RADIO = ITEMS.register("radio", () ->
            new BlockItem(ModBlocks.RADIO.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> TV = ITEMS.register("tv", () ->
            new BlockItem(ModBlocks.TV.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> FREQUENCY_TUNER = ITEMS.register("frequency_tuner", () ->
            new BlockItem(ModBlocks.FREQUENCY_TUNER.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> SATELLITE_DISH = ITEMS.register("satellite_dish", () ->
            new BlockItem(ModBlocks.SATELLITE_DISH.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> RADIO_TOWER = ITEMS.register("radio_tower", () ->
            new BlockItem(ModBlocks.RADIO_TOWER.get(), new Item.Properties()));

    /**
     * Both segment variants share Kind.LATTICE but are separate blocks, so each needs its own
     * item.
     */
    public static final RegistryObject<BlockItem> TOWER_SEGMENT = ITEMS.register("tower_segment", () ->
            new BlockItem(ModBlocks.TOWER_SEGMENT.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> TOWER_SEGMENT_WHITE = ITEMS.register("tower_segment_white", () ->
            new BlockItem(ModBlocks.TOWER_SEGMENT_WHITE.get(), new Item.Properties()));

    /**
     * The item carries no LIT state; the LIT callback lives only on the placed block.
     */
    public static final RegistryObject<BlockItem> TOWER_PLATFORM = ITEMS.register("tower_platform", () ->
            new BlockItem(ModBlocks.TOWER_PLATFORM.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> TOWER_ANTENNA = ITEMS.register("tower_antenna", () ->
            new BlockItem(ModBlocks.TOWER_ANTENNA.get(), new Item.Properties()));

    public static final RegistryObject<BlockItem> TOWER_LIGHT = ITEMS.register("tower_light", () ->
            new BlockItem(ModBlocks.TOWER_LIGHT.get(), new Item.Properties()));

    /**
     * Only static registry state, never instantiated.
     */
    private ModItems() {
    }
}
