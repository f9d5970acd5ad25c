/*
 * Exercises the server config's computers section: each test loads values into Config.SPEC through
 * load, then reads them back or places devices in a host.Game world to watch them used. The
 * AfterEach method hands the spec an empty map between tests. As the range test shows, a value
 * outside its range leaves the default in place.
 */
package de.dalvalix.advanced_computer_technic;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioTowerBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import host.Game;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The server config's computers section, and devices following its values. */
class ConfigTest {

    @AfterEach
    void defaults() {
        // Accepting an empty map is how each test goes back to the defaults; without it, a later
        // test would see the previous one's consumption or range values.
        Config.SPEC.acceptConfig(Map.of());
    }

    /** Loads a server config file holding these computers.* values. */
    private static void load(Object... keysAndValues) {
        Map<String, Object> file = new LinkedHashMap<>();
        // Arguments alternate key and value, and every key gets the computers. prefix; an odd
        // count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) file.put("computers." + keysAndValues[i], keysAndValues[i + 1]);
        Config.SPEC.acceptConfig(file);
    }

    @Test
    void devicesDrawTheConfiguredConsumption() {
        Game g = Game.start();
        // Each device gets a different value, so a device reading another device's setting shows
        // up as a wrong entry in the list.
        load("radioConsumption", 11, "tvConsumption", 13, "towerConsumption", 17, "cameraConsumption", 19,
                "phoneConsumption", 23);
        List<ItemLike> devices = List.of(ModItems.RADIO.get(), ModItems.TV.get(), ModItems.RADIO_TOWER.get(),
                ForgeRegistries.ITEMS.getValue(AdvancedComputerTechnic.id("security_camera")),
                ForgeRegistries.ITEMS.getValue(AdvancedComputerTechnic.id("telephone")));
        List<Integer> drawn = new java.util.ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            // Devices stand 4 blocks apart along x at y 64, and the second loop finds them again
            // by the same formula.
            BlockPos pos = new BlockPos(i * 4, 64, 0);
            assertTrue(g.place(devices.get(i), pos), devices.get(i).toString());
            ((PoweredDeviceBlockEntity) g.level.m_7702_(pos)).receive(1000);
        }
        g.tick(1);
        for (int i = 0; i < devices.size(); i++) {
            PoweredDeviceBlockEntity device = (PoweredDeviceBlockEntity) g.level.m_7702_(new BlockPos(i * 4, 64, 0));
            assertTrue(device.isPowered());
            drawn.add(1000 - device.getEnergy());
        }
        assertEquals(List.of(11, 13, 17, 19, 23), drawn);
    }

    @Test
    void theComputersSectionHoldsEveryKeyWithItsRange() {
        Map<String, List<Integer>> ranges = new LinkedHashMap<>();
        // Every value must sit at depth two under computers; its min and max are gathered under
        // its key name.
        for (ForgeConfigSpec.IntValue v : Config.SPEC.getValues()) {
            assertEquals("computers", v.getPath().get(0));
            assertEquals(2, v.getPath().size());
            ranges.put(v.getPath().get(1), List.of(v.getMin(), v.getMax()));
        }
        Map<String, List<Integer>> expected = new LinkedHashMap<>();
        for (String k : List.of("radioConsumption", "tvConsumption", "towerConsumption", "cameraConsumption",
                "phoneConsumption")) expected.put(k, List.of(0, 100_000));
        for (String k : List.of("radioRange", "dishRange")) expected.put(k, List.of(1, 1_000_000));
        for (String k : List.of("towerRangePerLayer", "towerRangePerAntenna")) expected.put(k, List.of(0, 1_000_000));
        expected.put("towerRange", List.of(1, 10_000_000));
        expected.put("towerWifiRange", List.of(0, 4_096));
        expected.put("cameraQuality", List.of(0, 2));
        assertEquals(expected, ranges);
        assertEquals("Computer, Funk und Internet", Config.SPEC.getComments().get("computers"));
        // a value the range refuses leaves the device at the default: no quality stage beyond 720p
        load("cameraQuality", 3, "radioRange", 0);
        assertEquals(2, Config.CAMERA_QUALITY.get());
        assertEquals(128, Config.RADIO_RANGE.get());
    }

    @Test
    void aRadioReachesTheConfiguredRangeOfItsAntenna() {
        Game g = Game.start();
        load("radioRange", 100, "dishRange", 400, "towerRangePerLayer", 50, "towerRangePerAntenna", 70,
                "towerWifiRange", 20);
        BlockPos pos = new BlockPos(0, 64, 0);
        assertTrue(g.place(ModItems.RADIO.get(), pos));
        RadioBlockEntity radio = (RadioBlockEntity) g.level.m_7702_(pos);
        g.tick(1);
        // With no antenna nearby, the range is radioRange itself: 100.
        assertEquals(100, radio.getRange());

        assertTrue(g.place(ModItems.SATELLITE_DISH.get(), pos.m_7918_(1, 0, 0)));
        // Ten ticks give the radio time for another scan, which now finds the dish and takes
        // dishRange, 400.
        g.tick(10);
        assertEquals(400, radio.getRange());

        BlockPos base = new BlockPos(3, 64, 3);
        assertTrue(g.place(ModItems.RADIO_TOWER.get(), base));
        assertTrue(g.place(ModItems.TOWER_SEGMENT.get(), base.m_6630_(1)));
        assertTrue(g.place(ModItems.TOWER_PLATFORM.get(), base.m_6630_(2)));
        assertTrue(g.place(ModItems.TOWER_ANTENNA.get(), base.m_6630_(3)));
        RadioTowerBlockEntity tower = (RadioTowerBlockEntity) g.level.m_7702_(base);
        // The tower is given energy before ticking; in RadioBlockEntityTest an unpowered tower
        // yields no antenna.
        tower.receive(10_000);
        g.tick(20);
        // The tower adds two layers at towerRangePerLayer and one antenna at towerRangePerAntenna
        // to 400: 400 + 100 + 70 = 570.
        assertEquals(400 + 2 * 50 + 70, radio.getRange());
        // Wifi is towerWifiRange 20 plus 2 * 6 and 10, so 42; the 6 per layer and the 10 do not
        // come from any key loaded here.
        assertEquals(20 + 2 * 6 + 10, tower.wifiRange());
    }
}
