/*
 * Works the radio console as a player would: buttons found by label through press, the volume
 * slider and the frequency scale through mouse calls on the screen, and raw RadioActionPackets
 * through action. Each gesture sends a packet to the server radio, which acts, refreshes the
 * screen that stays open and updates the client copy of the block entity.
 */
package de.dalvalix.advanced_computer_technic;

import static de.dalvalix.advanced_computer_technic.RadioWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.client.RadioScreen;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.RadioActionPacket;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio console's widgets and gestures send RadioActionPackets; the radio acts and refreshes the screen. */
class RadioScreenTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private RadioBlockEntity radio;
    private Screen screen;

    @BeforeEach
    void openConsole() {
        start();
        radio = radio(POS, true);
        game.tick(1);
        game.use(POS);
        screen = game.screen();
    }

    private void action(int action, int value) {
        ModNetwork.sendToServer(new RadioActionPacket(POS, action, value));
    }

    @Test
    void aButtonTunesTheRadioWithStaticAndTheScreenUpdatesInPlace() {
        press("+1");
        press("-0.1");
        // +1 then -0.1 from 100.0 gives 1000 + 10 - 1 = 1009, with one static sound per step, so
        // two.
        assertEquals(1009, radio.getFrequency());
        assertEquals(2, game.level.sounds.stream().filter(s -> s.sound() == ModSounds.RADIO_STATIC.get()).count());
        // The same screen object stays open; its text changes in place.
        assertSame(screen, game.screen());
        assertTrue(shown().contains("100.9 MHz"));
        assertEquals(1009, game.clientLevel.m_7702_(POS) instanceof RadioBlockEntity c ? c.getFrequency() : -1);
    }

    @Test
    void seekTakesTheNearestPoweredStationInRangeOrSaysNoneIsThere() {
        // Stations: 950 at 20 blocks, 1200 at 30, an unpowered 1100 and 1050 at 200 blocks, out of
        // range. Seeking up from 1000 passes the unpowered and far ones and lands on 1200.
        radio(new BlockPos(20, 64, 0), true).setFrequency(950);
        radio(new BlockPos(0, 64, 30), true).setFrequency(1200);
        radio(new BlockPos(-10, 64, 0), false).setFrequency(1100);
        radio(new BlockPos(200, 64, 0), true).setFrequency(1050);
        game.tick(1);
        press("▶▶");
        assertEquals(1200, radio.getFrequency());
        assertTrue(shown().contains("1 stations, nearest 30 blocks"), shown().toString());
        press("◀◀");
        press("◀◀");
        // The second downward seek reaches 950; a third finds nothing lower, keeps 950 and says
        // so.
        assertEquals(950, radio.getFrequency());
        press("◀◀");
        assertEquals(950, radio.getFrequency());
        assertTrue(shown().contains("No station found"));
    }

    @Test
    void presetsAreStoredWithShiftAndRecalledWithAPlainClick() {
        int sent = ModNetwork.CHANNEL.sent.size();
        press("1: —");
        // A click on an empty preset sends nothing.
        assertEquals(sent, ModNetwork.CHANNEL.sent.size(), "an empty preset sends nothing");
        // Shift-click stores the current frequency in slot 2; a plain click later recalls 1000
        // after +1 had moved to 1010.
        shift(true);
        press("2: —");
        shift(false);
        assertTrue(shown().containsAll(java.util.List.of("2: 100.0", "Preset saved")));
        press("+1");
        press("2: 100.0");
        assertEquals(1000, radio.getFrequency());
    }

    @Test
    void sliderSetsTheVolumeAndTheScaleTunesByClickDragAndScroll() {
        AbstractSliderButton slider = (AbstractSliderButton) screen.m_6702_().stream()
                .filter(w -> w instanceof AbstractSliderButton).findFirst().orElseThrow();
        // The click lands at 35% of the slider's inner width, 4 pixels in from each side, and sets
        // volume 35.
        screen.m_6375_(slider.m_252754_() + 4 + (slider.m_5711_() - 8) * 0.35, slider.m_252907_() + 4, 0);
        assertEquals(35, radio.getVolume());
        assertEquals("Volume: 35%", slider.m_6035_().getString());

        // x0 and y are the scale's left end and row inside a 300 by 200 console centred on the
        // screen.
        int x0 = (screen.f_96543_ - 300) / 2 + 14, y = (screen.f_96544_ - 200) / 2 + 30;
        // Clicking 68 pixels in and releasing jumps to 950.
        screen.m_6375_(x0 + 68, y, 0);
        screen.m_6348_(x0 + 68, y, 0);
        assertEquals(950, radio.getFrequency(), "a click jumps to the mark under the cursor");
        // Dragging from 100 to 130 sends nothing until release; then the radio is at 928, lower
        // than before.
        screen.m_6375_(x0 + 100, y, 0);
        screen.m_7979_(x0 + 130, y, 0, 30, 0);
        assertEquals(950, radio.getFrequency(), "nothing is sent while dragging");
        screen.m_6348_(x0 + 130, y, 0);
        assertEquals(928, radio.getFrequency(), "dragging right lowers the frequency");
        // A plain scroll up and a shifted scroll down take 928 to 919, nine tenths of a MHz lower
        // in total.
        screen.m_6050_(x0, y, 1);
        shift(true);
        screen.m_6050_(x0, y, -1);
        shift(false);
        assertEquals(919, radio.getFrequency());
    }

    @Test
    void theRadioClampsValuesAndIgnoresFarPlayers() {
        // The radio clamps frequency to 10..9999 and volume to 0..100.
        action(RadioActionPacket.SET_FREQUENCY, 12_000);
        assertEquals(9999, radio.getFrequency());
        action(RadioActionPacket.SET_FREQUENCY, 5);
        assertEquals(10, radio.getFrequency());
        action(RadioActionPacket.VOLUME, 150);
        assertEquals(100, radio.getVolume());
        action(RadioActionPacket.VOLUME, -5);
        assertEquals(0, radio.getVolume());
        // Slot 6 is refused, so no "Preset saved" appears.
        action(RadioActionPacket.SAVE_PRESET, 6);
        assertFalse(shown().contains("Preset saved"));
        // At 9 blocks the player is too far: 500 is ignored and the console stays open.
        game.move(0.5, 64, 9);
        action(RadioActionPacket.SET_FREQUENCY, 500);
        assertEquals(10, radio.getFrequency());
        assertInstanceOf(RadioScreen.class, game.screen());
    }
}
