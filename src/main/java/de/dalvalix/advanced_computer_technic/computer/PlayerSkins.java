/*
 * Stores one uploaded player skin per UUID as 64×64 ARGB pixels plus a slim flag. receive inflates
 * the compressed upload and accepts it only if it is exactly RAW_BYTES long. It then converts the
 * bytes to ints and replaces any earlier skin for that player. get returns null for players
 * without a skin, and all skins are dropped when the server stops.
 */
package de.dalvalix.advanced_computer_technic.computer;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Speicher für hochgeladene Spieler-Skins (64x64 ARGB), je Spieler-UUID.
 */
@Mod.EventBusSubscriber(modid = "advanced_computer_technic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerSkins {
    public static final int SIZE = 64;
    /**
     * 64 × 64 pixels × 4 bytes = 16,384 bytes.
     */
    public static final int RAW_BYTES = SIZE * SIZE * 4;

    public record Skin(int[] pixels, boolean slim) {}

    private static final Map<UUID, Skin> SKINS = new ConcurrentHashMap<>();

    private PlayerSkins() {}

    public static @Nullable Skin get(UUID player) {
        return SKINS.get(player);
    }

    public static void receive(UUID player, byte[] packed, boolean slim) {
        byte[] raw = inflate(packed);
        // A rejected upload is silently dropped and any earlier skin for the player stays in
        // place.
        if (raw == null || raw.length != RAW_BYTES) {
            return; // zu gross oder kaputt
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i uses bytes 4i to 4i+3; for example, i = 65 reads bytes 260–263, which is the
            // pixel in row 1, column 1.
            int o = i * 4;
            // Bytes liegen als A, R, G, B vor
            pixels[i] = ((raw[o] & 255) << 24) | ((raw[o + 1] & 255) << 16)
                    | ((raw[o + 2] & 255) << 8) | (raw[o + 3] & 255);
        }
        SKINS.put(player, new Skin(pixels, slim));
    }

    @Nullable
    private static byte[] inflate(byte[] packed) {
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(RAW_BYTES);
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Data that ends early produces fewer than RAW_BYTES bytes and is then rejected by
                // the length check in receive.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
                // The check runs after each write, so at most RAW_BYTES + 8192 bytes are buffered
                // before the upload is given up.
                if (out.size() > RAW_BYTES) { // Schutz vor zu grossen Daten
                    return null;
                }
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Skins only last for one server run; players must upload them again after a restart.
        SKINS.clear();
    }
}
