/*
 * Drives a keypad block through a simulated game: a player places it, opens its screen, clicks or
 * types keys, and sends entry packets to the server. The tests then read rendered strings, block
 * state, redstone signals, sounds and the events of a wired computer. start runs before each test
 * and builds a fresh game and keypad, which the helpers press, shown, open and enter act on or
 * read. The first accepted entry on a keypad without a code stores it as the code. Later entries
 * are checked against it, counted as misses and, at the third miss in a row, lock the keypad. An
 * opened keypad closes by itself after 60 ticks.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.block.KeypadBlock;
import de.dalvalix.advanced_computer_technic.client.KeypadScreen;
import de.dalvalix.advanced_computer_technic.network.KeypadPacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The keypad, its screen and packets. */
class KeypadBlockEntityTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Labels in the screen's grid order, three per row; press uses a label's index here to find
     * its column (i % 3) and row (i / 3), so this order must match the screen's layout.
     */
    static final List<String> KEYS = List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "OK");
    Game game;
    KeypadBlockEntity pad;

    @BeforeEach
    void start() {
        game = Game.start();
        game.move(0.5, 64, -2.5);
        assertTrue(game.place(ForgeRegistries.ITEMS.getValue(new ResourceLocation("advanced_computer_technic", "keypad")), POS));
        // The cast relies on the block entity at POS being a KeypadBlockEntity, which only holds
        // if the placement above succeeded.
        pad = (KeypadBlockEntity) game.level.m_7702_(POS);
    }

    /** Clicks a key of the open keypad screen at its centre. */
    void press(String key) {
        KeypadScreen s = (KeypadScreen) game.screen();
        int i = KEYS.indexOf(key);
        // Assumes a 120 by 150 panel centred on the screen, with keys in three columns 33 apart
        // and rows 24 apart starting at offsets 12 and 38; adding 14 and 10 reaches a key's
        // centre. For OK, index 11 gives column 2 and row 3, so x = (width - 120) / 2 + 12 + 66 +
        // 14 and y = (height - 150) / 2 + 38 + 72 + 10.
        s.m_6375_((s.f_96543_ - 120) / 2 + 12 + (i % 3) * 33 + 14, (s.f_96544_ - 150) / 2 + 38 + (i / 3) * 24 + 10, 0);
    }

    List<String> shown() {
        // Renders a frame and returns every string drawn, so a check sees what the open screen
        // shows at that moment.
        return game.minecraft.render(0, 0, 0).strings();
    }

    boolean open() {
        // Reads the OPEN property from the server level's block state, not from the block entity.
        return game.level.m_8055_(POS).m_61143_(KeypadBlock.OPEN);
    }

    String enter(String code) {
        ModNetwork.sendToServer(new KeypadPacket.Enter(POS, code));
        // The reply is taken to be the last string drawn on a fresh render after the packet, which
        // is why callers compare it with the keypad's message.
        return shown().get(shown().size() - 1);
    }

    @Test
    void setCodeThenOpenForSixtyTicks() {
        game.use(POS);
        assertInstanceOf(KeypadScreen.class, game.screen());
        // A keypad without a code asks for a new one on first use.
        assertTrue(shown().contains("NEUER CODE"));
        // The first code entered, 123, becomes the stored code, after which the screen asks CODE?
        // again.
        for (String k : List.of("1", "2", "3", "OK")) press(k);
        assertTrue(shown().containsAll(List.of("CODE?", "Code gespeichert. Ab jetzt öffnet nur noch dieser Code.")));
        assertTrue(pad.hasCode());
        assertTrue(game.level.sounds.stream().anyMatch(s -> s.sound() == ModSounds.KEYPAD_OK.get()));

        // Typed characters each show as one asterisk, so three digits give ***.
        for (char c : "123".toCharArray()) game.screen().m_5534_(c, 0);
        assertTrue(shown().contains("***"));
        // Key code 257 submits the typed 123, which now matches the stored code and opens the
        // keypad.
        game.screen().m_7933_(257, 0, 0);
        assertTrue(open());
        assertTrue(shown().contains("Richtig - geöffnet."));
        // While open, the keypad gives a signal of 15 toward every side.
        for (Direction d : Direction.values()) assertEquals(15, game.level.getSignal(POS, d));
        BlockState state = game.level.m_8055_(POS);
        for (Direction d : Direction.values()) // strong only into the block behind, whose neighbours are updated
            assertEquals(d == state.m_61143_(KeypadBlock.f_54117_) ? 15 : 0, state.getDirectSignal(game.level, POS, d));
        // The open state lasts exactly 60 ticks: still open after 59, closed after the 60th.
        game.tick(59);
        assertTrue(open());
        game.tick(1);
        assertFalse(open());
        // Closing also drops the signal reaching the block above to 0.
        assertEquals(0, game.level.getBestNeighborSignal(POS.m_121945_(Direction.UP)));
    }

    @Test
    void wrongCodesAreCountedThenLockWhileComputersHearEachCheckedEntry() {
        game.place(ModItems.COMPUTER.get(), POS.m_7495_());
        ComputerBlockEntity computer = (ComputerBlockEntity) game.level.m_7702_(POS.m_7495_());
        // The computer placed below is wired on its port 2 to the keypad's port 0, so it receives
        // the keypad's events.
        assertTrue(WireNodeBlockEntity.connect(pad, 0, computer, 2));

        // Non-digits are dropped, so 1a2 leaves only 12, fewer than three digits, and no code is
        // stored.
        assertEquals("Neuer Code: mindestens 3 Ziffern.", enter("1a2"));
        assertFalse(pad.hasCode());
        // 12-34 is stored as 1234, as the later right entry shows.
        assertEquals("Code gespeichert. Ab jetzt öffnet nur noch dieser Code.", enter("12-34"));
        // Each wrong entry raises the miss count shown out of 3; a length different from the code
        // still counts as a miss.
        assertEquals("Falscher Code (1/3).", enter("12345"));
        assertEquals("Falscher Code (2/3).", enter("1"));
        // A right code opens the keypad and resets the count, so the next miss shows 1/3 again.
        assertEquals("Richtig - geöffnet.", enter("1234"));
        assertEquals("Falscher Code (1/3).", enter("4321"));
        enter("4321");
        // The third miss in a row locks the keypad for 30 seconds.
        assertEquals("Dreimal falsch - 30 Sekunden gesperrt!", enter("4321"));
        // While locked, even the right code is refused with the remaining time.
        assertEquals("Gesperrt! Noch 31 Sekunden.", enter("1234"));
        // Six events: the setup, the invalid 1a2 and the locked try send none, while the five
        // misses and the one hit each send one; index 2 is the hit with 1234.
        assertEquals(List.of(false, false, true, false, false, false),
                computer.getEvents().stream().map(e -> e.get("ok")).toList());
        assertEquals(new ScriptMap().with("type", "keypad").with("ok", true).with("player", "Dev"),
                computer.getEvents().get(2));
        // The five error sounds match the five wrong codes.
        assertEquals(5, game.level.sounds.stream().filter(s -> s.sound() == ModSounds.KEYPAD_ERROR.get()).count());

        game.level.sounds.clear();
        game.tick(599);
        // The lock lasts 600 ticks; one tick before its end the remaining time is rounded up to 1
        // second.
        assertEquals("Gesperrt! Noch 1 Sekunden.", enter("1234"));
        game.tick(1);
        // Over the 600 ticks after the clear, the lock produced 30 of this sound.
        assertEquals(30, game.level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_12170_.m_203334_()).count());
        assertEquals("Richtig - geöffnet.", enter("1234"));
        // After the lock the right code opens again, which adds the seventh event.
        assertEquals(7, computer.getEvents().size());
    }

    @Test
    void screenInputAndTheRangeOfEnter() {
        game.use(POS);
        for (int i = 0; i < 14; i++) game.screen().m_5534_('7', 0);
        // Input stops at twelve characters: fourteen key presses show twelve asterisks.
        assertTrue(shown().contains("*".repeat(12)));
        game.screen().m_7933_(259, 0, 0);
        assertTrue(shown().contains("NEUER CODE"));
        game.screen().m_5534_('x', 0);
        press("9");
        press("C");
        // Neither the typed letter nor 9 then C stores a code from the screen alone; hasCode is
        // still false after the rejected packet below.
        assertTrue(shown().contains("NEUER CODE"));

        game.move(0.5, 64, 6.6);
        ModNetwork.sendToServer(new KeypadPacket.Enter(POS, "555"));
        // At z 6.6 the player is too far from the keypad and the server ignores the Enter packet;
        // at 5.9 the same packet stores the code.
        assertFalse(pad.hasCode());
        game.move(0.5, 64, 5.9);
        ModNetwork.sendToServer(new KeypadPacket.Enter(POS, "555"));
        assertTrue(pad.hasCode());
    }

    @Test
    void onlyTheOwnerResetsAnOpenKeypadBySneakClicking() {
        // Stores 123 with the test player as its owner.
        enter("123");
        game.sneak(true);
        game.use(POS);
        // A sneak-use on a closed keypad leaves the code.
        assertTrue(pad.hasCode(), "a closed keypad keeps its code");
        pad.open();
        // Sets the owner to a random UUID, so the test player no longer owns the code.
        pad.setCode("123", UUID.randomUUID());
        game.use(POS);
        assertTrue(pad.hasCode(), "not the owner");
        game.player.permissionLevel = 2;
        game.use(POS);
        // With permission level 2, the same player's sneak-use on the open keypad clears the code,
        // even though the player is not the owner.
        assertFalse(pad.hasCode());
        assertEquals("Keypad code cleared", game.player.actionBarMessages.get(0).getString());
        // After the code is cleared, the screen opens asking for a new code.
        assertTrue(shown().contains("NEUER CODE"));
    }

    /** Records the neighbour updates it gets. */
    static class Listener extends Block {
        /**
         * The positions that updates came from, in arrival order; duplicates are kept so the
         * number of updates can be checked.
         */
        final List<BlockPos> from = new ArrayList<>();

        Listener() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos fromPos, boolean moving) {
            from.add(fromPos);
        }
    }

    @Test
    void theBlockBehindIsUpdatedWhenTheKeypadOpensClosesOrGoes() {
        Direction back = game.level.m_8055_(POS).m_61143_(KeypadBlock.f_54117_).m_122424_();
        // back is the side opposite the keypad's facing property, and behind is the block the
        // keypad is mounted on.
        BlockPos behind = POS.m_121945_(back);
        Listener listener = new Listener();
        // The listener sits one block further back, so it only hears updates sent from the block
        // behind; flag 0 means placing it sends no updates itself.
        game.level.m_7731_(behind.m_121945_(back), listener.m_49966_(), 0);
        pad.open();
        game.tick(60);
        // Opening, and the closing 60 ticks later, each update the block behind once.
        assertEquals(List.of(behind, behind), listener.from);
        game.breakBlock(POS);
        // Breaking the keypad adds a third update.
        assertEquals(List.of(behind, behind, behind), listener.from);
    }

    @Test
    void codeOwnerAndLockAreSavedButNotTheMisses() {
        enter("123");
        enter("9");
        // Sets 123, then records two misses.
        enter("9");
        KeypadBlockEntity copy = new KeypadBlockEntity(POS, game.level.m_8055_(POS));
        copy.m_142466_(pad.m_187480_());
        // A new entity loads the saved tag and is then given the level.
        copy.m_142339_(game.level);
        assertTrue(copy.isOwner(game.player));
        // The owner is saved: the test player owns the copy, while a newly made player does not.
        assertFalse(copy.isOwner(new net.minecraft.server.level.ServerPlayer(game.level, UUID.randomUUID(), "Eve")));
        enter("9");
        assertTrue(pad.isLocked());
        // The pad's third miss locks it, yet the copy, loaded before that, still counts its own
        // first miss as 1/3, so misses were not saved.
        assertEquals("Falscher Code (1/3).", copy.enter("9", game.player));
        copy.m_142466_(pad.m_187480_());
        // Reloading from the pad's tag now carries the lock.
        assertTrue(copy.isLocked());
    }
}
