/*
 * Checks that loading the mod through Loader leaves its registry entries, its server config and
 * its network channel in place. The @BeforeAll load runs once for the class, so all three tests
 * read the same loaded state. The ours helper narrows each Forge registry to the keys under the
 * mod id, so entries from other namespaces never affect the set comparisons.
 */
package de.dalvalix.advanced_computer_technic;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.computer.DeviceLinks;
import de.dalvalix.advanced_computer_technic.network.*;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import host.Loader;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The loader constructs the mod and everything it declares is registered and set up. */
class AdvancedComputerTechnicTest {

    @BeforeAll
    static void load() {
        Loader.load();
    }

    /**
     * Filters the registry keys by the mod id and maps each through m_135815_ into a set, so order
     * and duplicates play no part in the equality checks below.
     */
    private static Set<String> ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(k -> k.m_135827_().equals("advanced_computer_technic"))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void registersEveryEntryUnderTheModId() {
        assertTrue(Loader.mod instanceof AdvancedComputerTechnic);
        Set<String> blocks = Set.of("radio", "frequency_tuner", "satellite_dish", "radio_tower", "tv",
                "tower_segment", "tower_segment_white", "tower_platform", "tower_antenna", "tower_light",
                "tower_deck", "security_camera", "tv_large", "tv_huge", "telephone", "parcel_station", "keypad");
        assertEquals(blocks, ours(ForgeRegistries.BLOCKS));
        // Every block except tower_deck has an item, so the item set is the block set less that
        // one name: 17 blocks, 16 items.
        assertEquals(blocks.stream().filter(b -> !b.equals("tower_deck")).collect(Collectors.toSet()),
                ours(ForgeRegistries.ITEMS));
        // Block entity types are fewer than blocks, and big_tv has no block of the same name;
        // tower parts other than radio_tower have no type here.
        assertEquals(Set.of("radio", "frequency_tuner", "radio_tower", "satellite_dish", "tv", "security_camera",
                "big_tv", "telephone", "parcel_station", "keypad"), ours(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(Set.of("radio_static", "phone_ring", "phone_hangup", "keypad_key", "keypad_ok",
                "keypad_error"), ours(ForgeRegistries.SOUND_EVENTS));
        assertEquals(Set.of("main"), ours(ForgeRegistries.CREATIVE_MODE_TABS));
    }

    @Test
    void serverConfigHoldsTheDefaults() {
        ModConfig config = ModLoadingContext.get().configs.stream()
                .filter(c -> c.getSpec() == Config.SPEC).findFirst().orElseThrow();
        assertEquals(ModConfig.Type.SERVER, config.getType());
        assertEquals(List.of("computers", "towerRange"), Config.TOWER_RANGE.getPath());
        // Compares every default in the spec's own order, so adding, removing or moving a config
        // entry changes this list.
        assertEquals(List.of(8, 6, 120, 128, 512, 300, 600, 15_000, 96, 4, 2, 2),
                Config.SPEC.getValues().stream().map(v -> v.get()).toList());
    }

    @Test
    void packetsAndDeviceLinksAreSetUpOnCommonSetup() {
        // The ids pin the numbers the channel gives these packet classes; CameraLivePacket, for
        // example, must be 20.
        assertEquals(new ResourceLocation("advanced_computer_technic", "main"), ModNetwork.CHANNEL.getName());
        assertEquals(8, ModNetwork.CHANNEL.idOf(OpenTunerPacket.class));
        assertEquals(9, ModNetwork.CHANNEL.idOf(TunerSetPacket.class));
        assertEquals(12, ModNetwork.CHANNEL.idOf(RadioScreenPacket.class));
        assertEquals(13, ModNetwork.CHANNEL.idOf(RadioActionPacket.class));
        assertEquals(20, ModNetwork.CHANNEL.idOf(CameraLivePacket.class));
        assertEquals(21, ModNetwork.CHANNEL.idOf(BlockTexturesPacket.class));
        assertEquals(23, ModNetwork.CHANNEL.idOf(PlayerSkinPacket.class));
        // DeviceLinks.install runs on common setup, so this holds once Loader has fired that
        // setup.
        assertTrue(ComputerLinks.devices instanceof DeviceLinks);
    }
}
