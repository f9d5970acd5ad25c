/*
 * Tests the security camera placed facing north one block up at POS, with the player south-west of
 * it. Name tags rename it, and sneak-uses turn it in steps. Plain uses print a status line, and
 * turn clamps pan and tilt, which survive a save and load with the name. Frames come from
 * camera.frame on a background render that the test polls with await. Other tests cover power and
 * refresh rules, wifi found from a powered router, and the camera list through chunk unload and
 * reload.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The security camera is named, turned, reports its status, renders frames and finds wifi. */
class CameraBlockEntityTest {
    /**
     * Each test starts a fresh game in placeCamera before running, so every test begins with an
     * unnamed, unpowered camera at pan 0.
     */
    private static final BlockPos POS = new BlockPos(0, 65, 3);
    private Game game;
    private CameraBlockEntity camera;

    @BeforeEach
    void placeCamera() {
        game = Game.start();
        game.move(0.5, 64, 0.5);
        game.look(Direction.SOUTH);
        assertTrue(game.place(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                new net.minecraft.resources.ResourceLocation("advanced_computer_technic", "security_camera")), POS, Direction.NORTH));
        camera = (CameraBlockEntity) game.level.m_7702_(POS);
    }

    private String lastActionBar() {
        var m = game.player.actionBarMessages;
        // Takes the newest message, as each use adds one more and earlier ones stay in the list.
        return m.get(m.size() - 1).getString();
    }

    /**
     * Tops the camera up by 1000 before every tick, so it stays powered for all ticks.
     */
    private void power(int ticks) {
        for (int i = 0; i < ticks; i++) {
            camera.receive(1000);
            game.tick(1);
        }
    }

    /**
     * Polls up to 600 times at 20 ms, about 12 seconds, for a non-null frame that is a different
     * object from not. fail never returns normally; its generic return only types the statement.
     */
    private static CameraFrame await(java.util.function.Supplier<CameraFrame> f, CameraFrame not) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            CameraFrame got = f.get();
            if (got != null && got != not) return got;
            Thread.sleep(20);
        }
        return fail("no frame rendered");
    }

    @Test
    void nameTagRenamesSneakClickPansAndClickShowsStatus() {
        // Two named tags are held so the count after renaming shows exactly one was used.
        ItemStack tag = new ItemStack(Items.f_42656_, 2).setHoverName(Component.m_237113_("Gate"));
        game.hold(tag);
        game.use(POS, Direction.NORTH);
        assertEquals("Gate", camera.getName());
        assertEquals(1, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals("Renamed to Gate", lastActionBar());

        game.hold(ItemStack.f_41583_);
        game.sneak(true);
        // Four sneak-uses take pan from 0 to 60, 15 degrees each; the fifth gives -60 instead of
        // continuing.
        for (int i = 0; i < 4; i++) game.use(POS, Direction.NORTH);
        assertEquals(60f, camera.getPan());
        assertEquals("Camera turned to 60 degrees", lastActionBar());
        game.use(POS, Direction.NORTH);
        assertEquals(-60f, camera.getPan());

        game.sneak(false);
        game.use(POS, Direction.NORTH);
        // The status line carries the default tilt of 18 along with the new name and pan.
        assertEquals("Camera Gate - pan -60 - tilt 18", lastActionBar());
        // The client copy follows pan and tilt through the update tag.
        assertEquals(-60f, ((CameraBlockEntity) game.clientLevel.m_7702_(POS)).getPan());
    }

    @Test
    void namesAreCutAndTheCreativePlayerKeepsTheTag() {
        // The default name is "Kamera-" plus the low 16 bits of POS.m_121878_() as four upper-case
        // hex digits.
        assertEquals(String.format("Kamera-%04X", POS.m_121878_() & 0xFFFF), camera.getName());
        game.player.m_150110_().f_35937_ = true;
        ItemStack tag = new ItemStack(Items.f_42656_).setHoverName(Component.m_237113_("abcdefghijklmnopqrstuvwxyz"));
        game.hold(tag);
        game.use(POS, Direction.NORTH);
        // The 26-letter name is cut to its first 24 letters, and with the flag set on the player
        // the tag count stays 1.
        assertEquals("abcdefghijklmnopqrstuvwx", camera.getName());
        assertEquals(1, game.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // An unnamed tag or a held item while sneaking only shows the status.
        game.hold(new ItemStack(Items.f_42656_));
        game.sneak(true);
        game.use(POS, Direction.NORTH);
        assertEquals(0f, camera.getPan());
        assertTrue(lastActionBar().startsWith("Camera abcdefghijklmnopqrstuvwx - pan 0"));
    }

    @Test
    void turnClampsAndPanTiltAndNameAreSaved() {
        // Pan clamps to -80..80 and tilt to -40..70: 120 gives 80, -60 gives -40, -95 gives -80,
        // and 99 gives 70.
        camera.turn(120, -60);
        assertEquals(80f, camera.getPan());
        assertEquals(-40f, camera.getTilt());
        camera.turn(-95, 99);
        assertEquals(-80f, camera.getPan());
        assertEquals(70f, camera.getTilt());
        camera.setName("Hof");
        CompoundTag saved = camera.m_187480_();
        // A new block entity built from the same state reads the saved tag and gets back name, pan
        // and tilt.
        CameraBlockEntity loaded = new CameraBlockEntity(POS, camera.m_58900_());
        loaded.m_142466_(saved);
        assertEquals("Hof", loaded.getName());
        assertEquals(-80f, loaded.getPan());
        assertEquals(70f, loaded.getTilt());
        // An old save without a tilt keeps the default.
        CameraBlockEntity bare = new CameraBlockEntity(POS, camera.m_58900_());
        bare.m_142466_(new CompoundTag());
        assertEquals(18f, bare.getTilt());
    }

    @Test
    void framesNeedPowerAndRenderOncePerStageAndInterval() throws InterruptedException {
        // Without power no frame is given, and none is started.
        assertNull(camera.frame(0));
        power(2);
        assertTrue(camera.isPowered());
        CameraFrame first = await(() -> camera.frame(0), null);
        // The stage 0 frame is 320 by 180, so it holds 57600 pixels.
        assertEquals(320, first.width());
        assertEquals(320 * 180, first.pixels().length);
        // Within the interval no new render starts: the same frame comes back.
        Thread.sleep(100);
        // 100 ms later the same object comes back, so the refresh interval is longer than that.
        assertSame(first, camera.frame(0));
        assertSame(first.pixels(), camera.frame());
        // A stage without its own frame answers with a lower stage's frame at once.
        assertSame(first, camera.frame(99));
        // Stage 2 renders separately at 1280 wide; await waits until it is a new object.
        CameraFrame hd = await(() -> camera.frame(2), first);
        assertEquals(1280, hd.width());
        // Turning asks for a fresh picture at once, without waiting for the interval.
        camera.turn(80, 18);
        CameraFrame turned = await(() -> camera.frame(0), first);
        // A pan of 80 must give different pixels, compared by array hash.
        assertNotEquals(java.util.Arrays.hashCode(first.pixels()), java.util.Arrays.hashCode(turned.pixels()));
        // Ten more powered ticks let the interval pass, so another frame object arrives.
        power(10);
        assertNotSame(turned, await(() -> camera.frame(0), turned));
        camera.setEnergy(0);
        // One tick after energy is set to 0, frames are null again.
        game.tick(1);
        assertNull(camera.frame(0));
    }

    @Test
    void wifiInRangeIsFoundAndServerCamerasAreListed() {
        // The router stands ten blocks along x from the camera, and the test expects that distance
        // to be in range.
        BlockPos routerPos = POS.m_7918_(10, 0, 0);
        assertTrue(game.place(ModItems.ROUTER.get(), routerPos));
        RouterBlockEntity router = (RouterBlockEntity) game.level.m_7702_(routerPos);
        for (int i = 0; i < 2; i++) {
            router.receive(1000);
            camera.receive(1000);
            game.tick(1);
        }
        // The first tick scanned before the router had power; the next scan comes 40 ticks later.
        assertNull(camera.getWifi());
        for (int i = 0; i < 40; i++) {
            router.receive(1000);
            game.tick(1);
        }
        assertSame(router, camera.getWifi());

        // Only the server level lists the camera; the client level's list stays empty.
        assertEquals(List.of(camera), CameraBlockEntity.all(game.level));
        assertTrue(CameraBlockEntity.all(game.clientLevel).isEmpty());
        // An unloaded chunk drops the camera from the list; loaded again, it is back and working.
        game.level.unloadChunk(0, 0);
        assertTrue(CameraBlockEntity.all(game.level).isEmpty());
        game.level.m_6325_(0, 0);
        assertEquals(List.of(camera), CameraBlockEntity.all(game.level));
        assertSame(camera, game.level.m_7702_(POS));
        // Breaking the block takes the camera off the list as well.
        game.breakBlock(POS);
        assertTrue(CameraBlockEntity.all(game.level).isEmpty());
    }
}
