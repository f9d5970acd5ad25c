/*
 * Drives a started game through client ticks and checks that the local player's skin reaches the
 * server's per-player store. The upload happens on the fortieth tick after login. When no skin is
 * loaded yet, the upload waits for a readable texture and gives up after six hundred ticks.
 * Textures of any size are scaled onto 64 by 64, and the server checks the packed pixel data. Each
 * login starts a fresh Game, and kept() reads the store for whichever player the latest login
 * created.
 */
package de.dalvalix.advanced_computer_technic.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import de.dalvalix.advanced_computer_technic.computer.PlayerSkins;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.PlayerSkinPacket;
import host.Game;
import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;
import net.minecraft.client.renderer.texture.DynamicTexture;
import org.junit.jupiter.api.Test;

/** After login the client uploads its skin; the server keeps it per player. */
class SkinUploaderTest {
    /**
     * Replaced by every login, so each helper looks at the newest game's players.
     */
    Game game;

    /** A skin whose ABGR pixel at x, y holds x in red, y in green and 0x40 in blue. */
    private static NativeImage skin(int w, int h) {
        NativeImage image = new NativeImage(w, h, false);
        // Worked example: x 5, y 7 writes ABGR 0xFF400705, which the server keeps as ARGB
        // 0xFF050740, as asserted below.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.m_84988_(x, y, 0xFF400000 | (y & 0xFF) << 8 | (x & 0xFF));
        return image;
    }

    private void login(NativeImage texture) {
        game = Game.start();
        // A null texture leaves the player with no loaded skin, which the waiting test relies on.
        if (texture != null) loadSkin(texture);
    }

    private void loadSkin(NativeImage texture) {
        game.minecraft.m_91097_().m_118495_(game.localPlayer.m_108560_(), new DynamicTexture(texture));
    }

    private PlayerSkins.Skin kept() {
        return PlayerSkins.get(game.player.m_20148_());
    }

    @Test
    void skinIsUploadedFortyTicksAfterLogin() {
        login(skin(64, 64));
        // Set after login but before the upload tick, so the packet still carries the slim flag.
        game.localPlayer.modelName = "slim";
        var sent = ModNetwork.CHANNEL.sent;
        // Only entries added after this mark are counted below.
        int before = sent.size();
        // Thirty-nine ticks are one short of the upload; the next single tick sends it.
        game.tick(39);
        assertNull(kept());
        game.tick(1);
        assertInstanceOf(PlayerSkinPacket.class, sent.get(sent.size() - 1).decoded());
        PlayerSkins.Skin skin = kept();
        assertTrue(skin.slim());
        assertEquals(64 * 64, skin.pixels().length);
        assertEquals(0xFF_05_07_40, skin.pixels()[7 * 64 + 5]); // A, R, G, B
        // Fifty more ticks must not produce a second skin packet.
        game.tick(50);
        assertEquals(1, sent.subList(before, sent.size()).stream()
                .filter(s -> s.decoded() instanceof PlayerSkinPacket).count(), "sent once");
        game.stop();
        assertNull(PlayerSkins.get(game.player.m_20148_()), "cleared when the server stops");
    }

    @Test
    void uploadWaitsForTheSkinAndGivesUpAfterSixHundredTicks() {
        login(null);
        game.tick(100);
        assertNull(kept());
        loadSkin(skin(64, 64));
        // Once a readable skin is loaded, the very next tick uploads it.
        game.tick(1);
        assertNotNull(kept());

        login(null);
        game.tick(600); // tried once, on the 16x16 missing texture, which cannot be read
        assertNull(kept());
        loadSkin(skin(64, 64));
        game.tick(100);
        assertNull(kept(), "no second try before the next login");
    }

    @Test
    void texturesAreScaledToSixtyFourSquare() {
        login(skin(128, 128));
        game.tick(40);
        // A 128-square source is halved: target pixel 5, 7 comes from source 10, 14, giving red
        // 0x0A and green 0x0E.
        assertEquals(0xFF_0A_0E_40, kept().pixels()[7 * 64 + 5], "every second texel");
        assertFalse(kept().slim());

        login(skin(64, 32)); // an old skin leaves the lower half empty
        game.tick(40);
        // Row 31 is the last source row of a 64 by 32 skin, so green is 0x1F; from row 32 on there
        // is no source and the pixel stays 0.
        assertEquals(0xFF_05_1F_40, kept().pixels()[31 * 64 + 5]);
        assertEquals(0, kept().pixels()[32 * 64 + 5]);

        // A texture 2049 wide is not uploaded at all.
        login(skin(2049, 1));
        game.tick(40);
        assertNull(kept());
    }

    private static byte[] deflate(int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(out)) {
            d.write(new byte[n]);
        }
        return out.toByteArray();
    }

    @Test
    void serverRefusesWrongSizesAndBrokenData() throws Exception {
        UUID id = UUID.randomUUID();
        // Four bytes short and four bytes over are both refused, so the inflated length must equal
        // RAW_BYTES exactly.
        PlayerSkins.receive(id, deflate(PlayerSkins.RAW_BYTES - 4), false);
        assertNull(PlayerSkins.get(id));
        PlayerSkins.receive(id, deflate(PlayerSkins.RAW_BYTES + 4), false);
        assertNull(PlayerSkins.get(id));
        // Bytes that are not a deflate stream store nothing.
        PlayerSkins.receive(id, new byte[] {1, 2, 3, 4, 5, 6}, false);
        assertNull(PlayerSkins.get(id));
        byte[] cut = deflate(PlayerSkins.RAW_BYTES);
        // A stream cut in half does not inflate to the full length and is refused.
        PlayerSkins.receive(id, java.util.Arrays.copyOf(cut, cut.length / 2), false);
        assertNull(PlayerSkins.get(id));
        // The whole stream of zero bytes is accepted, and its first pixel reads 0.
        PlayerSkins.receive(id, cut, true);
        assertEquals(0, PlayerSkins.get(id).pixels()[0]);

        // more than 17408 packed bytes do not get through the channel
        game = Game.start();
        // The send fails, so the server never stores a skin for this player.
        assertThrows(RuntimeException.class,
                () -> ModNetwork.sendToServer(new PlayerSkinPacket(new byte[17409], false)));
        assertNull(kept());
    }
}
