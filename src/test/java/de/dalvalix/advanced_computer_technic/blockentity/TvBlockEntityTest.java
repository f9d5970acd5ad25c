/*
 * Drives a TV block entity through a simulated game with the player north of it, looking south. A
 * plain click opens the tuner and a sneaking click reports status. The tests cover still frames, a
 * computer screen mirrored over a data-port wire, a security camera's picture, the client-side
 * copy, and saving and loading. The helpers build each scene: game places the player, place puts a
 * block and casts what is found there, power fills device buffers and ticks, and wired links a
 * computer to the TV.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.client.TunerScreen;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.OpenTunerPacket;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.PixelScreen;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;
import host.Game;
import host.Loader;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The TV — tuner and status on click, frames, live camera and computer mirror, client sync, saving. */
class TvBlockEntityTest {
    /**
     * TV and SOURCE are three blocks apart along x at the same height; the tests put a computer or
     * camera at SOURCE and point the TV at that position.
     */
    static final BlockPos TV = new BlockPos(2, 64, 2), SOURCE = new BlockPos(5, 64, 2);

    /**
     * The player stands one and a half blocks north of TV, facing it, so later clicks and
     * placements aim at the TV.
     */
    static Game game() {
        Game g = Game.start();
        g.move(2.5, 64, 0.5);
        g.look(Direction.SOUTH);
        return g;
    }

    /**
     * Fails the test if placement is refused; the cast throws ClassCastException when the object
     * found at pos is not a T, so a wrong block shows up at once.
     */
    static <T> T place(Game g, ItemLike item, BlockPos pos, Class<T> type) {
        assertTrue(g.place(item, pos));
        return type.cast(g.level.m_7702_(pos));
    }

    /** A generator's plain way: a full buffer, then ticks so POWERED settles. */
    static void power(Game g, PoweredDeviceBlockEntity... devices) {
        // One receive up to capacity is enough for a short check; a test that needs power over
        // many ticks tops it up itself.
        for (PoweredDeviceBlockEntity d : devices) d.receive(d.getCapacity());
        g.tick(3);
    }

