package de.dalvalix.advanced_computer_technic.registry;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod's creative tab, as the creative inventory builds it. */
class ModCreativeTabsTest {

    @Test
    void theTabListsEveryItemOnceAfterTheAddonsTab() {
        Game.start();
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS
                .getValue(new ResourceLocation("advanced_computer_technic", "main"));
        assertSame(ModCreativeTabs.MAIN.get(), tab);
        assertEquals("Advanced Computer Technic", tab.m_40786_().getString());
        assertSame(de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.COMPUTER.get(),
                tab.m_40787_().m_41720_());
        // the tab named as the one before is the addon's registered main tab
        assertEquals(1, tab.getTabsBefore().size());
        assertSame(de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.MAIN.get(),
                ForgeRegistries.CREATIVE_MODE_TABS.getValue(tab.getTabsBefore().get(0)));

        List<ItemStack> shown = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertTrue(shown.stream().allMatch(s -> s.m_41613_() == 1 && s.getTag() == null));
        // the core items in their order, then the ones ModTech adds to the same register; each once
        assertEquals(List.of("radio", "tv", "frequency_tuner", "satellite_dish", "radio_tower", "tower_segment",
                        "tower_segment_white", "tower_platform", "tower_antenna", "tower_light", "security_camera",
                        "tv_large", "tv_huge", "telephone", "parcel_station", "keypad"),
                shown.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()))
                        .peek(id -> assertEquals("advanced_computer_technic", id.m_135827_()))
                        .map(ResourceLocation::m_135815_).toList());
    }
}
