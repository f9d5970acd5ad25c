package de.dalvalix.advanced_computer_technic.compat;

import de.dalvalix.advanced_computer_technic.computer.CameraView;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Bindung an Security Craft ohne Abhängigkeit von dessen Klassen: Kameras werden
 * über die Block-Registry erkannt, ihr Bild wird selbst gerendert.
 */
public final class ScCameraFeeds {
    /** Reichweite der Kamerasuche in Blöcken. */
    public static final int RANGE = 48;
    private static final ResourceLocation ID = new ResourceLocation("securitycraft", "security_camera");

    /** Mindestabstand in Ticks zwischen zwei Bildern, multipliziert mit (Qualität + 1). */
    private static final int FRAME_TICKS = 10;

    public record Feed(BlockPos pos, String name, Vec3 eye, float yaw, float pitch) {}

    private static final class Cache {
        volatile CameraFrame latest;   // zuletzt fertig gerendertes Bild
        volatile boolean rendering;
        long tick = -100L;
    }

    private static final Map<Long, Cache> FRAMES = new ConcurrentHashMap<>();

    private ScCameraFeeds() {}

    /** Ist dieser Block eine Security-Craft-Kamera? Ganz ohne Modklasse. */
    public static boolean isScCamera(BlockState state) {
        return ID.equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
    }

    /** Security-Craft-Kameras nahe {@code center} — über die Block-Entity-Liste der Chunks, ohne Scan. */
    public static List<Feed> near(Level level, BlockPos center) {
        List<Feed> out = new ArrayList<>();
        if (!ForgeRegistries.BLOCKS.containsKey(ID)) {
            return out;
        }
        int r = 4;
        int cx = center.m_123341_() >> 4;
        int cz = center.m_123343_() >> 4;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!level.m_7232_(cx + dx, cz + dz)) {
                    continue;
                }
                LevelChunk chunk = level.m_6325_(cx + dx, cz + dz);
                for (BlockEntity be : chunk.m_62954_().values()) {
                    BlockPos p = be.m_58899_();
                    if (p.m_123331_(center) <= RANGE * (double) RANGE && isScCamera(be.m_58900_())) {
                        out.add(feed(be));
                    }
                }
            }
        }
        out.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        return out;
    }

    private static Feed feed(BlockEntity be) {
        BlockPos p = be.m_58899_();
        var state = be.m_58900_();
        String name = be instanceof Nameable n && n.m_8077_() ? n.m_7770_().getString()
                : String.format(Locale.ROOT, "SC-Kamera %d/%d/%d", p.m_123341_(), p.m_123342_(), p.m_123343_());
        Direction facing = facing(state);
        Vec3 c = Vec3.m_82512_(p);
        if (facing == Direction.DOWN) {
            return new Feed(p, name, c.m_82520_(0, -0.3, 0), 0f, 75f);
        }
        Direction look = facing.m_122434_().m_122479_() ? facing : Direction.NORTH;
        return new Feed(p, name, c.m_82520_(look.m_122429_() * 0.3, -0.1, look.m_122431_() * 0.3),
                look.m_122435_(), 25f);
    }

    private static Direction facing(BlockState state) {
        for (var prop : state.m_61147_()) {
            if (prop instanceof net.minecraft.world.level.block.state.properties.DirectionProperty dp
                    && prop.m_61708_().equals("facing")) {
                return state.m_61143_(dp);
            }
        }
        return Direction.NORTH;
    }

    /** Pixel des Bildes in Qualität 0, falls es 320 Pixel breit ist; sonst null. */
    public static @Nullable int[] frame(Level level, Feed feed) {
        CameraFrame f = frame(level, feed, 0);
        return f != null && f.width() == CameraView.WIDTH ? f.pixels() : null;
    }

    /**
     * Liefert das zuletzt gerenderte Bild der Kamera in der gewünschten Qualität und
     * stößt bei Bedarf ein neues an; gerendert wird im Hintergrund
     * ({@link CameraView#capture} + {@link CameraView#renderAsync}).
     */
    public static @Nullable CameraFrame frame(Level level, Feed feed, int quality) {
        int q = Math.max(0, Math.min(CameraView.QUALITY.length - 1, quality));
        Cache cache = FRAMES.computeIfAbsent(feed.pos().m_121878_() * 3L + q, k -> new Cache());
        long now = level.m_46467_();
        if (!cache.rendering && (cache.latest == null || now - cache.tick >= FRAME_TICKS * (q + 1))) {
            cache.tick = now;
            cache.rendering = true; // bis das Bild fertig ist, wird kein weiteres angestoßen
            // Die Szene wird sofort erfasst, das Rendern läuft im Hintergrund.
            CameraView.Scene scene = CameraView.capture(level, feed.eye());
            CameraView.renderAsync(scene, feed.eye(), feed.yaw(), feed.pitch(), q, img -> {
                if (img != null) {
                    cache.latest = img;
                }
                cache.rendering = false;
            });
        }
        if (FRAMES.size() > 256) {
            FRAMES.clear();
        }
        return cache.latest;
    }
}
