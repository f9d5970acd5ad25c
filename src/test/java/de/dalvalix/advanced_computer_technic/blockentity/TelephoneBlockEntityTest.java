/*
 * Runs telephones in a simulated game. JUnit makes a fresh instance per test, which builds a
 * router at the origin and phones a and b near it through the Phones helpers. Phones get a number
 * on their first tick, then call, ring, answer and hang up through the phone screens or direct
 * calls. They reach each other only while online through wifi, a wired router or a powered radio.
 * The tests read messages, states, sounds, logs and events on wired computers. The last tests
 * cover renaming, what is saved versus synced, and the size limit of the screen packet.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static de.dalvalix.advanced_computer_technic.blockentity.Phones.*;
import static de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity.State.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.client.PhoneScreen;
import de.dalvalix.advanced_computer_technic.network.PhonePackets;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Telephones dial, ring, answer and hang up over wifi, router or radio. */
class TelephoneBlockEntityTest {
    Game g = Game.start();
    RouterBlockEntity router = addon(g, "router", new BlockPos(0, 64, 0));
    TelephoneBlockEntity a = phone(g, new BlockPos(2, 64, 0));
    TelephoneBlockEntity b = phone(g, new BlockPos(6, 64, 0));

    static void click(PhoneScreen s, int x, int y) {
        // Assumes a 250 by 170 panel centred on the screen; x and y are offsets within it, nudged
        // by 1 to land inside a button.
        s.m_6375_((s.f_96543_ - 250) / 2 + x + 1, (s.f_96544_ - 170) / 2 + y + 1, 0);
    }

    static List<String> shown(Game g) {
        return g.minecraft.render(0, 0, 0).strings();
    }

    static long sounds(Level level, BlockPos pos, SoundEvent sound) {
        // Counts only the sounds at exactly pos, so sounds of other blocks are not included.
        return level.sounds.stream().filter(s -> s.pos().equals(pos) && s.sound() == sound).count();
    }

    @Test
    void dialAnswerAndHangUpOnThePhoneScreens() {
        assertEquals(0, a.getNumber());
        g.tick(1);
        // The number stays 0 until the first tick assigns one from 1000 to 9999.
        assertTrue(a.getNumber() >= 1000 && a.getNumber() <= 9999);
        assertNotEquals(a.getNumber(), b.getNumber());
        g.move(4.5, 64, 0.5);
        g.hold(ItemStack.f_41583_);
        // The player stands between the phones with an empty hand, so use opens the screen rather
        // than renaming the phone.
        g.use(a.m_58899_());
        PhoneScreen screen = assertInstanceOf(PhoneScreen.class, g.screen());
        assertTrue(shown(g).containsAll(List.of("Bereit", "Nr. " + a.getNumber(), "" + b.getNumber())));
        for (char c : String.valueOf(b.getNumber()).toCharArray()) {
            int i = "123456789*0".indexOf(c);
            // Digits lie on a grid three wide in the order 123456789*0, 36 apart across and 20
            // down from (10, 52); for 0, index 10 gives column 1 and row 3, so (46, 112).
            click(screen, 10 + i % 3 * 36, 52 + i / 3 * 20);
        }
        // The button at (10, 134) places the call, and on a ringing phone it answers.
        click(screen, 10, 134);
        assertEquals(CALLING, a.getState());
        assertEquals(RINGING, b.getState());
        assertTrue(shown(g).contains("Es klingelt bei " + b.getNumber() + " ..."));
        g.tick(1);
        // One tick later the callee plays a single ring.
        assertEquals(1, sounds(g.level, b.m_58899_(), ModSounds.PHONE_RING.get()));

        g.use(b.m_58899_());
        PhoneScreen other = assertInstanceOf(PhoneScreen.class, g.screen());
        assertTrue(shown(g).containsAll(List.of("Anruf!", "Annehmen", "" + a.getNumber())));
        click(other, 10, 134);
        assertEquals(CONNECTED, a.getState());
        assertSame(a, b.getPeer());
        // Answering sends a chat greeting from the callee.
        assertEquals("[Telefon " + b.getNumber() + "] Hallo?", g.player.chatMessages.get(0).getString());
        assertTrue(shown(g).contains("Verbunden mit " + a.getNumber()));

        click(other, 66, 134);
        assertEquals(List.of(IDLE, IDLE), List.of(a.getState(), b.getState()));
        assertNull(a.getPeer());
        assertEquals(1, sounds(g.level, a.m_58899_(), ModSounds.PHONE_HANGUP.get()));
        // The callee's button at (66, 134) hangs up: both go idle, and the caller hears the hangup
        // and logs that the other side hung up.
        assertEquals("Der andere hat aufgelegt", a.getLog().get(a.getLog().size() - 1));
    }

