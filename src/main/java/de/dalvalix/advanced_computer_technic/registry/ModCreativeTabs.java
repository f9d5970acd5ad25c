/*
 * Builds the mod's one creative tab. Its contents are produced from every entry in ModItems.ITEMS
 * when the display items are generated, and HardwareItem entries are expanded into one stack per
 * tier. The icon is the COMPUTER item from the light-bulb addon's own ModItems, so that item must
 * be registered before the icon is first requested.
 */
package de.dalvalix.advanced_computer_technic.registry;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.item.HardwareItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "advanced_computer_technic");

    /** Placed right after the light-bulb addon's main tab. */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.advanced_computer_technic"))
                    .m_257737_(() -> new ItemStack(
                            de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.COMPUTER.get()))
                    .withTabsBefore(new ResourceLocation(
                            "light_bulb_addon_create_crafts_and__addions", "main"))
                    .m_257501_((params, output) ->
                            ModItems.ITEMS.getEntries().forEach(item -> {
                                // The value is fetched once so the instanceof check and the
                                // pattern variable hw refer to the same object.
                                Object value = item.get();
                                // Tiered hardware: list every tier.
                                if (value instanceof HardwareItem hw) {
                                    // Tiers run 1 through 6 inclusive, so one HardwareItem of kind
                                    // K adds six stacks, create(K, 1) up to create(K, 6). The
                                    // plain registered item is not added on its own.
                                    for (int tier = 1; tier <= 6; tier++) {
                                        output.m_246342_(HardwareItem.create(hw.getKind(), tier));
                                    }
                                } else {
                                    // Every other entry is added once. This includes the block
                                    // items that ModTech's block() helper puts into
                                    // ModItems.ITEMS.
                                    output.m_246326_(item.get());
                                }
                            }))
                    .m_257652_());

    /**
     * Only static registry state, never instantiated.
     */
    private ModCreativeTabs() {
    }
}
