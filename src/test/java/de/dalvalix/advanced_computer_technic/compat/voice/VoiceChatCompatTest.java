/*
 * Checks the voice chat bridge between phones. While two phones are connected, a microphone packet
 * from a player near one is played at the other through the Voice host, with one channel per
 * target phone. Each test instance gets its own Game with a router at the origin and three phones,
 * and the player starts near phone a.
 */
package de.dalvalix.advanced_computer_technic.compat.voice;

import static de.dalvalix.advanced_computer_technic.blockentity.Phones.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.advanced_computer_technic.compat.PhoneVoiceLinks;
import host.Game;
import host.Loader;
import host.Voice;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** While a call is connected, microphone packets of players near a phone play at the peer phone. */
class VoiceChatCompatTest {
    /**
     * JUnit runs field initialisers and the constructor for each test method under its default
     * per-method lifecycle, so every test starts from a fresh world.
     */
    Game g = Game.start();
    Voice voice = Voice.INSTANCE;
    TelephoneBlockEntity a, b, c;
    byte[] frame = {1, 2, 3};

    VoiceChatCompatTest() {
        // a and b lie 20 blocks apart on the x axis, and c lies 20 blocks south of the router.
        addon(g, "router", new BlockPos(0, 64, 0));
        a = phone(g, new BlockPos(-10, 64, 0));
        b = phone(g, new BlockPos(10, 64, 0));
        c = phone(g, new BlockPos(0, 64, 20));
        // Two blocks from phone a.
        g.move(-8, 64, 0.5);
        g.tick(1);
    }

    void connect(TelephoneBlockEntity from, TelephoneBlockEntity to) {
        // The caller dials the peer's number and the peer answers; the tests use both steps for a
        // connected call.
        from.call(to.getNumber());
        to.answer();
    }

    @Test
    void aLinkedPlayersMicrophonePlaysAtThePeerPhone() {
        assertTrue(Loader.voicePlugins.stream().anyMatch(p -> p instanceof VoiceChatCompat
                && p.getPluginId().equals("advanced_computer_technic")));
        connect(a, b);
        g.tick(10);
        voice.microphone(g.player, frame);
        Voice.Played played = voice.played.get(0);
        // The frame plays at b's block centre, 0.6 above its floor, and carries 10 blocks.
        assertEquals(new Voice.Pos(10.5, 64 + 0.6, 0.5), played.at());
        assertEquals(10.0F, played.distance());
        assertArrayEquals(frame, played.data());
        assertSame(g.level, played.channel().level.level());
    }

    @Test
    void oneChannelPerTargetAndNoneForUnlinkedPlayers() {
        ServerPlayer stranger = new ServerPlayer(g.level, UUID.randomUUID(), "Fremder");
        g.level.m_7967_(stranger);
        stranger.m_6034_(0.5, 64, 10);
        connect(a, b);
        g.tick(10);
        // Neither the unlinked stranger nor a null player plays anything.
        voice.microphone(stranger, frame);
        voice.microphone(null, frame);
        assertTrue(voice.played.isEmpty());
        voice.microphone(g.player, frame);
        voice.microphone(g.player, frame);
        // Two packets from the same player reuse one channel.
        assertEquals(1, voice.channels.size());

        a.hangUp();
        // The player moves next to c, and c then calls a.
        g.move(0.5, 64, 18);
        connect(c, a);
        g.tick(10);
        voice.microphone(g.player, frame);
        assertEquals(2, voice.channels.size());
        // Two packets were played at b, then one at a's position.
        assertEquals(List.of(new Voice.Pos(10.5, 64 + 0.6, 0.5), new Voice.Pos(10.5, 64 + 0.6, 0.5),
                new Voice.Pos(-9.5, 64 + 0.6, 0.5)), voice.played.stream().map(Voice.Played::at).toList());
    }

    @Test
    void linksLastOneAndAHalfSeconds() throws InterruptedException {
        connect(a, b);
        g.tick(10);
        assertNotNull(PhoneVoiceLinks.targetOf(g.player.m_20148_()));
        a.hangUp();
        // 1600 ms is just past the one and a half seconds a link outlives the hang-up.
        Thread.sleep(1600);
        assertNull(PhoneVoiceLinks.targetOf(g.player.m_20148_()));
        voice.microphone(g.player, frame);
        assertTrue(voice.played.isEmpty());
    }
}
