/*
 * Holds a server-wide table of block texture colors for camera rendering, filled from a compressed
 * upload that a player sends in numbered parts. receive joins the parts in order, then inflates
 * and parses the result into a map from block id to 512 ARGB colors. of looks up a block state's
 * entry. Until one upload succeeds, ready is false and of returns null. Once a table is loaded,
 * further uploads are ignored until onServerStopped clears everything.
 */
package de.dalvalix.advanced_computer_technic.computer;

import de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Inflater;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Blocktexturen für die Kamera-Darstellung; die Tabelle wird von einem Spieler
 * komprimiert und in Teilen hochgeladen.
 */
@Mod.EventBusSubscriber(modid = "advanced_computer_technic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockTextures {
    /** Kantenlänge einer Blocktextur in Texeln. */
    public static final int TEXELS = 16;
    public static final int MAGIC = 0x54583136; // "TX16"

    /**
     * The map is replaced as a whole after parsing finishes, so readers see either the empty map
     * or a complete table, never a partly filled one.
     */
    private static volatile Map<Integer, int[]> table = Map.of();
    private static final Map<UUID, ByteArrayOutputStream> UPLOADS = new ConcurrentHashMap<>();
    /**
     * Holds the next expected part index per player, used to reject duplicate and out-of-order
     * parts.
     */
    private static final Map<UUID, Integer> NEXT_PART = new ConcurrentHashMap<>();

    private BlockTextures() {}

    public static boolean ready() {
        return !table.isEmpty();
    }

    public static @Nullable int[] of(BlockState state) {
        // The key is the integer BuiltInRegistries.f_256975_.m_7447_ returns for the state's
        // block, and it must match the ids written in the uploaded table. The result is null when
        // that block has no entry.
        return table.get(BuiltInRegistries.f_256975_.m_7447_(state.m_60734_()));
    }

    /** Sammelt die Teile eines Spielers in ihrer Reihenfolge und liest die Tabelle nach dem letzten Teil ein. */
    public static void receive(UUID player, int part, int total, byte[] data) {
        // Limits an upload to 3000 parts. Parts with an index at or beyond total are rejected.
        if (ready() || total <= 0 || total > 3000 || part >= total) {
            return;
        }
        // Part 0 always starts a fresh buffer, discarding any unfinished upload by the same
        // player; later parts must extend a stored buffer.
        ByteArrayOutputStream out = part == 0 ? new ByteArrayOutputStream() : UPLOADS.get(player);
        // After parts 0 and 1, NEXT_PART holds 2. A repeated part 1 or a jump to part 3 is
        // dropped, and the upload keeps waiting for part 2.
        if (out == null || part != 0 && NEXT_PART.get(player) != part) {
            return;
        }
        out.write(data, 0, data.length);
        UPLOADS.put(player, out);
        NEXT_PART.put(player, part + 1);
        if (part != total - 1) {
            return;
        }
        // The upload state is removed before parsing, so after a failed parse the player must
        // resend from part 0.
        UPLOADS.remove(player);
        NEXT_PART.remove(player);
        try {
            table = parse(inflate(out.toByteArray()));
        } catch (java.io.IOException | RuntimeException e) {
            // On failure the table is left as it was, so ready stays false and another upload can
            // be accepted.
            AdvancedComputerTechnic.LOGGER.warn("Kamera-Texturen unbrauchbar", e);
        }
    }

    private static byte[] inflate(byte[] packed) throws java.io.IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(packed.length * 3);
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // No output while more input is needed means the data ended early. The partial
                // result is returned, and parse then hits end of data and throws an EOFException.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
                // Caps the inflated size at 96,000,000 bytes, so a small packed upload cannot
                // expand without limit.
                if (out.size() > 96_000_000) {
                    throw new java.io.IOException("zu gross");
                }
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new java.io.IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static Map<Integer, int[]> parse(byte[] raw) throws java.io.IOException {
        var in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(raw));
        // The data must start with MAGIC, followed by a count between 0 and 100,000.
        if (in.readInt() != MAGIC) {
            throw new java.io.IOException("altes Texturformat");
        }
        int count = in.readInt();
        if (count < 0 || count > 100_000) {
            throw new java.io.IOException("zu viele Bloecke");
        }
        Map<Integer, int[]> map = new ConcurrentHashMap<>();
        for (int i = 0; i < count; i++) {
            int id = in.readInt();
            // Each entry is a 4-byte id plus 512 colors of 4 bytes each, 2052 bytes in total. For
            // example, count 2 needs 8 + 4104 bytes.
            int[] colors = new int[TEXELS * TEXELS * 2];
            for (int k = 0; k < colors.length; k++) {
                int a = in.readUnsignedByte();
                int r = in.readUnsignedByte();
                int g = in.readUnsignedByte();
                int b = in.readUnsignedByte();
                // The bytes are read in A, R, G, B order; for example FF, 80, 00, 10 becomes
                // 0xFF800010.
                colors[k] = (a << 24) | (r << 16) | (g << 8) | b;
            }
            // If an id appears twice, the later entry overwrites the earlier one.
            map.put(id, colors);
        }
        return map;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // After a stop, the next server start needs a fresh upload before ready returns true.
        table = Map.of();
        UPLOADS.clear();
        NEXT_PART.clear();
    }
}
