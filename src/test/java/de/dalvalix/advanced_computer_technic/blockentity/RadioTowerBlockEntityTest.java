/*
 * Checks a radio tower base at BASE against the column of tower parts stacked above it. A rescan
 * walks up from the base and counts layers and antennas; the range, a wifi access point and that
 * point's range follow from these counts. Parts are lit only while the base has power. stack sets
 * parts directly, and feed powers a device by giving it energy before each tick, so a test that
 * needs power must keep calling it. Config.TOWER_RANGE caps the range and is restored after the
 * test that changes it.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.block.RadioTowerBlock;
import de.dalvalix.advanced_computer_technic.block.TowerPartBlock;
import de.dalvalix.advanced_computer_technic.block.TowerSize;
import de.dalvalix.advanced_computer_technic.registry.ModBlocks;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio tower base counts the parts stacked on it, lights them and serves wifi. */
class RadioTowerBlockEntityTest {
    private static final BlockPos BASE = new BlockPos(1, 70, 3);
    private Game g;

    @BeforeEach
    void start() {
        g = Game.start();
        assertTrue(g.place(ModItems.RADIO_TOWER.get(), BASE));
    }

    private RadioTowerBlockEntity tower() {
        return (RadioTowerBlockEntity) g.level.m_7702_(BASE);
    }

    /** Sets the parts on the base from the bottom up. */
    private void stack(Block... parts) {
        // Flag 3 sends block updates and syncs clients, as normal placing would.
        for (int i = 0; i < parts.length; i++) g.level.m_7731_(BASE.m_6630_(i + 1), parts[i].m_49966_(), 3);
    }

