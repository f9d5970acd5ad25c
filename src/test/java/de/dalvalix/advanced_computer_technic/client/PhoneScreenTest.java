/*
 * Exercises the telephone's client screen against the running game. The setup adds a router and
 * two phones, a at (2, 64, 0) and b named Lobby at (6, 64, 0), and the player opens a's screen by
 * using it. Helpers click relative to the centred 250 by 170 panel, type characters and collect
 * the strings of a full render. Each test then checks what the screen shows and the phones' states
 * after keys, book entries, buttons, refreshes or raw PhonePackets.Action messages.
 */
package de.dalvalix.advanced_computer_technic.client;

import static de.dalvalix.advanced_computer_technic.blockentity.Phones.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.PhonePackets;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The phone's screen: keys, book, buttons and refresh send PhonePackets.Action. */
class PhoneScreenTest {
    Game g = Game.start();
    TelephoneBlockEntity a, b;
    PhoneScreen screen;

    PhoneScreenTest() {
        addon(g, "router", new BlockPos(0, 64, 0));
        a = phone(g, new BlockPos(2, 64, 0));
        b = phone(g, new BlockPos(6, 64, 0));
        g.tick(1);
        b.setName("Lobby");
        g.move(3.5, 64, 0.5);
        g.hold(ItemStack.f_41583_);
        g.use(a.m_58899_());
        // The cast fails if using a opened any other screen.
        screen = (PhoneScreen) g.screen();
    }

    void click(int x, int y) {
        // Offsets count from the panel's top-left corner plus one pixel; on a 480-wide screen the
        // panel starts at (480 - 250) / 2 = 115, so click(10, y) lands at x 126.
        screen.m_6375_((screen.f_96543_ - 250) / 2 + x + 1, (screen.f_96544_ - 170) / 2 + y + 1, 0);
    }

    List<String> shown() {
        return g.minecraft.render(0, 0, 0).strings();
    }

    void type(String chars) {
        for (char c : chars.toCharArray()) screen.m_5534_(c, 0);
    }

    @Test
    void digitsBackspaceStarAndBookEntryFillTheDialLine() {
        type("123456789");
        // Nine digits go in, but the dial line keeps only eight.
        assertTrue(shown().contains("12345678"));
        // Key code 259 and the click at (104, 8) together take the line from eight digits to six.
        screen.m_7933_(259, 0, 0);
        click(104, 8);
        assertTrue(shown().contains("123456"));
        click(10 + 36 * 2, 52 + 60);
        assertTrue(shown().contains("123456"));
        click(10, 52 + 60);
        assertTrue(shown().contains("Nr. " + a.getNumber()));

        assertTrue(shown().contains(b.getNumber() + " Lobby"));
        // b's book entry shows its number and name; clicking the entry puts b's number on the dial
        // line.
        click(128, 21);
        assertTrue(shown().contains("" + b.getNumber()));
        // Key code 257 dials: a enters CALLING and the screen shows the call in progress.
        screen.m_7933_(257, 0, 0);
        assertEquals(TelephoneBlockEntity.State.CALLING, a.getState());
        assertTrue(shown().containsAll(List.of("W\u00e4hle ...", "Lobby (" + b.getNumber() + ")",
                "Es klingelt bei Lobby (" + b.getNumber() + ") ...")));
    }

    @Test
    void theRefreshEveryTenTicksShowsAnIncomingCallThatEnterAnswers() {
        b.call(a.getNumber());
        // The screen refreshes every ten ticks: nine ticks after b calls it still shows Bereit,
        // and the tenth shows the incoming call.
        g.tick(9);
        assertTrue(shown().contains("Bereit"));
        g.tick(1);
        assertTrue(shown().containsAll(List.of("Anruf!", "Annehmen", "Lobby (" + b.getNumber() + ")")));
        // Key code 335 answers, connecting b.
        screen.m_7933_(335, 0, 0);
        assertEquals(TelephoneBlockEntity.State.CONNECTED, b.getState());
        assertTrue(shown().containsAll(List.of("Verbunden", "Connected: use the chat to talk")));
        // The button at (66, 134) ends the call, and b returns to IDLE.
        click(66, 134);
        assertEquals(TelephoneBlockEntity.State.IDLE, b.getState());
    }

    @Test
    void actionsNeedANumberAndAPlayerWithinEightBlocks() {
        // A dial text that is not a number gets a message and places no call.
        ModNetwork.sendToServer(new PhonePackets.Action(a.m_58899_(), 0, "zwei"));
        assertTrue(shown().contains("Bitte eine Nummer w\u00e4hlen."));
        // Spaces around the number are accepted, and b rings.
        ModNetwork.sendToServer(new PhonePackets.Action(a.m_58899_(), 0, " " + b.getNumber() + " "));
        assertEquals(TelephoneBlockEntity.State.RINGING, b.getState());
        // At x 11 the player is 8.5 blocks from a's centre, beyond eight, so the next action is
        // ignored and a stays CALLING.
        g.move(11, 64, 0.5);
        ModNetwork.sendToServer(new PhonePackets.Action(a.m_58899_(), 2, ""));
        assertEquals(TelephoneBlockEntity.State.CALLING, a.getState());
    }
}
