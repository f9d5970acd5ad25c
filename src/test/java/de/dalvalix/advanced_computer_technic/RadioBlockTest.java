/*
 * Checks what using the radio block does: a plain use opens a RadioScreen console, sneaking gives
 * a status line in the action bar, other held items pass, and a held disc goes into the radio. One
 * disc fits at a time; it comes back out by a sneak use with an empty hand, is not taken from a
 * creative player's hand, and drops when the block breaks.
 */
package de.dalvalix.advanced_computer_technic;

import static de.dalvalix.advanced_computer_technic.RadioWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.client.RadioScreen;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio's clicks, and the disc going in and out of the radio block. */
class RadioBlockTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);
    private RadioBlockEntity radio;

    @BeforeEach
    void placeRadio() {
        start();
        radio = radio(POS, true);
        game.tick(1);
    }

    private String actionBar() {
        // The latest action bar message is the last one in the list.
        List<?> m = game.player.actionBarMessages;
        return game.player.actionBarMessages.get(m.size() - 1).getString();
    }

    private ItemStack held() {
        return game.player.m_21120_(InteractionHand.MAIN_HAND);
    }

    @Test
    void rightClickOpensTheConsoleWithTheRadioState() {
        assertEquals(InteractionResult.CONSUME, game.use(POS));
        RadioScreen screen = assertInstanceOf(RadioScreen.class, game.screen());
        assertEquals(POS, screen.getPos());
        List<String> text = shown();
        // Fresh radio defaults: 100.0 MHz, no antenna, range 128, no stations, no computers, an
        // empty first preset and 80% volume.
        assertTrue(text.containsAll(List.of("100.0 MHz", "Antenna: keine (nur Funkgerät)", "Range: 128 blocks",
                "No stations in range", "Power on - 0 computers linked", "1: —", "Volume: 80%")), text.toString());
    }

    @Test
    void sneakClickGivesTheStatusOtherItemsPassAndTheItemTellsWhatItDoes() {
        game.sneak(true);
        game.use(POS);
        assertNull(game.screen());
        assertEquals("Radio on - 100.0 MHz - antenna: keine (nur Funkgerät) - range: 128 blocks", actionBar());
        game.sneak(false);
        game.hold(new ItemStack(Items.DIAMOND));
        // A diamond in hand makes use return PASS and opens nothing.
        assertEquals(InteractionResult.PASS, game.use(POS));
        assertNull(game.screen());
        assertEquals(List.of("Radio", "Receives and sends on a frequency; plays music discs", "Ports: power and data"),
                new ItemStack(ModItems.RADIO.get()).m_41651_(game.player, TooltipFlag.NORMAL).stream()
                        .map(c -> c.getString()).toList());
    }

    @Test
    void aDiscGoesInOnceIsEjectedBySneakClickAndDroppedWhenBroken() {
        game.hold(new ItemStack(Items.MUSIC_DISC_13, 2));
        game.use(POS);
        // A stack of two leaves one in hand: one disc is taken.
        assertEquals(1, held().m_41613_());
        assertEquals(Items.MUSIC_DISC_13, radio.getDisc().m_41720_());
        assertEquals(radio.getDisc().m_41786_().getString() + " now plays on 100.0 MHz", actionBar());
        // A second use while a disc is inside refuses, takes nothing and opens no console.
        game.use(POS);
        assertEquals("A disc is already inserted", actionBar());
        assertEquals(1, held().m_41613_());
        assertNull(game.screen());

        // An empty hand with sneak ejects the disc into the player's inventory instead of showing
        // the status line.
        game.hold(ItemStack.f_41583_);
        game.sneak(true);
        game.use(POS);
        assertTrue(radio.getDisc().m_41619_());
        assertEquals("Disc ejected", actionBar());
        assertTrue(game.player.m_150109_().items.stream().anyMatch(s -> s.m_41720_() == Items.MUSIC_DISC_13));

        // With f_35937_ set, the assertion message names creative: the disc goes in but the hand
        // keeps its one.
        game.player.m_150110_().f_35937_ = true;
        game.hold(new ItemStack(Items.MUSIC_DISC_CAT));
        game.use(POS);
        assertEquals(1, held().m_41613_(), "none taken in creative");
        List<ItemEntity> drops = game.breakBlock(POS);
        // Breaking the block drops exactly the inserted disc.
        assertEquals(List.of(Items.MUSIC_DISC_CAT), drops.stream().map(e -> e.m_32055_().m_41720_()).toList());
    }
}
