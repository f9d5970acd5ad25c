/*
 * Tests the radio's antenna scan, its signal range and disc playback in a RadioWorld, where
 * radio(pos, powered) places a radio and place puts down other parts. Scans happen on ticks, so
 * each change is followed by scan(), ten ticks, before the range is read. A powered tower wins
 * over a dish, which wins over the radio alone; parts further off count only through a wire to the
 * radio or to a computer wired to it. Playback is read from the level events 1010 and 1011 that
 * the test level records.
 */
package de.dalvalix.advanced_computer_technic;

import static de.dalvalix.advanced_computer_technic.RadioWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioTowerBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.SatelliteDishBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.RadioActionPacket;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio's range scan and propagation, and music disc playback; saving and loading. */
class RadioBlockEntityTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private RadioBlockEntity radio;

    @BeforeEach
    void placeRadio() {
        start();
        radio = radio(POS, true);
        game.tick(1);
    }

    private RadioTowerBlockEntity tower(BlockPos pos) {
        RadioTowerBlockEntity tower = place(ModItems.RADIO_TOWER.get(), pos, RadioTowerBlockEntity.class);
        // Every tower built here has one segment on top of its base.
        place(ModItems.TOWER_SEGMENT.get(), pos.m_6630_(1), Object.class);
        return tower;
    }

    private ComputerBlockEntity computer(BlockPos pos) {
        return place(de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.COMPUTER.get(), pos,
                ComputerBlockEntity.class);
    }

    /**
     * Ten ticks give each radio time for a fresh scan of its surroundings.
     */
    private void scan() {
        game.tick(10);
    }

    private void assertAntenna(String name, int range) {
        assertEquals(name, radio.getAntennaName());
        assertEquals(range, radio.getRange());
    }

    @Test
    void theAntennaIsATowerOverADishOverTheRadioAlone() {
        // Defaults: the radio alone reaches 128, a dish 512 and a powered tower 812.
        assertAntenna("keine (nur Funkgerät)", 128);
        place(ModItems.SATELLITE_DISH.get(), POS.m_7918_(5, 0, 5), Object.class);
        scan();
        assertAntenna("Satellitenschüssel", 512);
        // The tower 6 blocks away counts once given 24000 energy and replaces the dish; at this
        // frequency, time and weather, base range and range agree.
        tower(POS.m_7918_(-6, 0, 0)).receive(24_000);
        scan();
        assertAntenna("Funkturm", 812);
        assertEquals(812, radio.getBaseRange());
    }

    @Test
    void farPartsCountWhenWiredToTheRadioOrToAWiredComputer() {
        // 12 blocks away the dish is not found by the scan and counts only once wired, radio port
        // 3 to dish port 0.
        SatelliteDishBlockEntity dish = place(ModItems.SATELLITE_DISH.get(), POS.m_7918_(12, 0, 0), SatelliteDishBlockEntity.class);
        scan();
        assertAntenna("keine (nur Funkgerät)", 128);
        assertTrue(WireNodeBlockEntity.connect(radio, 3, dish, 0));
        scan();
        assertAntenna("Satellitenschüssel", 512);
        // Dropping the dish's wires leaves the tower path as the only antenna route for the rest
        // of the test.
        dish.disconnectAll();

        ComputerBlockEntity computer = computer(POS.m_7918_(0, 0, 12));
        RadioTowerBlockEntity tower = tower(POS.m_7918_(0, 0, 30));
        WireNodeBlockEntity.connect(radio, 2, computer, 2);
        WireNodeBlockEntity.connect(computer, 2, tower, 2);
        scan();
        // The tower 30 blocks off is reached through the wired computer but gives no antenna while
        // unpowered; the computer is still listed as linked.
        assertAntenna("keine (nur Funkgerät)", 128);
        assertEquals(List.of(computer), radio.getComputers());
        tower.receive(24_000);
        scan();
        assertAntenna("Funkturm", 812);
    }

    @Test
    void computersJoinedToAWifiUplinkedToTheRadioAreCounted() {
        // A powered router 2 blocks off, wired to the radio, lets a computer 20 blocks away join
        // its wifi and be counted as linked.
        RouterBlockEntity router = place(de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.ROUTER.get(),
                POS.m_7918_(2, 0, 0), RouterBlockEntity.class);
        router.receive(10_000);
        WireNodeBlockEntity.connect(radio, 2, router, 2);
        ComputerBlockEntity computer = computer(POS.m_7918_(20, 0, 0));
        assertTrue(computer.joinWifi(router, ""));
        scan();
        assertEquals(List.of(computer), radio.getComputers());
        game.use(POS);
        assertTrue(shown().contains("Power on - 1 computers linked"));
    }

    @Test
    void propagationFollowsHeightBandTimeAndWeather() {
        // A radio at y 224 reaches 256 instead of 128.
        RadioBlockEntity high = radio(new BlockPos(40, 224, 0), true);
        scan();
        assertEquals(256, high.getRange());
        radio.setFrequency(200);
        // From the default 128: frequency 200 at day time 18000 gives 320, then 5000 gives 102;
        // back at 1000, rain gives 109 and thunder 77.
        game.level.setDayTime(18_000);
        scan();
        assertEquals(320, radio.getRange(), "low band reaches farther at night");
        radio.setFrequency(5000);
        scan();
        assertEquals(102, radio.getRange(), "high band is damped");
        radio.setFrequency(1000);
        game.level.setWeather(1, 0);
        scan();
        assertEquals(109, radio.getRange(), "rain");
        game.level.setWeather(1, 1);
        scan();
        assertEquals(77, radio.getRange(), "thunder replaces rain");
        // With range 77, quality at 38.5 blocks is 0.55 and at 78 blocks, just past range, it is
        // 0.
        assertEquals(0.75 - 0.2, radio.quality(38.5), 1e-9);
        assertEquals(0, radio.quality(78));
    }

    private List<BlockPos> events(int id, Item disc) {
        // Keeps events of the given id; for 1010 only those whose data is the disc's item id, for
        // 1011 all of them, since the short-circuit never touches the null disc. Sorting by x
        // makes lists comparable in place order.
        return game.level.levelEvents.stream().filter(e -> e.id() == id && (id == 1011 || e.data() == Item.m_41393_(disc)))
                .map(Level.LevelEvent::pos).sorted(java.util.Comparator.comparing(BlockPos::m_123341_)).toList();
    }

    @Test
    void aDiscPlaysAtEachReceiverOnItsFrequencyLoopsAndStopsWithoutPower() {
        // Of four other radios, near at 30 blocks on the same frequency hears the disc; the one on
        // 999, the one 200 blocks off and the one playing its own cat disc do not.
        BlockPos near = POS.m_7918_(30, 0, 0);
        radio(near, true);
        radio(POS.m_7918_(0, 0, 30), true).setFrequency(999);
        radio(POS.m_7918_(200, 0, 0), true);
        radio(POS.m_7918_(-30, 0, 0), true).insertDisc(new ItemStack(Items.MUSIC_DISC_CAT));
        // Using the radio with a disc in hand inserts it, as RadioBlockTest shows.
        game.hold(new ItemStack(Items.MUSIC_DISC_13));
        game.use(POS);
        game.tick(20);
        assertEquals(List.of(POS, near), events(1010, Items.MUSIC_DISC_13), "not at a receiver with its own disc");
        game.tick(40);
        assertEquals(2, events(1010, Items.MUSIC_DISC_13).size(), "listeners are not restarted");

        // 3600 game ticks later the disc has run out: a 1011 at both places, then a second 1010 at
        // each.
        game.level.gameTime += 3600;
        game.tick(20);
        assertEquals(List.of(POS, near), events(1011, null));
        assertEquals(List.of(POS, POS, near, near), events(1010, Items.MUSIC_DISC_13), "the disc loops");
        // Without energy the sender stops: one more 1011 at each of the two places, four in all.
        radio.setEnergy(0);
        game.tick(20);
        assertEquals(4, events(1011, null).size());
    }

    @Test
    void aReceiverGivenItsOwnDiscIsNotStoppedByTheSender() {
        BlockPos near = POS.m_7918_(30, 0, 0);
        // The sender's disc reaches the receiver first; after its own cat disc goes in, the last
        // event there must be 1010 with cat's id.
        RadioBlockEntity receiver = radio(near, true); // ticks before the sender
        radio(POS.m_7918_(-30, 0, 0), true).insertDisc(new ItemStack(Items.MUSIC_DISC_13));
        game.tick(20);
        receiver.insertDisc(new ItemStack(Items.MUSIC_DISC_CAT));
        game.tick(20);
        Level.LevelEvent last = game.level.levelEvents.stream().filter(e -> e.pos().equals(near)).reduce((a, b) -> b).orElseThrow();
        assertEquals(List.of(1010, Item.m_41393_(Items.MUSIC_DISC_CAT)), List.of(last.id(), last.data()));
    }

    @Test
    void frequencyVolumePresetsAndDiscAreSavedAndLoaded() {
        // Preset slot 2 shows as "3: 101.0", so slots count from zero in the packet and from one
        // on screen.
        ModNetwork.sendToServer(new RadioActionPacket(POS, RadioActionPacket.SET_FREQUENCY, 1010));
        ModNetwork.sendToServer(new RadioActionPacket(POS, RadioActionPacket.SAVE_PRESET, 2));
        ModNetwork.sendToServer(new RadioActionPacket(POS, RadioActionPacket.VOLUME, 35));
        radio.insertDisc(new ItemStack(Items.MUSIC_DISC_CAT));
        BlockPos other = POS.m_7918_(2, 0, 0);
        RadioBlockEntity loaded = radio(other, true);
        // Feeding the first radio's m_187480_ result into m_142466_ of the second carries
        // frequency, disc, preset and volume over.
        loaded.m_142466_(radio.m_187480_());
        assertEquals(1010, loaded.getFrequency());
        assertEquals(Items.MUSIC_DISC_CAT, loaded.getDisc().m_41720_());
        game.tick(1);
        game.use(other);
        assertTrue(shown().containsAll(List.of("101.0 MHz", "3: 101.0", "Volume: 35%")), shown().toString());
    }
}
