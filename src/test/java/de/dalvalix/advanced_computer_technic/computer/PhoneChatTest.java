/*
 * Builds a small phone network in one started game: a router at the origin, phone a at x = -10 and
 * phone b at x = 10 with a computer wired to b, and listener Bob standing beside b. The test's
 * player, who speaks as Dev, starts about three blocks from a. Each test calls b from a and chats
 * through Game.chat. It then reads Bob's received chat and the computer's queued events to see
 * whether the speech crossed the connection.
 */
package de.dalvalix.advanced_computer_technic.computer;

import static de.dalvalix.advanced_computer_technic.blockentity.Phones.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap;
import host.Game;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Chat near a connected phone reaches the players and computers at the other phone. */
class PhoneChatTest {
    /**
     * JUnit creates a new instance for each test method by default, so these fields and the
     * constructor's setup are rebuilt before every test.
     */
    Game g = Game.start();
    TelephoneBlockEntity a, b;
    ComputerBlockEntity computer;
    ServerPlayer bob = new ServerPlayer(g.level, UUID.nameUUIDFromBytes("Bob".getBytes()), "Bob");

    PhoneChatTest() {
        addon(g, "router", new BlockPos(0, 64, 0));
        a = phone(g, new BlockPos(-10, 64, 0));
        b = phone(g, new BlockPos(10, 64, 0));
        computer = addon(g, "computer", new BlockPos(10, 64, 2));
        wire(b, computer);
        g.level.m_7967_(bob);
        bob.m_6034_(12.5, 64, 0.5);
        g.move(-7, 64, 0.5);
        g.tick(1);
        a.setName("Zentrale");
    }

    List<String> heard(ServerPlayer p) {
        return p.chatMessages.stream().map(Component::getString).toList();
    }

    @Test
    void chatNearAConnectedPhoneReachesTheOtherSide() {
        a.call(b.getNumber());
        b.answer();
        assertTrue(g.chat("Hallo Bob"));
        // Bob, beside b, gets the relayed line tagged with a's name and number and then the
        // ordinary chat line, and only his last two messages are compared.
        assertEquals(List.of("[Telefon Zentrale (" + a.getNumber() + ")] Dev: Hallo Bob", "<Dev> Hallo Bob"),
                heard(bob).subList(heard(bob).size() - 2, heard(bob).size()));
        // The computer wired to b holds the speech as its third event, index 2, with the caller's
        // number stored as a double.
        assertEquals(new ScriptMap().with("type", "phone").with("state", "voice").with("text", "Hallo Bob")
                .with("speaker", "Dev").with("from", (double) a.getNumber()), computer.getEvents().get(2));
    }

    @Test
    void onlyPlayersWithinFiveBlocksOfAConnectedPhoneAreHeard() {
        a.call(b.getNumber());
        g.chat("klingelt es?");
        // From here the player is 5 blocks along x and 4 along z from a's position, about 6.4
        // blocks, so after the answer the chat is no longer relayed.
        g.move(-5, 64, 4);
        b.answer();
        g.chat("zu weit weg");
        // Bob gets only the two ordinary chat lines: the first was said before b answered and the
        // second out of range, so neither carries the phone tag.
        assertEquals(List.of("<Dev> klingelt es?", "<Dev> zu weit weg"), heard(bob));
        assertFalse(computer.getEvents().stream().anyMatch(e -> "voice".equals(e.get("state"))));
    }
}