    @Test
    void numbersComeFromThePositionAndProbePastTakenOnesWrappingTo1000() {
        List<BlockPos> at9999 = new ArrayList<>();
        for (int x = 16; at9999.size() < 2 && x < 100_000; x++) {
            long p = new BlockPos(x, 71, 40).m_121878_();
            // Searches x from 16 for two positions whose long from m_121878_, folded to an int by
            // xoring its halves, is 8999 modulo 9000; the first such phone gets 9999.
            if (Math.floorMod((int) (p ^ (p >>> 32)), 9000) == 8999) at9999.add(new BlockPos(x, 71, 40));
        }
        TelephoneBlockEntity first = phone(g, at9999.get(0)), second = phone(g, at9999.get(1));
        g.tick(1);
        assertEquals(9999, first.getNumber());
        // The second phone also wants 9999, finds it taken and wraps to 1000.
        assertEquals(1000, second.getNumber());
        assertSame(second, TelephoneBlockEntity.byNumber(g.level, 1000));
    }

    @Test
    void callAnswersNoNetworkHangUpFirstNoSuchNumberUnreachableAndBusy() {
        TelephoneBlockEntity c = phone(g, new BlockPos(4, 64, 2));
        TelephoneBlockEntity lone = phone(g, new BlockPos(0, 64, 100));
        addon(g, "router", new BlockPos(0, 64, 200));
        // c is a third phone in reach, lone sits 100 blocks away with no network, and far has its
        // own router 200 blocks away.
        TelephoneBlockEntity far = phone(g, new BlockPos(2, 64, 200));
        g.tick(1);
        // An offline phone is refused before any number is looked up.
        assertEquals("Kein Netz (WLAN, Router oder Funkger\u00e4t n\u00f6tig).", lone.call(a.getNumber()));
        assertEquals("Kein Anschluss unter dieser Nummer.", a.call(a.getNumber()));
        // Its own number and a number no phone has both count as having no line.
        assertEquals("Kein Anschluss unter dieser Nummer.", a.call(12));
        assertEquals("Die Nummer " + far.getNumber() + " ist nicht erreichbar.", a.call(far.getNumber()));
        // Phones that exist but are out of reach, far on another network and lone offline, get a
        // different message.
        assertEquals("Die Nummer " + lone.getNumber() + " ist nicht erreichbar.", a.call(lone.getNumber()));
        // Answering with nothing ringing fails.
        assertEquals("Niemand ruft an.", a.answer());
        // The phonebook lists the reachable phones other than a, ordered by number.
        assertEquals(b.getNumber() < c.getNumber() ? List.of(b, c) : List.of(c, b), a.phonebook());

        assertEquals("Es klingelt bei " + b.getNumber() + " ...", a.call(b.getNumber()));
        assertEquals("Erst auflegen.", a.call(c.getNumber()));
        assertEquals("Besetzt.", c.call(b.getNumber()));
        assertEquals("Niemand ruft an.", a.answer());
        // While calling, a must hang up first; c calling the ringing b gets busy; a, the caller,
        // cannot answer; and c stays idle.
        assertEquals(IDLE, c.getState());
    }

