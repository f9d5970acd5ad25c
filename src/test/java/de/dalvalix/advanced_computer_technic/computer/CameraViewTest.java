/*
 * Checks CameraView's traced pictures: capture() gathers the world around an eye position, and
 * render() turns that capture into an ARGB pixel array for a given yaw, pitch and size. Each test
 * starts a world with a floor at y 63 over x -6..6 and z -2..14, then places blocks in front of
 * the eye. The checks compare pixel channels against each other rather than exact colours. Other
 * tests feed deflated data into BlockTextures and PlayerSkins and check qualityFor against the
 * configured cap.
 */
package de.dalvalix.advanced_computer_technic.computer;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.Config;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.Deflater;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A camera picture is traced through the captured world. */
class CameraViewTest {
    private Game game;

    @BeforeEach
    void world() {
        game = Game.start();
        game.move(0.5, 64, -40.5);          // the player stands behind every camera here
        // The floor lies one block below y 64, where the test blocks and the player stand.
        fill(Blocks.f_50069_, -6, 63, -2, 6, 63, 14);
    }

    private void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            game.level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** The centre pixel (or, with dy, a pixel dy rows from the centre) of a small picture. */
    private int shot(Vec3 eye, float yaw, float pitch, int dy) {
        // A fresh capture for every shot, so blocks placed after an earlier shot are seen.
        CameraView.Scene scene = CameraView.capture(game.level, eye);
        int[] img = CameraView.render(scene, eye, yaw, pitch, 33, 19);
        assertEquals(33 * 19, img.length);
        // Row 9 and column 16 are the centre of 33 by 19; dy -9 picks the top row (index 16), dy 9
        // the bottom (18*33+16 = 610).
        return img[(9 + dy) * 33 + 16];
    }

    /**
     * Channel helpers for ARGB ints; lum is the plain sum, from 0 to 765.
     */
    private static int r(int c) { return c >> 16 & 255; }
    private static int g(int c) { return c >> 8 & 255; }
    private static int b(int c) { return c & 255; }
    private static int lum(int c) { return r(c) + g(c) + b(c); }