    /** A generator on the wires feeds the device for n ticks. */
    private void feed(BlockPos pos, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ((PoweredDeviceBlockEntity) g.level.m_7702_(pos)).receive(1000);
            g.tick(1);
        }
    }

    private String lastActionBar() {
        var m = g.player.actionBarMessages;
        return m.get(m.size() - 1).getString();
    }

    private boolean lit(int up) {
        return g.level.m_8055_(BASE.m_6630_(up)).m_61143_(TowerPartBlock.LIT);
    }

    @Test
    void clickShowsTheStackedTowerAndSneakClickCyclesTheSize() {
        assertTrue(g.place(ModItems.TOWER_SEGMENT.get(), BASE.m_6630_(1)));
        assertTrue(g.place(ModItems.TOWER_PLATFORM.get(), BASE.m_6630_(2)));
        feed(BASE, 3);
        // The antenna is placed after three powered ticks, so it is not counted until the click
        // below rescans.
        assertTrue(g.place(ModItems.TOWER_ANTENNA.get(), BASE.m_6630_(3)));
        g.hold(ItemStack.f_41583_);
        g.use(BASE);
        // Two layers with one antenna give 1712; the next test gives 512 + 2 * 300 for two layers
        // without antennas, so the antenna adds 600 here.
        assertEquals("Radio tower on - 2 layers, 1 antennas - range: 1712 blocks", lastActionBar());
        assertTrue(lit(1) && lit(2) && lit(3), "the click's rescan lights the new antenna");
        // The lit state also reaches the client level.
        assertTrue(g.clientLevel.m_8055_(BASE.m_6630_(3)).m_61143_(TowerPartBlock.LIT));

        g.sneak(true);
        g.use(BASE);
        assertEquals("Tower size: medium", lastActionBar());
        // A sneak-use with an empty hand advances SIZE, here to MEDIUM.
        assertEquals(TowerSize.MEDIUM, g.level.m_8055_(BASE).m_61143_(RadioTowerBlock.SIZE));
        g.hold(new ItemStack(ModItems.TOWER_SEGMENT.get()));
        // With anything in hand, the base passes the use on.
        assertEquals(InteractionResult.PASS, g.use(BASE), "anything held passes");
    }

    @Test
    void scanCountsOneAntennaRunAtTheTopAndStopsAtALightOrAnyOtherBlock() {
        Block lattice = ModBlocks.TOWER_SEGMENT.get(), antenna = ModBlocks.TOWER_ANTENNA.get();
        stack(lattice, antenna, lattice, antenna);
        tower().rescan();
        // The scan counts the first lattice, then the antenna run, and stops at the lattice above
        // it, giving 1 layer and 1 antenna.
        assertEquals(List.of(1, 1), List.of(tower().getLayers(), tower().getAntennas()));

        stack(lattice, ModBlocks.TOWER_SEGMENT_WHITE.get(), ModBlocks.TOWER_LIGHT.get(), antenna);
        tower().rescan();
        assertEquals(List.of(2, 0), List.of(tower().getLayers(), tower().getAntennas()));
        // The white segment counts as a layer and the light stops the scan before the antenna: 2
        // layers, 0 antennas and a range of 512 + 2 * 300 = 1112.
        assertEquals(512 + 2 * 300, tower().getRange());

        g.level.m_7731_(BASE.m_6630_(2), Blocks.f_50069_.m_49966_(), 3);
        tower().rescan();
        // A plain block at height 2 ends the run after the first layer.
        assertEquals(1, tower().getLayers());

        // the range is capped by towerRange
        stack(lattice, ModBlocks.TOWER_PLATFORM.get(), antenna, antenna);
        int cap = Config.TOWER_RANGE.get();
        Config.TOWER_RANGE.set(1500);
        try {
            tower().rescan();
            assertEquals(List.of(2, 2, 1500), List.of(tower().getLayers(), tower().getAntennas(), tower().getRange()));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests capped at
            // 1500.
            Config.TOWER_RANGE.set(cap);
        }
    }

    @Test
    void partsLightWithPowerIncludingNewOnesAndGoDarkWhenItFails() {
        stack(ModBlocks.TOWER_SEGMENT.get(), ModBlocks.TOWER_ANTENNA.get(), ModBlocks.TOWER_LIGHT.get());
        g.tick(1);
        // Parts stay dark until power arrives.
        assertFalse(lit(1));
        feed(BASE, 2);
        assertTrue(lit(1) && lit(2) && lit(3), "every contiguous part, the light too");
        // Power also sets the base's POWERED property.
        assertTrue(g.level.m_8055_(BASE).m_61143_(RadioTowerBlock.POWERED));

        assertTrue(g.place(ModItems.TOWER_LIGHT.get(), BASE.m_6630_(4)));
        assertFalse(lit(4));
        feed(BASE, 21);
        // A light placed later stays dark until a rescan, and 21 powered ticks reach one.
        assertTrue(lit(4), "the next rescan lights a part stacked later");

        g.tick(200);
        assertFalse(tower().isPowered());
        // 200 ticks without energy drain the base, and every part goes dark.
        assertFalse(lit(1) || lit(2) || lit(3) || lit(4));
    }

    @Test
    void isAWifiAccessPointHalfTheLayersUpWithARangeCappedAtThreeTimesTheBase() {
        Block lattice = ModBlocks.TOWER_SEGMENT.get();
        stack(lattice, lattice, lattice, lattice, ModBlocks.TOWER_ANTENNA.get());
        g.tick(1);
        // Four layers and an antenna, but without power there is no access point at height 2.
        assertTrue(WifiNetwork.inRange(g.level, BASE.m_6630_(2)).isEmpty(), "not without power");

        feed(BASE, 2);
        RadioTowerBlockEntity t = tower();
        assertEquals(BASE.m_6630_(2), t.wifiPos());
        // The access point sits 2 blocks up, half of the 4 layers; its range is 96 + 4 * 6 + 10 =
        // 130.
        assertEquals(96 + 4 * 6 + 10, t.wifiRange());
        assertEquals("Funkturm-3046", t.wifiName());
        assertEquals(List.of(t), WifiNetwork.inRange(g.level, BASE.m_6630_(2).m_7918_(130, 0, 0)));
        // 130 blocks along x is in range and 131 is not, so the edge counts as inside.
        assertTrue(WifiNetwork.inRange(g.level, BASE.m_6630_(2).m_7918_(131, 0, 0)).isEmpty());

        for (int i = 6; i < 30; i++) g.level.m_7731_(BASE.m_6630_(i), ModBlocks.TOWER_ANTENNA.get().m_49966_(), 3);
        t.rescan();
        // Antennas at heights 6 to 29 extend the run; the range then hits the cap of three times
        // the base 96, which is 288.
        assertEquals(3 * 96, t.wifiRange());

        g.breakBlock(BASE);
        // Breaking the base removes the access point.
        assertTrue(WifiNetwork.inRange(g.level, BASE.m_6630_(2)).isEmpty(), "gone with the block");
    }

    @Test
    void uplinkIsTheNearestPoweredRadioWithinEightBlocksElseAWiredOne() {
        BlockPos far = BASE.m_7918_(9, 0, 0), at7 = BASE.m_7918_(0, 0, 7), at5 = BASE.m_7918_(-3, 0, 4),
                unpowered = BASE.m_7918_(2, 0, 0);
        // Four radios: far is 9 blocks away on x, at7 is 7 on z, at5 is 5 away since (-3, 4) gives
        // 5, and the one 2 blocks away is never fed.
        for (BlockPos p : List.of(far, at7, at5, unpowered)) assertTrue(g.place(ModItems.RADIO.get(), p));
        for (int i = 0; i < 3; i++) {
            // Three rounds of one powered tick each for the base and three of the radios.
            for (BlockPos p : List.of(BASE, far, at7, at5)) feed(p, 1);
        }
        // at5 wins as the nearest powered radio; the unpowered one is closer but is skipped.
        assertSame(g.level.m_7702_(at5), tower().uplink());

        g.breakBlock(at5);
        g.breakBlock(at7);
        assertNull(tower().uplink(), "a radio 9 blocks away is out of reach");
        WireNodeBlockEntity radio = (WireNodeBlockEntity) g.level.m_7702_(far);
        assertTrue(WireNodeBlockEntity.connect(tower(), 2, radio, 3));
        // Wiring base port 2 to the radio's port 3 makes it the uplink despite the distance.
        assertSame(radio, tower().uplink());
    }
}
