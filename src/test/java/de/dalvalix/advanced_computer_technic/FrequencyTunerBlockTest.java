/*
 * Drives the frequency tuner through its client screen and through TunerSetPacket sent via
 * ModNetwork. Frequencies are in tenths of a MHz: 1000 shows as "100.0 MHz", and accepted values
 * run from 10 to 9999. A radio near a tuner takes on the tuner's value at its next scan, while its
 * saved Frequency stays its own. A TunerSetPacket aimed at such a radio retunes the tuner instead,
 * and packets from a player too far away change nothing.
 */
package de.dalvalix.advanced_computer_technic;

import static de.dalvalix.advanced_computer_technic.RadioWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.advanced_computer_technic.client.TunerScreen;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.TunerSetPacket;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tuner's screen sets its frequency, a radio near it takes it on; TunerSetPacket tunes radios and TVs. */
class FrequencyTunerBlockTest {
    private static final BlockPos TUNER = new BlockPos(3, 64, 0);
    private FrequencyTunerBlockEntity tuner;

    @BeforeEach
    void placeTuner() {
        start();
        tuner = place(ModItems.FREQUENCY_TUNER.get(), TUNER, FrequencyTunerBlockEntity.class);
    }

    /**
     * Focuses the field through its Frequency button and sends fixed key codes before typing each
     * character; the tests rely on this leaving only the typed text in the field.
     */
    private void type(String text) {
        Screen screen = game.screen();
        press("Frequency");
        screen.m_7933_(269, 0, 0);
        for (int i = 0; i < 6; i++) screen.m_7933_(259, 0, 0);
        for (char c : text.toCharArray()) screen.m_5534_(c, 0);
    }

    @Test
    void theScreenSetsTheTunerAndANearbyRadioTakesItOnItsNextScan() {
        RadioBlockEntity radio = radio(new BlockPos(0, 64, 0), true);
        game.tick(1);
        game.use(TUNER);
        assertInstanceOf(TunerScreen.class, game.screen());
        assertTrue(shown().contains("100.0 MHz"));
        press("+10");
        press("-0.1");
        // +10 then -0.1 on 100.0 gives 1000 + 100 - 1 = 1099; the radio still reports 1000 until
        // its next scan.
        assertEquals(1099, tuner.getFrequency());
        assertEquals(1000, radio.getFrequency());
        game.tick(10);
        assertEquals(1099, radio.getFrequency());
        assertEquals(1000, radio.m_187480_().m_128451_("Frequency"), "the radio keeps its own setting");
        ModNetwork.sendToServer(new TunerSetPacket(radio.m_58899_(), 875));
        assertEquals(875, tuner.getFrequency(), "a radio with a tuner tunes the tuner");
    }

    @Test
    void typedInputTakesACommaRestoresBadTextAndIsClamped() {
        game.use(TUNER);
        // A comma is read as the decimal point: "87,5" is 87.5 MHz, stored as 875.
        type("87,5");
        press("Apply");
        assertEquals(875, tuner.getFrequency());
        int sent = ModNetwork.CHANNEL.sent.size();
        type("abc");
        // Text that is not a number sends no packet, and the field goes back to the last good
        // value, 87.5.
        game.screen().m_7933_(257, 0, 0);
        assertEquals(sent, ModNetwork.CHANNEL.sent.size());
        assertTrue(shown().contains("87.5"));
        type("0.5");
        press("Apply");
        // 0.5 MHz would be 5 and is raised to the minimum 10; -10 at the minimum stays 10.
        assertEquals(10, tuner.getFrequency());
        press("-10");
        assertEquals(10, tuner.getFrequency());
        ModNetwork.sendToServer(new TunerSetPacket(TUNER, 12_000));
        // 12000 is cut to 9999, and the client copy of the tuner shows the same value.
        assertEquals(9999, tuner.getFrequency());
        assertEquals(9999, ((FrequencyTunerBlockEntity) game.clientLevel.m_7702_(TUNER)).getFrequency());
    }

    @Test
    void thePacketTunesARadioAndATvButNotFromAfar() {
        BlockPos radioPos = new BlockPos(0, 64, 20), tvPos = new BlockPos(2, 64, 20);
        RadioBlockEntity radio = radio(radioPos, true);
        TvBlockEntity tv = place(ModItems.TV.get(), tvPos, TvBlockEntity.class);
        game.tick(1);
        ModNetwork.sendToServer(new TunerSetPacket(radioPos, 1234));
        ModNetwork.sendToServer(new TunerSetPacket(tvPos, 1234));
        // From where the player starts, these radios at z 20 are out of reach and nothing changes;
        // after the move to (1, 64, 22) the packets apply.
        assertEquals(1000, radio.getFrequency());
        game.move(1, 64, 22);
        ModNetwork.sendToServer(new TunerSetPacket(radioPos, 1234));
        ModNetwork.sendToServer(new TunerSetPacket(tvPos, 5));
        assertEquals(1234, radio.getFrequency());
        assertEquals(1234, radio.m_187480_().m_128451_("Frequency"));
        // 5 is below the minimum, so the TV ends at 10.
        assertEquals(10, tv.getFrequency());
    }
}