    private static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        // Frees the deflater's native memory.
        d.end();
        return out.toByteArray();
    }

    @Test
    void pictureShowsTheBlocksInFrontUnderTheSky() {
        // A wall three blocks high at z 8, straight ahead of an eye looking along yaw 0.
        fill(Blocks.f_50440_, -6, 64, 8, 6, 66, 8);
        Vec3 eye = new Vec3(0.5, 65.5, 0.5);
        // The centre hits the wall, the top row the sky and the bottom row the floor.
        int wall = shot(eye, 0, 0, 0), sky = shot(eye, 0, 0, -9), floor = shot(eye, 0, 0, 9);
        // The wall pixel is fully opaque.
        assertEquals(0xFF, wall >>> 24);
        assertTrue(g(wall) > r(wall) + 20 && g(wall) > b(wall) + 50, Integer.toHexString(wall));
        assertTrue(b(sky) > r(sky) + 30, Integer.toHexString(sky));
        assertTrue(Math.abs(r(floor) - b(floor)) < 12 && lum(floor) > 200, Integer.toHexString(floor));

        // facing south, east is on the viewer's left: dirt east of the camera lands in the left half
        fill(Blocks.f_50493_, 2, 64, 8, 6, 66, 8);
        int[] img = CameraView.render(CameraView.capture(game.level, eye), eye, 0, 0, 33, 19);
        // Columns 4 and 28 lie left and right of the centre on the middle row.
        int left = img[9 * 33 + 4], right = img[9 * 33 + 28];
        assertTrue(r(left) > b(left) + 30, Integer.toHexString(left));
        assertTrue(g(right) > r(right) + 20, Integer.toHexString(right));
    }

    @Test
    void uploadedTexturesReplaceMapColoursAndTheirHolesLetRaysThrough() throws IOException {
        fill(Blocks.f_50440_, -6, 64, 8, 6, 66, 8);
        // One block between the eye and the wall, on the line of sight.
        game.level.m_7731_(new BlockPos(0, 65, 4), Blocks.f_50493_.m_49966_(), 3);
        Vec3 eye = new Vec3(0.5, 65.5, 0.5);
        int dirt = shot(eye, 0, 0, 0);
        assertTrue(r(dirt) > b(dirt) + 30, Integer.toHexString(dirt));      // map colour of dirt

        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        out.writeInt(BlockTextures.MAGIC);
        // Header of magic and entry count; then, per entry, a registry id and 512 ARGB ints.
        out.writeInt(2);
        out.writeInt(BuiltInRegistries.f_256975_.m_7447_(Blocks.f_50440_));
        for (int k = 0; k < 512; k++) out.writeInt(0xFFFF0000);             // opaque red
        out.writeInt(BuiltInRegistries.f_256975_.m_7447_(Blocks.f_50493_));
        // The low alpha of 0x10 makes this block's texture see-through here.
        for (int k = 0; k < 512; k++) out.writeInt(0x10FFFFFF);             // a hole
        byte[] packed = deflate(raw.toByteArray());
        UUID id = game.player.m_20148_();
        // The packed data is sent in two parts, 0 of 2 and 1 of 2; after the first part the
        // textures are not ready.
        BlockTextures.receive(id, 0, 2, java.util.Arrays.copyOf(packed, 10));
        assertFalse(BlockTextures.ready());
        BlockTextures.receive(id, 1, 2, java.util.Arrays.copyOfRange(packed, 10, packed.length));

        int seen = shot(eye, 0, 0, 0);
        // The ray passes the see-through block and meets the wall's red texture.
        assertTrue(r(seen) > g(seen) + 60 && r(seen) > b(seen) + 60, Integer.toHexString(seen));
    }

    @Test
    void waterTintsTheFloorBlue() {
        Vec3 eye = new Vec3(0.5, 70.5, 4.5);
        // Pitch 89 looks almost straight down at the floor, from six blocks up.
        int dry = shot(eye, 0, 89, 0);
        // Fills four layers, y 64..67, over the whole floor area.
        fill(Blocks.f_49990_, -6, 64, -2, 6, 67, 14);
        int wet = shot(eye, 0, 89, 0);
        assertTrue(Math.abs(b(dry) - r(dry)) < 12, Integer.toHexString(dry));
        assertTrue(b(wet) > r(wet) + 25 && b(wet) > g(wet), Integer.toHexString(wet));
        assertTrue(lum(wet) > 150, "the floor stays lit under shallow water: " + Integer.toHexString(wet));
    }

    @Test
    void theMorningSunCastsShadowsToTheWest() {
        Vec3 eye = new Vec3(0.5, 68.5, 4.5);
        // The lit reference is taken first, before the wall exists.
        int lit = shot(eye, 0, 89, 0);
        fill(Blocks.f_50069_, 3, 64, -2, 3, 70, 10);       // a wall east of the spot
        int shaded = shot(eye, 0, 89, 0);
        // The shaded shot must fall below 70% of the lit brightness.
        assertTrue(lum(shaded) < lum(lit) * 0.7, Integer.toHexString(lit) + " " + Integer.toHexString(shaded));
    }

    @Test
    void playersWearTheirUploadedSkinAndInvisibleOnesAreNotSeen() {
        // The player stands five blocks in front of the eye, in its line of sight.
        game.move(0.5, 64, 5.5);
        Vec3 eye = new Vec3(0.5, 65.0, 0.5);
        int plain = shot(eye, 0, 0, 0);
        assertTrue(b(plain) > r(plain) + 40 && g(plain) > r(plain) + 40, Integer.toHexString(plain));

        byte[] raw = new byte[PlayerSkins.RAW_BYTES];
        // Every four-byte group starts 255, 220 and leaves the rest 0; the pixel seen on the
        // player then turns red-dominant.
        for (int i = 0; i < raw.length; i += 4) { raw[i] = (byte) 255; raw[i + 1] = (byte) 220; }
        // Same raw length and deflate packing that the skin test sends; slim is off.
        PlayerSkins.receive(game.player.m_20148_(), deflate(raw), false);
        int skinned = shot(eye, 0, 0, 0);
        assertTrue(r(skinned) > g(skinned) + 60 && r(skinned) > b(skinned) + 60, Integer.toHexString(skinned));

        game.player.m_6842_(true);
        // With the player hidden, the ray goes on past it and the pixel tests as blue-dominant.
        int empty = shot(eye, 0, 0, 0);
        assertTrue(b(empty) > r(empty) + 30 && b(empty) > g(empty), Integer.toHexString(empty));
    }

    @Test
    void nightPicturesAreGreenishGreyAndQualityFollowsTheCap() {
        // A night time; the shot five rows below the centre then has equal red and blue and more
        // green.
        game.level.setDayTime(18_000);
        int c = shot(new Vec3(0.5, 65.5, 0.5), 0, 0, 5);
        assertEquals(r(c), b(c));
        assertTrue(g(c) > b(c));

        // Saved so the finally block can restore the shared config for other tests.
        int max = Config.CAMERA_QUALITY.get();
        try {
            // Worked thresholds under the saved cap: 320 gives 0, 321 gives 1 and 1280 gives 2.
            assertEquals(0, CameraView.qualityFor(320));
            assertEquals(1, CameraView.qualityFor(321));
            assertEquals(2, CameraView.qualityFor(1280));
            // A lower cap limits the result: 1280 drops to 1, and with cap 0 even 641 gives 0.
            Config.CAMERA_QUALITY.set(1);
            assertEquals(1, CameraView.qualityFor(1280));
            Config.CAMERA_QUALITY.set(0);
            assertEquals(0, CameraView.qualityFor(641));
        } finally {
            Config.CAMERA_QUALITY.set(max);
        }
    }
}