    @Test
    void onlineWhilePoweredWithActiveWifiWiredRouterOrPoweredRadio() {
        TelephoneBlockEntity p = phone(g, new BlockPos(0, 64, 100));
        RouterBlockEntity wiredRouter = addon(g, "router", new BlockPos(0, 64, 180));
        PoweredDeviceBlockEntity radio = device(g, "advanced_computer_technic", "radio", new BlockPos(2, 64, 100));
        g.tick(1);
        // Neither router reaches p without a wire, so p is offline.
        assertFalse(p.online());
        wire(p, wiredRouter);
        g.tick(20);
        // After p is wired to the router, 20 ticks bring it online.
        assertTrue(p.online());
        wiredRouter.setEnergy(0);
        g.tick(1);
        // An unpowered router takes p offline within a tick.
        assertFalse(p.online());
        wire(p, radio);
        g.tick(20);
        assertTrue(p.online());
        radio.setEnergy(0);
        g.tick(1);
        // A wired radio works the same way.
        assertFalse(p.online());

        g.tick(1);
        a.call(b.getNumber());
        a.setEnergy(0);
        g.tick(2);
        assertFalse(a.online());
        // A caller losing power ends the call for both sides within two ticks.
        assertEquals(List.of(IDLE, IDLE), List.of(a.getState(), b.getState()));
    }

    @Test
    void radioUplinksReachEachOtherWithinTheSmallerRange() {
        RadioBlockEntity near = device(g, "advanced_computer_technic", "radio", new BlockPos(0, 64, 300));
        assertTrue(g.place(item("advanced_computer_technic", "satellite_dish"), new BlockPos(0, 64, 302)));
        RouterBlockEntity ap = addon(g, "router", new BlockPos(0, 64, 304));
        wire(ap, near);
        TelephoneBlockEntity viaWifi = phone(g, new BlockPos(2, 64, 304));
        RadioBlockEntity distant = device(g, "advanced_computer_technic", "radio", new BlockPos(300, 64, 300));
        TelephoneBlockEntity wired = phone(g, new BlockPos(300, 64, 302));
        // near has a satellite dish 2 blocks away and serves viaWifi through router ap; distant,
        // 300 blocks away on x, serves a wired phone.
        wire(wired, distant);
        g.tick(1);
        assertTrue(distant.getRange() < 300 && near.getRange() > 300);
        assertTrue(viaWifi.online() && wired.online());
        assertFalse(viaWifi.canReach(wired) || wired.canReach(viaWifi));
        // Both radios' ranges must cover the 300 blocks, so distant's smaller range blocks the
        // link even though near's would be enough.
        assertEquals("Die Nummer " + wired.getNumber() + " ist nicht erreichbar.", viaWifi.call(wired.getNumber()));

        assertTrue(g.place(item("advanced_computer_technic", "satellite_dish"), new BlockPos(300, 64, 298)));
        g.tick(10);
        assertTrue(distant.getRange() > 300);
        assertEquals(List.of(wired), viaWifi.phonebook());
        // A dish next to distant raises its range past 300 within 10 ticks, and each phone then
        // lists only the other, because a and b are out of reach.
        assertEquals(List.of(viaWifi), wired.phonebook());
    }

    @Test
    void unansweredRingingEndsAsAMissedCallAfter600Ticks() {
        g.tick(1);
        a.call(b.getNumber());
        g.level.sounds.clear();
        g.tick(600);
        assertEquals(RINGING, b.getState());
        assertEquals(15, sounds(g.level, b.m_58899_(), ModSounds.PHONE_RING.get()));
        // Over 600 ringing ticks the callee rang 15 times, and the caller's position had 15
        // sounds.
        assertEquals(15, g.level.sounds.stream().filter(s -> s.pos().equals(a.m_58899_())).count());
        g.tick(1);
        assertEquals(List.of(IDLE, IDLE), List.of(a.getState(), b.getState()));
        assertTrue(b.getLog().contains("Verpasster Anruf"));
        // The 601st tick ends the call as missed: both go idle, the callee logs a missed call and
        // the caller hears the hangup.
        assertEquals(1, sounds(g.level, a.m_58899_(), ModSounds.PHONE_HANGUP.get()));
    }

