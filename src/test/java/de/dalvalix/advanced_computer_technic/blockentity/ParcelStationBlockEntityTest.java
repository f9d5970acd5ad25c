/*
 * Exercises a parcel station as a 27-slot container and chest menu, and through the ParcelStation
 * link that a wired computer gets. Setup places the station and a computer, wires them on station
 * port 0, and keeps the currency item. Prices are per slot, set through the link or directly, and
 * only slots 0 to 26 take one. Money counts the currency in every slot, priced or not, and is
 * taken from the lowest slots first. Saving writes contents, prices and sale totals, and loading
 * replaces whatever the entity held.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The parcel station's menu, storage, prices and money. */
class ParcelStationBlockEntityTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    Game game;
    ParcelStationBlockEntity station;
    /** The station as a computer wired to it reaches it. */
    ComputerLinks.ParcelStation remote;
    Item coin;

    @BeforeEach
    void start() {
        game = Game.start();
        game.move(0.5, 64, 3.5);
        // The player stands 3 blocks in front of the spot, close enough for the menu to stay valid
        // until a later move away.
        assertTrue(game.place(ForgeRegistries.ITEMS.getValue(new ResourceLocation("advanced_computer_technic", "parcel_station")), POS));
        station = (ParcelStationBlockEntity) game.level.m_7702_(POS);
        coin = ParcelStationBlockEntity.currency();
        BlockPos at = new BlockPos(2, 64, 0);
        assertTrue(game.place(ModItems.COMPUTER.get(), at));
        // TvBlockEntityTest.wired wires the computer at x 2 to station port 0 and returns the
        // ParcelStation link the computer gets.
        remote = TvBlockEntityTest.wired((ComputerBlockEntity) game.level.m_7702_(at), station, 0, ComputerLinks.ParcelStation.class);
    }

    @Test
    void rightClickOpensTheChestMenuAndBreakingDropsTheContents() {
        game.use(POS);
        ChestMenu menu = assertInstanceOf(ChestMenu.class, game.menu());
        assertSame(station, menu.m_39261_());
        // The menu's container is the station itself, shown in three rows.
        assertEquals(3, menu.m_39262_());
        assertEquals(POS, game.openedMenus.get(0).pos());
        assertEquals("Parcel Station", game.openedMenus.get(0).title().getString());
        assertTrue(menu.m_6875_(game.player));
        game.move(0.5, 64, 9);
        // Moving to z 9 puts the player out of the menu's reach.
        assertFalse(menu.m_6875_(game.player));

        assertEquals(27, station.m_6643_());
        assertTrue(station.m_7983_());
        station.m_6836_(26, new ItemStack(Items.DIAMOND, 10));
        station.m_6836_(0, new ItemStack(coin, 5));
        assertEquals(3, station.m_7407_(26, 3).m_41613_());
        assertEquals(7, station.m_8016_(26).m_41613_());
        // Removing 3 of 10 returns 3 and leaves 7; removing the whole slot then returns those 7
        // and empties it.
        assertTrue(station.m_8020_(26).m_41619_());
        station.m_6836_(26, new ItemStack(Items.DIAMOND, 2));

        List<ItemEntity> drops = game.breakBlock(POS);
        // Drops come in slot order, the coins from slot 0 then the diamonds from slot 26, followed
        // by the station's own item.
        assertEquals(List.of("5 coin", "2 diamond", "1 parcel_station"), drops.stream()
                .map(e -> e.m_32055_().m_41613_() + " " + ForgeRegistries.ITEMS.getKey(e.m_32055_().m_41720_()).m_135815_())
                .toList());
    }

    @Test
    void pricesAreCappedClearedAndOnlyForRealSlots() {
        remote.setPrice(3, 5000);
        remote.setPrice(4, 1);
        remote.setPrice(27, 5);
        remote.setPrice(-1, 5);
        // A price of 5000 is capped to 1728, and prices for slots 27 and -1 are ignored.
        assertEquals(1728, remote.getPrice(3));
        assertEquals(1, remote.getPrice(4));
        remote.setPrice(4, 0);
        remote.setPrice(3, -2);
        // A price of 0 or below clears it, so every slot, and the two outside ones, read 0.
        for (int i = -1; i <= 27; i++) assertEquals(0, remote.getPrice(i));
    }

    @Test
    void insertTopsUpThenFillsTheFirstFreeUnpricedSlotAndRoomAgrees() {
        remote.setPrice(0, 5);
        remote.setPrice(1, 5);
        station.m_6836_(1, new ItemStack(Items.DIAMOND, 60));
        // Slots 0 and 1 are priced; slot 1 holds 60 diamonds and slot 2 an emerald.
        station.m_6836_(2, new ItemStack(Items.EMERALD, 1));
        assertTrue(remote.hasRoomFor(new ItemStack(Items.DIAMOND, 64)));
        assertTrue(remote.insert(new ItemStack(Items.DIAMOND, 10)).m_41619_());
        assertEquals(64, station.m_8020_(1).m_41613_());
        assertTrue(station.m_8020_(0).m_41619_(), "an empty priced slot stays reserved");
        // Inserting 10 diamonds first tops up slot 1 by 4 to 64, even though it is priced, then
        // puts the other 6 in slot 3. Slot 0 is skipped because it is empty but priced, and slot 2
        // holds another item.
        assertEquals(6, station.m_8020_(3).m_41613_());

        for (int i = 4; i < 27; i++) station.m_6836_(i, new ItemStack(Items.EMERALD, 64));
        assertTrue(remote.hasRoomFor(new ItemStack(Items.DIAMOND, 58)));
        // With slots 4 to 26 full, only slot 3 has room: 64 - 6 = 58 diamonds, so 59 do not fit.
        assertFalse(remote.hasRoomFor(new ItemStack(Items.DIAMOND, 59)));
        // Coins fit nowhere, because the only empty slot is priced.
        assertFalse(remote.hasRoomFor(new ItemStack(coin, 1)));
        // Insert returns what did not fit, here 1 of the 59.
        assertEquals(1, remote.insert(new ItemStack(Items.DIAMOND, 59)).m_41613_());
        ItemStack coins = new ItemStack(coin, 3);
        assertEquals(3, remote.insert(coins).m_41613_());
        // Nothing fits, so all 3 come back in a stack other than the one passed in.
        assertEquals(3, coins.m_41613_(), "the given stack is left alone");
    }

    @Test
    void moneyIsTakenFromTheLowestSlotsOnlyWhenThereIsEnough() {
        station.m_6836_(0, new ItemStack(coin, 64));
        remote.setPrice(5, 9);
        station.m_6836_(5, new ItemStack(coin, 10));
        station.m_6836_(2, new ItemStack(Items.DIAMOND, 64));
        // Money counts coins in priced slots too: 64 in slot 0 plus 10 in priced slot 5 make 74,
        // and the diamonds do not count.
        assertEquals(74, remote.money());
        // 75 is more than the station holds, so nothing is taken.
        assertFalse(remote.takeMoney(75));
        assertEquals(74, remote.money());
        assertTrue(remote.takeMoney(70));
        assertTrue(station.m_8020_(0).m_41619_());
        // Taking 70 empties slot 0 of its 64 and takes 6 from slot 5, which leaves 4.
        assertEquals(4, station.m_8020_(5).m_41613_());
        assertEquals(64, station.m_8020_(2).m_41613_());

        remote.recordSale(12);
        remote.recordSale(0);
        assertEquals(12, remote.getEarned());
        // A sale of 0 still counts as a sale: earned is 12 and sold is 2.
        assertEquals(2, remote.getSold());
    }

    @Test
    void contentsPricesAndSalesAreSavedAndLoaded() {
        station.m_6836_(7, new ItemStack(Items.DIAMOND, 3));
        station.setPrice(7, 40);
        station.setPrice(26, 2);
        station.recordSale(40);
        ParcelStationBlockEntity copy = new ParcelStationBlockEntity(POS, game.level.m_8055_(POS));
        copy.m_6836_(1, new ItemStack(Items.EMERALD, 1));
        copy.setPrice(1, 3);
        copy.m_142466_(station.m_187480_());
        // The copy holds a stale emerald and price at slot 1, and loading must clear both rather
        // than merge them.
        assertTrue(copy.m_8020_(1).m_41619_(), "stale stacks are cleared");
        assertEquals(0, copy.getPrice(1));
        assertEquals(3, copy.m_8020_(7).m_41613_());
        assertEquals(40, copy.getPrice(7));
        assertEquals(2, copy.getPrice(26));
        assertEquals(40, copy.getEarned());
        assertEquals(1, copy.getSold());

        var tag = station.m_187480_();
        tag.m_128385_("Prices", new int[] {0, 9});
        copy.m_142466_(tag);
        assertEquals(9, copy.getPrice(1));
        // A Prices array shorter than 27 sets the listed slots in order and leaves the rest at 0:
        // {0, 9} gives slot 1 the price 9 and clears slot 7's 40.
        assertEquals(0, copy.getPrice(7));
    }
}
