/*
 * Uploads the local player's skin to the server once per login: the login event arms a tick
 * counter, and the client tick handler waits until the skin reports loaded or the wait limit is
 * hit. It then reads the skin texture back from the GPU, samples it into a PlayerSkins.SIZE square
 * grid of ARGB bytes, deflates it and sends it with a slim-model flag in a PlayerSkinPacket. The
 * counter returns to -1 before the attempt, so a failure is logged and not retried until the next
 * login.
 */
package de.dalvalix.advanced_computer_technic.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic;
import de.dalvalix.advanced_computer_technic.computer.PlayerSkins;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.PlayerSkinPacket;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Once the local player's skin has loaded (or a timeout has passed), uploads it as a 64x64 pixel grid
 * to the server, once after joining.
 */
@Mod.EventBusSubscriber(modid = "advanced_computer_technic",
        bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SkinUploader {

    /**
     * -1 means idle; from 0 it counts end-phase ticks since login.
     */
    private static int waited = -1;
    /**
     * After 600 ticks the texture is read even if the skin has not reported loaded.
     */
    private static final int MAX_WAIT = 600;

    private SkinUploader() {
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        waited = 0;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        // Only the end phase counts, so the counter advances once per tick.
        if (event.phase != TickEvent.Phase.END || waited < 0) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // The counter does not advance until a local player exists.
        if (player == null) return;
        // At least 40 ticks pass before any check.
        if (++waited < 40) return;

        if (player.m_108559_() || waited >= MAX_WAIT) {
            // Disarmed before reading, so each login gives one attempt.
            waited = -1;
            try {
                byte[] raw = read(player);
                if (raw != null) {
                    // The slim flag is true only for the model name "slim".
                    ModNetwork.sendToServer(new PlayerSkinPacket(deflate(raw), "slim".equals(player.m_108564_())));
                }
            } catch (RuntimeException e) {
                AdvancedComputerTechnic.LOGGER.debug("Skin nicht gesendet", e);
            }
        }
    }

    /** @return 16384 bytes, four per pixel in A, R, G, B order, or null if the texture size is unusable. */
    private static byte[] read(LocalPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        AbstractTexture texture = mc.m_91097_().m_118506_(player.m_108560_());
        RenderSystem.bindTexture(texture.m_117963_());
        // GL_TEXTURE_2D, GL_TEXTURE_WIDTH / GL_TEXTURE_HEIGHT
        int w = GlStateManager._getTexLevelParameter(3553, 0, 4096);
        int h = GlStateManager._getTexLevelParameter(3553, 0, 4097);
        // Rejects empty or oversized textures, which makes read return null and nothing be sent.
        if (w <= 0 || h <= 0 || w > 2048 || h > 2048) return null;

        int size = PlayerSkins.SIZE;
        byte[] out = new byte[size * size * 4];
        try (NativeImage image = new NativeImage(w, h, false)) {
            // Copies mip level 0 of the bound texture into the image.
            image.m_85045_(0, false);
            // Example: a 128-wide skin gives scale 2 and samples every second pixel; widths of 64
            // or less use 1.
            int scale = Math.max(1, w / size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    int sx = x * scale;
                    int sy = y * scale;
                    // Rows past the texture height read as 0, so a 64x32 skin leaves its lower
                    // half as zero bytes.
                    int abgr = sy < h ? image.m_84985_(sx, sy) : 0;
                    int o = (y * size + x) * 4;
                    // The image pixel is ABGR; 0xFF112233 becomes A=FF, R=33, G=22, B=11.
                    out[o] = (byte) (abgr >>> 24);
                    out[o + 1] = (byte) (abgr & 0xFF);
                    out[o + 2] = (byte) ((abgr >> 8) & 0xFF);
                    out[o + 3] = (byte) ((abgr >> 16) & 0xFF);
                }
            }
        }
        return out;
    }

    private static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        d.setInput(raw);
        d.finish();
        // Initial capacity is a guess of a quarter of the input plus 64; the stream grows if
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length / 4 + 64);
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            // Drains compressed output in 8 KiB chunks until the deflater reports finished.
            out.write(buf, 0, d.deflate(buf));
        }
        // Releases the deflater's native resources.
        d.end();
        return out.toByteArray();
    }
}