    /**
     * Only the id computer is looked up under the addon's namespace, so security_camera and the
     * rest resolve under MOD_ID.
     */
    static ItemLike item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.equals("computer") ? Loader.ADDON_ID : Loader.MOD_ID, id));
    }

    /**
     * The text starts at column 0 of row 0, so text("SAVED") has 'D' at column 4.
     */
    static TvFrame text(String s) {
        TvFrame f = new TvFrame();
        f.text(0, 0, s, 0, 15);
        return f;
    }

    /** A device as a computer wired to its data port reaches it: among its wired block entities, as a ComputerLinks type. */
    static <T> T wired(ComputerBlockEntity pc, WireNodeBlockEntity device, int dataPort, Class<T> type) {
        // Port 2 is the computer's end of the link; the test fails if connect refuses, or if no
        // wired entity is of the requested type.
        assertTrue(WireNodeBlockEntity.connect(device, dataPort, pc, 2));
        return pc.getWiredBlockEntities().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /**
     * Reads the newest action-bar message and throws if the player has received none.
     */
    static String status(Game g) {
        return g.player.actionBarMessages.get(g.player.actionBarMessages.size() - 1).getString();
    }

    @Test
    void clickOpensTheTunerAndSneakClickTellsTheStatus() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        tv.setFrequency(1234);
        g.hold(ItemStack.f_41583_);

        // An empty-handed click answers CONSUME and sends the stored frequency, which the tuner
        // shows in tenths: 1234 appears as 123.4.
        assertEquals(InteractionResult.CONSUME, g.use(TV));
        Object sent = ModNetwork.CHANNEL.sent.get(ModNetwork.CHANNEL.sent.size() - 1).decoded();
        assertEquals(new OpenTunerPacket(TV, 1234), sent);
        TunerScreen screen = assertInstanceOf(TunerScreen.class, g.screen());
        assertEquals("123.4", screen.m_6702_().stream().filter(w -> w instanceof EditBox)
                .map(w -> ((EditBox) w).m_94155_()).findFirst().orElseThrow());
        g.closeScreen();

        g.sneak(true);
        g.use(TV);
        // Sneaking turns the click into a status report: with no power and no frame it reads off
        // and no signal.
        assertEquals("TV off - 123.4 MHz - no signal", status(g));
        power(g, tv);
        tv.showFrame(text("HI"));
        g.use(TV);
        // Power plus a shown frame flips both parts to on and signal.
        assertEquals("TV on - 123.4 MHz - signal", status(g));

        // with something in hand the click is that item's
        int messages = g.player.actionBarMessages.size();
        g.hold(new ItemStack(ModItems.TV.get()));
        // With the TV item in hand the click passes on, and the message count stays the same.
        assertEquals(InteractionResult.PASS, g.use(TV));
        assertEquals(messages, g.player.actionBarMessages.size());
    }

    @Test
    void framesAreCopiesAndAFrequencyChangeClearsThem() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        TvFrame f = text("A");
        tv.showFrame(f);
        f.text(0, 0, "B", 0, 15);
        // showFrame keeps its own copy, so writing B into f afterward still leaves A on the TV.
        assertEquals('A', tv.getFrame().charAt(0, 0));

        tv.setFrequency(1000); // unchanged: the picture stays
        assertNotNull(tv.getFrame());
        // Frequencies are clamped to 10..9999, and a change drops the frame: 5 becomes 10 and
        // clears it, 12000 becomes 9999.
        tv.setFrequency(5);
        assertNull(tv.getFrame());
        assertEquals(10, tv.getFrequency());
        tv.setFrequency(12000);
        assertEquals(9999, tv.getFrequency());
    }

    @Test
    void mirrorRefreshesEveryFiveTicksWhilePoweredAndWatched() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        ComputerBlockEntity pc = place(g, item("computer"), SOURCE, ComputerBlockEntity.class);
        PixelScreen screen = pc.getPixels();
        screen.fill(0x112233);

        // The TV, reached over the wire on data port 2, is told to mirror the screen at SOURCE;
        // without power two ticks bring nothing.
        wired(pc, tv, 2, ComputerLinks.Tv.class).mirror(SOURCE);
        g.tick(2);
        assertNull(tv.getFrame(), "no power, no picture");

        power(g, tv);
        // Within five powered ticks the first copy arrives: 320 pixels wide, with the fill colour
        // in pixel 0.
        g.tick(5);
        TvFrame first = tv.getFrame();
        assertTrue(first.hasImage());
        assertEquals(320, first.imageWidth());
        assertEquals(0x112233, first.image()[0]);

        screen.setPixel(0, 0, 0xABCDEF);
        // Ticks at most five times until a new frame object replaces first, which lines the test
        // up with the refresh cycle.
        for (int i = 0; i < 5 && tv.getFrame() == first; i++) g.tick(1);
        TvFrame refreshed = tv.getFrame();
        assertEquals(0xABCDEF, refreshed.image()[0]);
        // Four more ticks keep the same object and the fifth brings a new one even though the
        // screen did not change, so each refresh builds a fresh frame.
        g.tick(4);
        assertSame(refreshed, tv.getFrame());
        g.tick(1);
        assertNotSame(refreshed, tv.getFrame());

        // an inactive screen keeps the last picture
        screen.setActive(false);
        TvFrame kept = tv.getFrame();
        g.tick(10);
        assertSame(kept, tv.getFrame());

        // nobody within 64 blocks: no refresh
        screen.setPixel(1, 0, 0x445566);
        // At z 90.5 the player is about 88 blocks from the TV, beyond the 64-block range, so the
        // changed pixel is never picked up.
        g.move(2.5, 64, 90.5);
        g.tick(10);
        assertSame(kept, tv.getFrame());

        // showFrame ends the live source
        g.move(2.5, 64, 0.5);
        tv.showFrame(text("STILL"));
        g.tick(10);
        // The still frame holds text only and survives ten ticks, so the mirror no longer
        // overwrites it.
        assertFalse(tv.getFrame().hasImage());
        assertEquals('S', tv.getFrame().charAt(0, 0));
    }

    @Test
    void cameraSourceClearsWithoutAPictureAndIsDroppedWhenGone() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        CameraBlockEntity cam = place(g, item("security_camera"), SOURCE, CameraBlockEntity.class);
        // This computer only serves to send showCamera to the TV over the wire.
        ComputerBlockEntity pc = place(g, item("computer"), TV.m_7918_(-2, 0, 0), ComputerBlockEntity.class);
        power(g, tv);

        tv.showFrame(text("OLD"));
        wired(pc, tv, 2, ComputerLinks.Tv.class).showCamera(SOURCE); // the camera has no power, so no picture
        g.tick(1);
        // Switching to an unpowered camera clears the old frame instead of keeping OLD.
        assertNull(tv.getFrame());

        power(g, tv, cam);
        // The picture arrives on the camera's own schedule, so the loop waits by wall clock for up
        // to 20 seconds, ticking and pausing 2 ms each round.
        long until = System.currentTimeMillis() + 20_000;
        while ((tv.getFrame() == null || !tv.getFrame().hasImage()) && System.currentTimeMillis() < until) {
            tv.receive(100); // the generator keeps both running while the camera renders in the background
            cam.receive(100);
            g.tick(1);
            java.util.concurrent.locks.LockSupport.parkNanos(2_000_000);
        }
        assertTrue(tv.getFrame().hasImage(), "the camera's picture reaches the screen");
        assertTrue(tv.getFrame().imageWidth() >= 320);

        // the camera goes: the last picture stays and the source is dropped for good
        TvFrame last = tv.getFrame();
        // Overwriting SOURCE with another block removes the camera; eleven ticks later the last
        // picture is still shown.
        g.level.m_7731_(SOURCE, Blocks.f_50069_.m_49966_(), 3);
        g.tick(11);
        assertSame(last, tv.getFrame());
        g.level.m_7731_(SOURCE, Blocks.f_50016_.m_49966_(), 3);
        // A new powered camera at the same position does not bring the picture back within 20
        // ticks, because the source was dropped.
        CameraBlockEntity again = place(g, item("security_camera"), SOURCE, CameraBlockEntity.class);
        power(g, again);
        g.tick(20);
        assertSame(last, tv.getFrame());
    }

    @Test
    void theClientCopyIsUpdatedAtMostEveryThirdTick() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        power(g, tv);
        // copy is the client level's TV, which changes only when a sync arrives.
        TvBlockEntity copy = (TvBlockEntity) g.clientLevel.m_7702_(TV);

        tv.showFrame(text("A"));
        g.tick(1);
        assertEquals('A', copy.getFrame().charAt(0, 0));
        tv.showFrame(text("B"));
        g.tick(1);
        tv.showFrame(text("C"));
        g.tick(1);
        // B and C follow one tick apart; two ticks after A the client still shows A and never sees
        // B.
        assertEquals('A', copy.getFrame().charAt(0, 0));
        g.tick(1);
        // C arrives on the next tick, three ticks after A.
        assertEquals('C', copy.getFrame().charAt(0, 0));
        tv.setFrequency(777);
        // The frequency change reaches the client within three ticks and carries the cleared frame
        // with it.
        g.tick(3);
        assertEquals(777, copy.getFrequency());
        assertNull(copy.getFrame());
    }

    @Test
    void frameFrequencyAndLiveSourceAreSavedAndLoaded() {
        Game g = game();
        TvBlockEntity tv = place(g, ModItems.TV.get(), TV, TvBlockEntity.class);
        ComputerBlockEntity pc = place(g, item("computer"), SOURCE, ComputerBlockEntity.class);
        tv.setFrequency(4321);
        tv.showFrame(text("SAVED"));
        // withFrame holds 4321 and SAVED; withMirror adds the mirror source at SOURCE.
        CompoundTag withFrame = tv.m_187480_();
        tv.mirror(SOURCE);
        CompoundTag withMirror = tv.m_187480_();
        assertFalse(tv.m_5995_().m_128441_("Mirror"), "the client never learns the source");

        BlockPos other = new BlockPos(0, 64, 2);
        // A second TV at (0, 64, 2) shows that the tag alone carries the state: 4321, and the D at
        // column 4 of SAVED.
        TvBlockEntity loaded = place(g, ModItems.TV.get(), other, TvBlockEntity.class);
        loaded.m_142466_(withFrame);
        assertEquals(4321, loaded.getFrequency());
        assertEquals('D', loaded.getFrame().charAt(4, 0));

        loaded.m_142466_(withMirror);
        pc.getPixels().fill(0x00FF00);
        power(g, loaded);
        // After withMirror is loaded, the three ticks inside power are enough for the filled
        // computer screen to appear as an image.
        assertTrue(loaded.getFrame().hasImage(), "the loaded TV mirrors the computer again");

        CompoundTag bad = new CompoundTag();
        bad.m_128405_("Frequency", 50_000);
        // A tag holding only an out-of-range Frequency clamps it to 9999 and, with no frame in it,
        // leaves the frame null.
        loaded.m_142466_(bad);
        assertEquals(9999, loaded.getFrequency());
        assertNull(loaded.getFrame());
    }
}
