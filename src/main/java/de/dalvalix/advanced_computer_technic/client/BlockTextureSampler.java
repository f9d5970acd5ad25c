/*
 * On the client, a fixed number of ticks after login, averages the UP and NORTH faces of every
 * registered block whose default state renders as a model into small colour grids. It deflates the
 * result, splits it into BlockTexturesPacket chunks and sends at most six per tick to the server.
 * onLogin arms the delay and drops any old queue. onTick first drains the queue, then counts down
 * and builds a new one once. sample writes the stream, face averages one sprite, quad picks the
 * quad to sample, and deflate compresses.
 */
package de.dalvalix.advanced_computer_technic.client;

import com.mojang.blaze3d.platform.NativeImage;

import de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic;
import de.dalvalix.advanced_computer_technic.computer.BlockTextures;
import de.dalvalix.advanced_computer_technic.network.BlockTexturesPacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "advanced_computer_technic", value = Dist.CLIENT)
public final class BlockTextureSampler {
    private BlockTextureSampler() {}
    /**
     * -1 means idle; onLogin arms it with 60 ticks.
     */
    private static int delay = -1;
    /**
     * Null when nothing is queued; onTick clears it once it is empty.
     */
    private static ArrayDeque<BlockTexturesPacket> pending;

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        delay = 60;
        pending = null;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().f_91073_ == null) return;
        if (pending != null) {
            // Sending is limited to six packets per tick, so a large sample spreads over several
            // ticks.
            for (int i = 0; i < 6 && !pending.isEmpty(); i++) ModNetwork.sendToServer(pending.poll());
            if (pending.isEmpty()) pending = null;
        }
        if (delay < 0) return;
        // Example: with delay 60, the first 59 ticks return here and the 60th samples.
        if (--delay > 0) return;
        // Set before the work starts, so a failed sample is not retried until the next login.
        delay = -1;
        try {
            byte[] packed = deflate(sample());
            // Ceiling division: a length of exactly CHUNK gives one packet, and CHUNK+1 gives two;
            // the last part may be shorter.
            int total = (packed.length + BlockTexturesPacket.CHUNK - 1) / BlockTexturesPacket.CHUNK;
            pending = new ArrayDeque<>();
            for (int i = 0; i < total; i++) {
                int from = i * BlockTexturesPacket.CHUNK;
                byte[] part = Arrays.copyOfRange(packed, from, Math.min(packed.length, from + BlockTexturesPacket.CHUNK));
                pending.add(new BlockTexturesPacket(i, total, part));
            }
        } catch (IOException | RuntimeException e) {
            AdvancedComputerTechnic.LOGGER.debug("Kamera-Texturen nicht gesendet", e);
        }
    }

    /**
     * Stream layout: MAGIC, block count, then for each block its registry id followed by
     * TEXELS*TEXELS colours for UP and then NORTH, four bytes each.
     */
    private static byte[] sample() throws IOException {
        Minecraft mc = Minecraft.m_91087_();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        List<Block> blocks = new ArrayList<>();
        for (Block block : BuiltInRegistries.f_256975_) {
            BlockState s = block.m_49966_();
            // Blocks whose default state fails the m_60795_ test or does not render as MODEL are
            // skipped, so the count written matches the entries that follow.
            if (!s.m_60795_() && s.m_60799_() == RenderShape.MODEL) blocks.add(block);
        }
        out.writeInt(BlockTextures.MAGIC);
        out.writeInt(blocks.size());
        // A fixed seed makes quad selection repeatable between runs.
        RandomSource random = RandomSource.m_216335_(42L);
        final int t = BlockTextures.TEXELS;
        for (Block block : blocks) {
            BlockState state = block.m_49966_();
            BakedModel model = mc.m_91289_().m_110910_(state);
            out.writeInt(BuiltInRegistries.f_256975_.m_7447_(block));
            for (Direction face : new Direction[]{Direction.UP, Direction.NORTH}) {
                int[] colors;
                try {
                    colors = face(mc, model, state, face, random);
                } catch (RuntimeException e) {
                    colors = new int[t * t];
                    // If sampling throws, the face becomes a single opaque colour taken from
                    // m_284242_.
                    Arrays.fill(colors, 0xFF000000 | state.m_284242_(null, null).f_283871_);
                }
                for (int c : colors) {
                    // Bytes are written in A, R, G, B order.
                    out.writeByte(c >>> 24);
                    out.writeByte((c >> 16) & 0xFF);
                    out.writeByte((c >> 8) & 0xFF);
                    out.writeByte(c & 0xFF);
                }
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static int[] face(Minecraft mc, BakedModel model, BlockState state, Direction face, RandomSource random) {
        final int t = BlockTextures.TEXELS;
        BakedQuad quad = quad(model, state, face, random);
        // A model without quads falls back to the m_6160_ sprite and is left untinted.
        TextureAtlasSprite sprite = quad != null ? quad.m_173410_() : model.m_6160_();
        int tint = -1;
        if (quad != null && quad.m_111304_()) {
            tint = mc.m_91298_().m_92577_(state, null, null, quad.m_111305_());
        }
        NativeImage img = sprite.m_245424_().getOriginalImage();
        int w = sprite.m_245424_().m_246492_();
        // The height is capped at the width, so only the top square of a taller image is sampled.
        int h = Math.min(sprite.m_245424_().m_245330_(), w);
        int[] colors = new int[t * t];
        for (int ty = 0; ty < t; ty++) {
            for (int tx = 0; tx < t; tx++) {
                long r = 0, g = 0, b = 0, alpha = 0;
                int n = 0, all = 0;
                // Cell bounds. Example: TEXELS 4 and width 16 give tx 1 the range x 4..8; max
                // keeps at least one pixel when TEXELS exceeds the image size.
                int y0 = ty * h / t, y1 = Math.max(y0 + 1, (ty + 1) * h / t);
                int x0 = tx * w / t, x1 = Math.max(x0 + 1, (tx + 1) * w / t);
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        // The pixel is read as ABGR, so red is the low byte and blue is byte
                        // 16..23.
                        int abgr = img.m_84985_(x, y);
                        all++;
                        alpha += abgr >>> 24;
                        // Texels with alpha below 32 count toward the average alpha but not toward
                        // the colour.
                        if ((abgr >>> 24) < 32) continue;
                        r += abgr & 0xFF;
                        g += (abgr >> 8) & 0xFF;
                        b += (abgr >> 16) & 0xFF;
                        n++;
                    }
                }
                int ca = all == 0 ? 255 : (int) (alpha / all);
                // A cell with no opaque enough texel becomes mid grey.
                int cr = n == 0 ? 0x80 : (int) (r / n);
                int cg = n == 0 ? 0x80 : (int) (g / n);
                int cb = n == 0 ? 0x80 : (int) (b / n);
                if (tint != -1) {
                    // Tint multiplies each channel. Example: red 200 with tint red 128 gives
                    // 200*128/255 = 100.
                    cr = cr * ((tint >> 16) & 0xFF) / 255;
                    cg = cg * ((tint >> 8) & 0xFF) / 255;
                    cb = cb * (tint & 0xFF) / 255;
                }
                colors[ty * t + tx] = (ca << 24) | (cr << 16) | (cg << 8) | cb;
            }
        }
        return colors;
    }

    /**
     * Prefers quads culled to this face, then unculled ones. Among them it takes the first whose
     * m_111306_ equals face, otherwise the first quad, or null if there are none.
     */
    private static BakedQuad quad(BakedModel model, BlockState state, Direction face, RandomSource random) {
        List<BakedQuad> quads = model.m_213637_(state, face, random);
        if (quads.isEmpty()) quads = model.m_213637_(state, null, random);
        for (BakedQuad q : quads) if (q.m_111306_() == face) return q;
        return quads.isEmpty() ? null : quads.get(0);
    }

    /**
     * Uses maximum compression, runs until finished writes the whole stream through an 8 KiB
     * buffer, and end releases the Deflater's native resources.
     */
    private static byte[] deflate(byte[] raw) {
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length / 3 + 64);
        byte[] buf = new byte[8192];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }
}