    @Test
    void wiredComputersGetTheEventsAndRemovingAPhoneEndsTheCall() {
        ComputerBlockEntity computer = addon(g, "computer", new BlockPos(6, 64, 2));
        wire(b, computer);
        // The computer is wired to b's data port, so it receives b's state changes.
        g.tick(1);
        a.call(b.getNumber());
        b.answer();
        g.breakBlock(a.m_58899_());
        assertEquals(IDLE, b.getState());
        assertNull(b.getPeer());
        assertNull(TelephoneBlockEntity.byNumber(g.level, a.getNumber()));
        // Breaking the connected caller ends the call on b, frees a's number and plays a hangup at
        // b.
        assertEquals(1, sounds(g.level, b.m_58899_(), ModSounds.PHONE_HANGUP.get()));
        // The expected peer is built as a double.
        double from = a.getNumber();
        // Three events in order: ringing and connected carry a's number, and idle has a null peer.
        assertEquals(List.of(
                new ScriptMap().with("type", "phone").with("state", "ringing").with("peer", from),
                new ScriptMap().with("type", "phone").with("state", "connected").with("peer", from),
                new ScriptMap().with("type", "phone").with("state", "idle").with("peer", null)),
                computer.getEvents());
    }

    @Test
    void aNamedNameTagRenamesAndOnlyTheUpdateTagCarriesTheCall() {
        g.tick(1);
        // A stack of two with a 27-character custom name.
        g.hold(new ItemStack(Items.f_42656_, 2).setHoverName(Component.m_237113_("Empfang im Erdgeschoss Nord")));
        g.use(a.m_58899_());
        assertNull(g.screen());
        assertEquals("Empfang im Erdgescho", a.getName());
        assertEquals(1, g.player.m_21120_(net.minecraft.world.InteractionHand.MAIN_HAND).m_41613_());
        // Using it renames the phone instead of opening a screen, keeps the first 20 characters,
        // consumes one item and reports the name with the number.
        assertEquals("Renamed to Empfang im Erdgescho (" + a.getNumber() + ")",
                g.player.actionBarMessages.get(0).getString());

        a.call(b.getNumber());
        CompoundTag saved = a.m_187480_();
        // During a call the saved tag has no PhoneState, so a copy loaded from it starts idle with
        // the number and name.
        assertFalse(saved.m_128441_("PhoneState"));
        TelephoneBlockEntity loaded = new TelephoneBlockEntity(a.m_58899_(), a.m_58900_());
        loaded.m_142466_(saved);
        assertEquals(List.of(a.getNumber(), "Empfang im Erdgescho", IDLE),
                List.of(loaded.getNumber(), loaded.getName(), loaded.getState()));
        TelephoneBlockEntity client = (TelephoneBlockEntity) g.clientLevel.m_7702_(a.m_58899_());
        // The client copy, fed by the update tag, does see CALLING and the number, but its name is
        // empty.
        assertEquals(List.of(a.getNumber(), "", CALLING),
                List.of(client.getNumber(), client.getName(), client.getState()));
    }

    @Test
    void aViewWithMoreThan64BookEntriesKeepsTheFirst64AndItsLogAndMessage() {
        List<String> book = new ArrayList<>();
        for (int i = 0; i < 70; i++) book.add(i + " Phone");
        PhonePackets.View view = new PhonePackets.View(BlockPos.f_121853_, true, 7, "A", "IDLE", "", true,
                book, List.of("missed 12"), "hello");
        FriendlyByteBuf out = new FriendlyByteBuf();
        view.encode(out);
        PhonePackets.View read = PhonePackets.View.decode(new FriendlyByteBuf(out.array()));
        assertEquals(book.subList(0, 64), read.book());
        assertEquals(List.of("missed 12"), read.log());
        // After encoding and decoding only the first 64 entries remain, and the log and message
        // written after the list still read correctly.
        assertEquals("hello", read.message());
    }
}
