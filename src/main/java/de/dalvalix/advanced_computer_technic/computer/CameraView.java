/*
 * Renders a camera picture by walking a ray per pixel through a snapshot of block, light and
 * entity data taken around an eye position. `capture` must run first: on the calling thread it
 * copies chunk section arrays, light layers, chunk references, nearby living entities and sky
 * state into a `Scene`. `renderAsync` hands a job to the two-thread `JOBS` executor, which calls
 * `render`. `render` spreads the image rows over the `WORKERS` fork-join pool and blocks until
 * they finish. Each row gets its own `Tracer`, which tests entity boxes, steps through voxels,
 * resolves block shapes, textures, water, glass, lighting, shadows, fog and sky, and packs an
 * opaque ARGB pixel. Worker threads share only the read-only `Scene` and the concurrent `SHAPES`
 * cache.
 */
package de.dalvalix.advanced_computer_technic.computer;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Voxel-ray-traced Kamera-Live-Bild. Jeder Pixel schießt einen Strahl durch
 * die Blöcke um die beobachtete Stelle (Voxel-Stepping, kein Triangle-Raster):
 * Blöcke bringen ihre Form mit (Stufen, Wände, Zäune), Flächen ihre Textur
 * (ohne Textur die Materialfarbe), Wasser tönt die Welt dahinter, die Sonne
 * wirft Schatten. Live wird bei {@link CameraView#WIDTH}×{@link CameraView#HEIGHT}
 * gerechnet; die Weltdaten werden in EINEM Schwung auf dem aufrufenden Thread
 * gezogen, gerechnet wird auf eigenen Kamera-Threads.
 */
public final class CameraView {

    /** Live-Bild-Auflösung. */
    public static final int WIDTH = 320, HEIGHT = 180;

    /** Qualitätsstufe für eine Bildbreite, gedeckelt durch die Konfiguration. */
    public static int qualityFor(int width) {
        // The quality step comes from the width alone, then is clamped to the range 0 up to the
        // configured maximum. Example: width 800 gives q = 2; with a configured maximum of 1 the
        // result is 1. A negative maximum yields 0.
        int max = Config.CAMERA_QUALITY.get();
        int q = width > 640 ? 2 : width > 320 ? 1 : 0;
        return Math.max(0, Math.min(max, q));
    }

    /** {width, height} je Qualitätsstufe. */
    public static final int[][] QUALITY = {{320, 180}, {640, 360}, {1280, 720}};

    /**
     * One length in blocks that bounds several things: the ray length, the entity search radius,
     * the captured chunk radius, the light-section window and the fog distance.
     */
    private static final double RANGE = 72;
    /**
     * Horizontal field of view. `render` scales only the vertical offsets by the aspect ratio, so
     * this angle spans the image width.
     */
    private static final double FOV = Math.toRadians(70);
    /**
     * Height of the flat cloud plane that `sky` intersects.
     */
    private static final double CLOUD_Y = 192.5;

    /** Zwei Kamera-Jobs gleichzeitig, als Daemon mit niedrigster Priorität. */
    private static final ExecutorService JOBS = Executors.newFixedThreadPool(2, r -> {
        // Daemon threads do not keep the JVM alive, and the lowest priority yields to other work.
        // Because the pool is fixed at two threads, further jobs wait in the queue that
        // `renderAsync` inspects.
        Thread t = new Thread(r, "CogOS Kamera"); t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY); return t;
    });

    /** Rechen-Pool für die Bildzeilen (2..8 Threads, ein Kern bleibt frei). */
    private static final ForkJoinPool WORKERS = new ForkJoinPool(Math.max(2,
            Math.min(8, Runtime.getRuntime().availableProcessors() - 1)), pool -> {
        // The pool size set above is availableProcessors − 1, clamped to 2..8. Examples: 4 cores
        // give 3 workers, 1 core gives 2, 16 cores give 8.
        ForkJoinWorkerThread t = ForkJoinPool.defaultForkJoinWorkerThreadFactory.newThread(pool);
        t.setName("CogOS Kamera-Rechner"); t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY); return t;
    }, null, false);

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private CameraView() {}

    /** Alles, was die Strahlen brauchen, in EINEM Durchgang auf dem aufrufenden Thread gesammelt. */
    public record Scene(
        LevelChunkSection[][] sections,    // [chunk][abschnitt]
        DataLayer[][] blockLight,          // [chunk][abschnitt] für gecachte Lightmaps
        DataLayer[][] skyLight,
        LevelChunk[] chunks,
        int minCx, int minCz, int size, int minSection, int sectionCount,
        List<Body> bodies,                 // Lebewesen im Umkreis
        int minY, int maxY, float daylight, boolean sky,
        double sunX, double sunY, double sunZ, float rain, long time) {}

    /**
     * Ein Lebewesen im Welt-Scan: {@code player} → Spieler-Modell mit Pose und (falls vorhanden) echtem Skin;
     * sonst Kopf/Körper-Farbe auf der achsenausgerichteten Box.
     */
    public record Body(AABB box, int head, int body, boolean player,
                       @Nullable PlayerSkins.Skin skin, float bodyYaw, float headYaw) {
        /**
         * The skin may be null for players without a cached skin and is always null for other
         * entities. `playerHit` checks for null before using it.
         */
        @Nullable
        public PlayerSkins.Skin skin() {
            return skin;
        }
    }

    /** Sweep: Blöcke, Beleuchtung, Lebewesen, Himmel-Stand — einmal pro Anfrage. */
    public static Scene capture(Level level, Vec3 eye) {
        // Chunk radius that covers RANGE plus one chunk of margin: ceil(72/16)+1 = 6. That gives a
        // 13×13 grid. Every per-chunk array uses the index dx*size+dz.
        int r = (int) Math.ceil(RANGE / 16.0) + 1;
        ChunkPos center = new ChunkPos(BlockPos.m_274446_(eye));
        int size = r * 2 + 1;
        int minCx = center.f_45578_ - r, minCz = center.f_45579_ - r;
        // `minSection` becomes the base for section indices and `count` becomes the length of the
        // per-chunk light arrays. `block` and `lightAt` both subtract this base.
        int minSection = level.m_151560_(), count = level.m_151559_();
        LevelChunkSection[][] sections = new LevelChunkSection[size * size][];
        DataLayer[][] blockLight = new DataLayer[size * size][];
        DataLayer[][] skyLight = new DataLayer[size * size][];
        LevelChunk[] chunks = new LevelChunk[size * size];
        // This flag decides whether sky light layers are fetched at all. When it is false, every
        // `skyLight` slot stays null.
        boolean hasSky = level.m_6042_().f_223549_();
        LevelLightEngine engine = level.m_5518_();
        // Lichtdaten nur für die Sektionen in Reichweite über/unter dem Auge
        int lo = Math.max(0, (Mth.m_14107_(eye.f_82480_ - RANGE) >> 4) - minSection);
        int hi = Math.min(count - 1, (Mth.m_14107_(eye.f_82480_ + RANGE) >> 4) - minSection);
        for (int dx = 0; dx < size; dx++) for (int dz = 0; dz < size; dz++) {
            int cx = minCx + dx, cz = minCz + dz;
            // A chunk that fails this check leaves its sections, light and chunk slots null.
            // `block` then returns null there, which ends a ray at that point.
            if (!level.m_7232_(cx, cz)) continue;
            int i = dx * size + dz;
            LevelChunk chunk = level.m_6325_(cx, cz);
            chunks[i] = chunk;
            sections[i] = chunk.m_7103_();
            // The arrays have the full section count, but only indices lo..hi are filled.
            // `lightAt` treats the remaining nulls as missing data.
            DataLayer[] bl = new DataLayer[count], sl = new DataLayer[count];
            for (int s = lo; s <= hi; s++) {
                SectionPos sp = SectionPos.m_123173_(cx, minSection + s, cz);
                bl[s] = engine.m_75814_(LightLayer.BLOCK).m_8079_(sp);
                // The sky layer is read only when the level has a sky. Otherwise `lightAt` falls
                // back to the heightmap test for sky light.
                if (hasSky) sl[s] = engine.m_75814_(LightLayer.SKY).m_8079_(sp);
            }
            blockLight[i] = bl;
            skyLight[i] = sl;
        }
        // Lebewesen im Umkreis (ohne Zuschauer und Unsichtbare)
        List<Body> bodies = new ArrayList<>();
        // The query box reaches RANGE in every direction from the eye, so it is a cube rather than
        // a sphere. Only LivingEntity instances pass the filter.
        for (Entity e : level.m_6249_(null, new AABB(eye, eye).m_82400_(RANGE),
                candidate -> candidate instanceof LivingEntity && !candidate.m_5833_() && !candidate.m_20145_())) {
            // Players keep their UUID-based skin lookup, body yaw and head yaw so `playerHit` can
            // pose the model. Every other entity stores null and zero yaws and is drawn as one
            // coloured box.
            if (e instanceof Player player) {
                bodies.add(new Body(e.m_20191_(), headColor(e), bodyColor(e), true,
                    PlayerSkins.get(player.m_20148_()),
                    player.f_20883_, player.m_6080_()));
            } else {
                // The box and both colours are copied now, so the tracer threads never read the
                // entity itself.
                bodies.add(new Body(e.m_20191_(), headColor(e), bodyColor(e), false, null, 0, 0));
            }
        }
        // The value maps linearly from 1 at 0 down to 0 at 11 and stays at 0 above that. Example:
        // 5.5 gives 0.5. Below 0.3, `render` switches to night mode.
        float day = Math.max(0, 1.0F - level.m_7445_() / 11.0F);
        // The sun direction lies in the x-y plane from this angle, with a fixed z tilt of 0.18,
        // and is then normalised. Example: angle 0 gives (0, 1, 0.18) with length ≈1.016, so the
        // direction is ≈(0, 0.984, 0.177).
        double angle = level.m_46490_(1.0F);
        double sunX = -Math.sin(angle), sunY = Math.cos(angle), sunZ = 0.18;
        double len = Math.sqrt(sunX * sunX + sunY * sunY + sunZ * sunZ);
        // The arguments must follow the record's component order. A swapped int or float would
        // still compile and silently give a wrong picture.
        return new Scene(sections, blockLight, skyLight, chunks, minCx, minCz, size, minSection, count,
            bodies, level.m_141937_(), level.m_151558_(), day, hasSky,
            sunX / len, sunY / len, sunZ / len, level.m_46722_(1.0F),
            level.m_46467_());
    }

    /** Farbe der Kopf-Box (grobe Körperfarbe, kein Skin). */
    private static int headColor(Entity e) {
        // `String.valueOf` turns a missing registry key into the text "null`, which falls through
        // to the default colour. Players are switched on "player" whatever their registry id.
        String id = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
        return switch (e instanceof Player ? "player" : id) {
            case "player" -> 0xC69C7A;
            case "minecraft:zombie", "minecraft:drowned", "minecraft:husk" -> 0x5A8A4A;
            case "minecraft:skeleton", "minecraft:stray" -> 0xD8D8D8;
            case "minecraft:creeper" -> 0x5AB848;
            case "minecraft:cow", "minecraft:mooshroom" -> 0x3A2A1E;
            case "minecraft:pig" -> 0xE8A0A0;
            case "minecraft:sheep" -> 0xC8B8A8;
            case "minecraft:chicken" -> 0xF0F0F0;
            case "minecraft:enderman" -> 0x161616;
            case "minecraft:spider", "minecraft:cave_spider" -> 0x2E2620;
            case "minecraft:villager", "minecraft:wandering_trader" -> 0xB8886A;
            default -> 0x8A6A4A;
        };
    }

    /**
     * This table is independent of `headColor`. A type can have its own head colour here yet get
     * the default body colour, or the reverse.
     */
    private static int bodyColor(Entity e) {
        String id = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
        return switch (e instanceof Player ? "player" : id) {
            case "player" -> 0x3A62B8;
            case "minecraft:zombie" -> 0x2E8A9A;
            case "minecraft:skeleton", "minecraft:stray" -> 0xB8B8B8;
            case "minecraft:creeper" -> 0x4AA03C;
            case "minecraft:cow", "minecraft:mooshroom" -> 0x5A3E2A;
            case "minecraft:pig" -> 0xE09090;
            case "minecraft:sheep", "minecraft:chicken" -> 0xF0EEE8;
            case "minecraft:villager", "minecraft:wandering_trader" -> 0x6A4A32;
            case "minecraft:enderman" -> 0x101010;
            default -> 0x7A5A3A;
        };
    }

    // -------------------------------------------------------------- Arbeit
    /** Rechnet ein Live-Frame in Grundqualität im Hintergrund; null = Frame verworfen oder fehlgeschlagen. */
    public static void renderAsync(Scene scene, Vec3 eye, float yaw, float pitch, Consumer<int[]> done) {
        // This variant adapts the frame-based variant at quality 0 and unwraps the pixel array. A
        // dropped or failed frame still reaches the callback as null.
        renderAsync(scene, eye, yaw, pitch, 0, frame -> done.accept(frame == null ? null : frame.pixels()));
    }

    /** Wie {@link #renderAsync(Scene, Vec3, float, float, Consumer)} mit runtime-wählbarer Stufe. */
    public static void renderAsync(Scene scene, Vec3 eye, float yaw, float pitch, int quality, Consumer<CameraFrame> done) {
        // The callback always runs on a `JOBS` thread, never on the caller. Callers that touch
        // game state from it must hand the result back to their own thread.
        JOBS.execute(() -> {
            // Staut sich die Warteschlange, wird das Frame verworfen statt nachgerechnet.
            if (((ThreadPoolExecutor) JOBS).getQueue().size() > 6) {
                done.accept(null);
                return;
            }
            // Ein Fehler beim Rechnen liefert null, statt den Kamera-Thread zu beenden.
            try {
                // Out-of-range quality values are clamped to the table. Examples: −1 gives 320×180
                // and 5 gives 1280×720.
                int[] size = QUALITY[Math.max(0, Math.min(QUALITY.length - 1, quality))];
                // `render` blocks this `JOBS` thread while the row work runs on `WORKERS`. That is
                // why at most two frames are computed at once.
                done.accept(new CameraFrame(size[0], size[1], render(scene, eye, yaw, pitch, size[0], size[1])));
            } catch (RuntimeException ignored) {
                // `render` wraps interruption and worker failures in IllegalStateException, so
                // those failures also end up here as a null frame.
                done.accept(null);
            }
        });
    }

    /** Ein Frame aus {@code eye} mit Kopf-{@code yaw}/{@code pitch} (Grad). Blockiert, bis alle Zeilen fertig sind. */
    public static int[] render(Scene scene, Vec3 eye, float yawDeg, float pitchDeg) {
        // Renders at the live resolution, WIDTH×HEIGHT.
        return render(scene, eye, yawDeg, pitchDeg, WIDTH, HEIGHT);
    }

    public static int[] render(Scene scene, Vec3 eye, float yawDeg, float pitchDeg, int width, int height) {
        // Each row task writes only its own slice py*width..py*width+width−1, so no two tasks
        // touch the same slot. The final `get()` makes all writes visible before the array is
        // returned.
        int[] out = new int[width * height];
        double yaw = Math.toRadians(yawDeg), pitch = Math.toRadians(pitchDeg);
        // Eigene Basis aus der Kopf-Richtung: Vorne, Links (waagrecht), Oben = Vorne×Links
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        // The horizontal vector is perpendicular to forward for every yaw and pitch. Its dot
        // product with forward cancels to 0, which keeps the screen axes square.
        double rx = Math.cos(yaw), rz = Math.sin(yaw);        // Links, y=0
        // Up is forward × left, normalised below. At yaw 0 and pitch 0 this gives forward
        // (0,0,1), left (1,0,0) (east is on the viewer's left facing south) and up (0,1,0).
        double ux0 = rz * fy, uy0 = -(rz * fx - rx * fz), uz0 = -(rx * fy);   // Vorne×links
        // Forward and left are perpendicular unit vectors, so their cross product already has
        // length 1 up to rounding. The division only removes that rounding error.
        double ul = Math.sqrt(ux0 * ux0 + uy0 * uy0 + uz0 * uz0);
        double ux = ux0 / ul, uy = uy0 / ul, uz = uz0 / ul;

        // Pixel sind unabhängig → zeilenweise parallel im Kamera-Rechner-Pool
        double half = Math.tan(FOV / 2);
        // At 320×180 the aspect is 0.5625, so the vertical half-extent is ≈0.394.
        double aspect = height / (double) width;
        // Night mode also applies when the level has no sky, whatever the daylight value. It
        // switches `light` and `finish` to monochrome output.
        boolean night = scene.daylight() < 0.3F || !scene.sky();
        double ex = eye.f_82479_, ey = eye.f_82480_, ez = eye.f_82481_;
        // The stream is started from inside a `WORKERS` task, so its row tasks run in that pool
        // rather than in the common pool.
        Runnable job = () -> IntStream.range(0, height).parallel().forEach(py -> {
            // A Tracer keeps per-hit scratch fields (hitT, hitAxis, slab values). Sharing one
            // across rows would let parallel rays overwrite each other's results.
            Tracer tracer = new Tracer(scene, night);       // pro Zeile ein Tracer: Threads teilen keinen Zustand
            for (int px = 0; px < width; px++) {
                // Rays go through pixel centres: px 0 of 320 maps to 0.997 × half to the left, not 1.
                double sx = (1 - 2 * (px + 0.5) / width) * half;
                // The top row gets a positive offset: py 0 of 180 gives (1 − 1/180)·0.700·0.5625 ≈
                // +0.392. Rows further down move toward −0.392.
                double sy = (1 - 2 * (py + 0.5) / height) * half * aspect;
                // A positive sx adds the left vector, so px 0 looks left and the image is not
                // mirrored. Up has a zero x/z part only at pitch 0, so at other pitches sy also
                // shifts the ray horizontally.
                double dx = fx + rx * sx + ux * sy, dy = fy + uy * sy, dz = fz + rz * sx + uz * sy;
                double l = Math.sqrt(dx * dx + dy * dy + dz * dz);
                out[py * width + px] = tracer.trace(ex, ey, ez, dx / l, dy / l, dz / l);
            }
        });
        try {
            // The caller blocks until every row is finished. An exception inside a row is reported
            // through the ExecutionException branch below.
            WORKERS.submit(job).get();
            return out;
        } catch (InterruptedException e) {
            // The interrupt flag is restored before wrapping, so the calling thread can still see
            // that it was interrupted.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            // Only the cause is rethrown, wrapped as IllegalStateException, which `renderAsync`
            // turns into a null frame.
            throw new IllegalStateException(e.getCause());
        }
    }

    // =============================================================== Voxel

    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    /** Block am Welt-Punkt aus den gefangenen Sektionen; null = außerhalb der Daten (nicht geladen, unter der Welt). */
    private static BlockState block(Scene s, int x, int y, int z) {
        // Below the world, the result is null, the same as missing data, so `trace` stops there.
        // At or above the top it is air, so rays keep flying upward until RANGE.
        if (y < s.minY()) return null;
        if (y >= s.maxY()) return AIR;
        // The arithmetic shift floors negative coordinates correctly. Example: x = −1 gives chunk
        // −1, and x & 15 later gives 15.
        int ix = (x >> 4) - s.minCx(), iz = (z >> 4) - s.minCz();
        if (ix < 0 || iz < 0 || ix >= s.size() || iz >= s.size()) return null;
        LevelChunkSection[] arr = s.sections()[ix * s.size() + iz];
        // A null array means the chunk was not captured, so the result is null rather than air.
        if (arr == null) return null;
        int sec = (y >> 4) - s.minSection();
        // A section index outside the captured array is treated as air, not as missing data.
        if (sec < 0 || sec >= arr.length) return AIR;
        LevelChunkSection cs = arr[sec];
        if (cs == null || cs.m_188008_()) return AIR;
        return cs.m_62982_(x & 15, y & 15, z & 15);
    }

    /**
     * Missing data counts as not solid, so occlusion never darkens toward the edge of the
     * snapshot.
     */
    private static boolean solidAt(Scene s, int x, int y, int z) {
        BlockState st = block(s, x, y, z);
        return st != null && !st.m_60795_() && st.m_60815_();
    }

    private static int lightAt(Scene s, int x, int y, int z, boolean sky) {
        int ix = (x >> 4) - s.minCx(), iz = (z >> 4) - s.minCz();
        // Positions outside the captured grid count as open sky with no block light.
        if (ix < 0 || iz < 0 || ix >= s.size() || iz >= s.size()) return sky ? 15 : 0;
        int i = ix * s.size() + iz;
        int sec = (y >> 4) - s.minSection();
        // ÜBER der Lightmap: volles Himmelslicht, Blocklicht 0; darunter gar kein Licht
        if (sec >= s.sectionCount()) return sky ? 15 : 0;
        if (sec < 0) return 0;
        // Both arrays are null for chunks that were not captured. The null check below handles
        // that.
        DataLayer[] layers = sky ? s.skyLight()[i] : s.blockLight()[i];
        DataLayer l = layers == null ? null : layers[sec];
        if (l == null) {
            if (!sky) return 0;
            // ohne Lichtdaten: Himmelslicht nur über der Höhenkarte — nie unter einem Dach
            LevelChunk chunk = s.chunks()[i];
            return chunk != null && chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15) >= y
                ? 0 : 15;
        }
        try {
            // Reads the nibble value 0..15 at the local position inside the section.
            return l.m_62560_(x & 15, y & 15, z & 15);
        // Lesefehler bei gleichzeitigem Lichtwechsel: Standardwert statt Absturz
        } catch (RuntimeException e) {
            return sky ? 15 : 0;
        }
    }

    /** Teil-Boxen einer Block-Form (in Blockeinheiten, höchstens 8), gecacht; Vollwürfel als Sonderwert
     *  {@code FULL}, leere Formen als kleine Ersatz-Box. */
    private static final float[] FULL = new float[0];
    /**
     * The cache is keyed by BlockState and shared by all worker threads. `computeIfAbsent` on a
     * ConcurrentHashMap runs each state's conversion once. Entries are never removed, so the cache
     * grows with every distinct state met.
     */
    private static final Map<BlockState, float[]> SHAPES = new ConcurrentHashMap<>();

    /**
     * Each box takes six floats (minX, minY, minZ, maxX, maxY, maxZ) in block-local units. `FULL`
     * is an empty array that callers detect by identity (`b == FULL`), never by length.
     */
    private static float[] boxes(BlockState state) {
        return SHAPES.computeIfAbsent(state, st -> {
            try {
                // The shape is taken with an empty getter at the origin, so shapes that depend on
                // neighbours or position come out in their context-free form.
                VoxelShape shape = st.m_60808_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
                // Only the identical shared full-cube instance maps to `FULL`. A full cube built
                // as a separate instance goes through the box list instead.
                if (shape == Shapes.m_83144_()) return FULL;
                // An empty shape gets a substitute box of 0.1..0.9 horizontally and 0..0.8
                // vertically, so blocks without a shape can still be hit by rays.
                if (shape.m_83281_()) return new float[] {0.1F, 0, 0.1F, 0.9F, 0.8F, 0.9F};
                List<AABB> list = shape.m_83299_();
                // Only the first eight boxes are kept. Any further parts of a complex shape never
                // block rays.
                int n = Math.min(8, list.size());
                float[] out = new float[n * 6];
                for (int k = 0; k < n; k++) { // max. 8 Teilformen je Block
                    AABB b = list.get(k);
                    out[k * 6] = (float) b.f_82288_;
                    out[k * 6 + 1] = (float) b.f_82289_;
                    out[k * 6 + 2] = (float) b.f_82290_;
                    out[k * 6 + 3] = (float) b.f_82291_;
                    out[k * 6 + 4] = (float) b.f_82292_;
                    out[k * 6 + 5] = (float) b.f_82293_;
                }
                return out;
            } catch (RuntimeException e) {
                // If the shape cannot be built, the state is drawn as a full cube.
                return FULL;
            }
        });
    }

    private static MapColor mapColor(BlockState state) {
        try {
            // Called with null arguments. Any RuntimeException it throws falls back to a fixed map
            // colour.
            return state.m_284242_(null, null);
        } catch (RuntimeException e) {
            return MapColor.f_283947_;
        }
    }

    /**
     * One instance lives per image row. `boxHit`, `hitBlock` and `playerHit` return their results
     * through the scratch fields, and each caller must read them before the next such call
     * overwrites them.
     */
    private static final class Tracer {
        private final Scene s;
        private final boolean night;
        // Hit-Scratch (kein Record/Array pro Treffer)
        private double hitT;
        /**
         * hitAxis is 0, 1 or 2 for the x, y or z axis of the face that was hit. hitSign is the
         * direction of that face's outward normal along the axis (−1 or +1).
         */
        private int hitAxis, hitSign;
        /**
         * Set only by `playerHit` and read right after it returns true.
         */
        private int skinColor;

        Tracer(Scene scene, boolean night) { s = scene; this.night = night; }

        /**
         * The origin is the eye and the direction must be a unit vector, because t is compared
         * with RANGE and block distances in blocks. The result is an opaque ARGB colour.
         */
        int trace(double ox, double oy, double oz, double dx, double dy, double dz) {
            // Lebewesen vorab prüfen und den nächsten Treffer merken; die Blockschleife
            // bricht ab, sobald er näher liegt als der aktuelle Block
            double bodyT = Double.MAX_VALUE;
            Body body = null;
            int bodyAxis = 0, bodySign = 1, bodyColor = 0;
            for (Body b : s.bodies()) {
                AABB bb = b.box();
                // The player cull box is widened by 0.2 horizontally and 0.05 at the top, so the
                // overlay layer and arms posed outside the entity box are not culled.
                if (b.player()) {
                    // grobe Box als Cull, dann die echten Pose-Boxen im lokalen Raum prüfen
                    if (!boxHit(ox, oy, oz, dx, dy, dz, bb.f_82288_ - 0.2, bb.f_82289_, bb.f_82290_ - 0.2,
                        bb.f_82291_ + 0.2, bb.f_82292_ + 0.05, bb.f_82293_ + 0.2, 0)) continue;
                    // `playerHit` overwrites hitT with its own nearest part, so the cull result
                    // above is no longer used here.
                    if (playerHit(b, ox, oy, oz, dx, dy, dz) && hitT < bodyT) {
                        bodyT = hitT;
                        body = b;
                        bodyAxis = hitAxis;
                        bodySign = hitSign;
                        bodyColor = skinColor;
                    }
                    continue;
                }
                // With tMin 0, an eye inside the box gives hitT 0, so the body wins at distance 0.
                if (!boxHit(ox, oy, oz, dx, dy, dz, bb.f_82288_, bb.f_82289_, bb.f_82290_, bb.f_82291_, bb.f_82292_, bb.f_82293_, 0)) continue;
                if (hitT < bodyT) {
                    bodyT = hitT; body = b; bodyAxis = hitAxis; bodySign = hitSign;
                    // oberes Viertel Kopf, unten abgedunkelt, dazwischen Körper
                    double rel = (oy + dy * hitT - bb.f_82289_) / Math.max(0.1, bb.m_82376_());
                    bodyColor = rel > 0.75 ? b.head() : rel < 0.38
                        ? mix(b.body(), 0x202020, 0.45F) : b.body();
                }
            }
            // Voxel stepping (DDA): the ray starts in the cell that contains the origin.
            int x = Mth.m_14107_(ox), y = Mth.m_14107_(oy), z = Mth.m_14107_(oz);
            int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
            // tDelta is the ray distance needed to cross one whole cell along an axis. A zero
            // component can never cross, so it gets MAX_VALUE.
            double tDeltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
            double tDeltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
            double tDeltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
            // tMax is the distance to the first cell boundary on each axis. Example: ox 10.3 with
            // dx 0.5 gives (11 − 10.3)·2 = 1.4.
            double tMaxX = dx == 0 ? Double.MAX_VALUE : ((stepX > 0 ? x + 1 - ox : ox - x) * tDeltaX);
            double tMaxY = dy == 0 ? Double.MAX_VALUE : ((stepY > 0 ? y + 1 - oy : oy - y) * tDeltaY);
            double tMaxZ = dz == 0 ? Double.MAX_VALUE : ((stepZ > 0 ? z + 1 - oz : oz - z) * tDeltaZ);
            double t = 0;
            int axis = 0;
            // The tint starts as white with amount 0, so `finish` leaves the colour unchanged
            // until water or glass adds to it.
            int filter = 0xFFFFFF;        // Unterwasser-Tönung akkumuliert
            float filterAmount = 0;
            boolean inWater = false;
            double waterFrom = 0;
            // −1 means no reflection. Real colours built by `mix` or `sky` have no alpha byte and
            // are never negative.
            int reflect = -1;             // Reflexion der Himmelsfarbe
            float reflectAmount = 0;

            // The eye's own cell is never tested, so a camera placed inside a block still sees
            // out. Stepping stops once t reaches RANGE.
            for (boolean first = true; t < RANGE; first = false) {
                if (!first) {
                    BlockState state = block(s, x, y, z);
                    if (state == null) break;                              // Rand der Daten → Himmel mit Nebel
                    if (body != null && bodyT < t) break;                  // Körper gewinnt (clean Clip)
                    if (!state.m_60795_()) {
                        FluidState fluid = state.m_60819_();
                        // Water is detected through the fluid state, not the block, so any state
                        // that carries that fluid starts the water path.
                        boolean water = !fluid.m_76178_() && fluid.m_205070_(FluidTags.f_13131_);
                        // Wasserspiegel: Fresnel-Anteil der Himmels-Reflexion, UNTER der Oberfläche
                        // blaugrüne Tönung mit der zurückgelegten Weglänge
                        if (water && !inWater) {
                            inWater = true;
                            waterFrom = t;
                            // Reflection is added only where the ray enters the water moving
                            // downward. The amount grows at grazing angles: dy −1 gives 0.12, dy
                            // −0.2 gives 0.12 + 0.5·0.8⁵ ≈ 0.28, and near-horizontal rays are
                            // capped at 0.55.
                            if (dy < 0) {
                                reflectAmount = (float) Math.min(0.55, 0.12 + 0.5 * Math.pow(1 - Math.abs(dy), 5));
                                // The sky is sampled with the vertical direction mirrored, as if
                                // the ray bounced off a flat surface.
                                reflect = sky(dx, -dy, dz, ox, oy, oz);    // Reflexion der Himmelsfarbe
                            }
                        } else if (!water && inWater) {
                            inWater = false;
                            // The tint amount grows by 0.09 per block travelled through water and
                            // is capped at 0.85. Example: 5 blocks add 0.45. After each water
                            // stretch the tint colour is reset to the water tint.
                            filterAmount = Math.min(0.85F, filterAmount + (float) (t - waterFrom) * 0.09F);
                            filter = 0x2A5E9E;
                        }
                        if (!fluid.m_76178_() && fluid.m_205070_(FluidTags.f_13132_))
                            return finish(fog(0xE0621C, t), filter, filterAmount, reflect, reflectAmount, true, t);
                        // States of these two blocks are never shaded as surfaces, so the ray
                        // walks through them. The water handling above still applies to them.
                        if (state.m_60734_() != Blocks.f_49990_ && state.m_60734_() != Blocks.f_50628_) {
                            // The return value is HIT (scratch set), MISS (keep stepping) or a
                            // negative number that encodes a glass tint.
                            int hit = hitBlock(state, x, y, z, ox, oy, oz, dx, dy, dz, t, axis, stepX, stepY, stepZ);
                            if (hit == HIT) {
                                // The hit distance and face are copied into locals, and those
                                // copies are what the surface colour and water path length below
                                // use.
                                double ht = hitT; int ha = hitAxis, hs = hitSign;
                                int c = surface(state, x, y, z, ox + dx * ht, oy + dy * ht, oz + dz * ht, ha, hs, ht);
                                if (c != Integer.MIN_VALUE) {
                                    if (inWater) {        // Weglänge des Strahls durchs Wasser
                                        filterAmount = Math.min(0.85F, filterAmount + (float) (ht - waterFrom) * 0.09F);
                                        filter = 0x2A5E9E;
                                    }
                                    return finish(c, filter, filterAmount, reflect, reflectAmount, false, ht);
                                }
                            } else if (hit < 0) {
                                // Decodes −(rgb+1). Example: hit −1 gives rgb 0x000000. The +1
                                // keeps a black tint from being confused with MISS (0).
                                int tint = -hit - 1;          // Teil-Alpha: gefärbte Durchsicht (Glas)
                                // The first pane takes its tint directly. Later panes blend
                                // half-and-half with the tint so far.
                                filter = filterAmount == 0 ? tint : mix(filter, tint, 0.5F);
                                // Each pane adds 0.22 opacity, capped at 0.7. Three panes give
                                // 0.66 and four give 0.7.
                                filterAmount = Math.min(0.7F, filterAmount + 0.22F);
                            }
                        }
                    }
                }
                // The axis with the nearest boundary is stepped. On ties, y or z wins over x, and
                // z wins over y. axis remembers the crossed face for `hitBlock`'s entry face.
                if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                    x += stepX;
                    t = tMaxX;
                    tMaxX += tDeltaX;
                    axis = 0;
                } else if (tMaxY < tMaxZ) {
                    y += stepY;
                    t = tMaxY;
                    tMaxY += tDeltaY;
                    axis = 1;
                } else {
                    z += stepZ;
                    t = tMaxZ;
                    tMaxZ += tDeltaZ;
                    axis = 2;
                }
            }
            if (inWater) {  // Strahl endet im Wasser: Weglänge bis zum Ende
                // The last step can carry t past RANGE, so the water length is measured only up to
                // RANGE.
                filterAmount = Math.min(0.85F, filterAmount + (float) (Math.min(t, RANGE) - waterFrom) * 0.09F);
                filter = 0x2A5E9E;
            }
            // The body is drawn only when no block surface returned first. Emission is 0 and the
            // extra factor is 1.
            if (body != null) {
                double hx = ox + dx * bodyT, hy = oy + dy * bodyT, hz = oz + dz * bodyT;
                int c = light(bodyColor, Mth.m_14107_(hx), Mth.m_14107_(hy), Mth.m_14107_(hz),
                    hx, hy, hz, bodyAxis, bodySign, bodyT, 0, 1.0F);
                return finish(c, filter, filterAmount, reflect, reflectAmount, false, bodyT);
            }
            // The sky colour is not fogged, but the sky flag makes night mode grey it out in
            // `finish`.
            int c = sky(dx, dy, dz, ox, oy, oz);
            return finish(c, filter, filterAmount, reflect, reflectAmount, true, RANGE);
        }

        // ----------------------------------------------------------- Spieler
        /** [x0,y0,z0,x1,y1,z1, u,v (Basis), u,v (Overlay), w,h,d] — Spieler-Modell in Skin-Pixeln, Füße als Ursprung. */
        private static final int[][] PARTS = {
            {-4, 12, -2, 4, 24, 2, 16, 16, 16, 32, 8, 12, 4},   // Körper
            {-8, 12, -2, -4, 24, 2, 40, 16, 40, 32, 4, 12, 4},  // Arm R
            {4, 12, -2, 8, 24, 2, 32, 48, 48, 48, 4, 12, 4},    // Arm L
            {-4, 0, -2, 0, 12, 2, 0, 16, 0, 32, 4, 12, 4},      // Bein R
            {0, 0, -2, 4, 12, 2, 16, 48, 0, 48, 4, 12, 4},      // Bein L
            {-4, 24, -4, 4, 32, 4, 0, 0, 32, 0, 8, 8, 8},       // Kopf
        };
        /** Ersatzfarben je Teil, wenn kein Skin vorliegt. */
        private static final int[] PART_COLORS = {0x2E8A9A, 0x2E8A9A, 0x2E8A9A, 0x3A3AA0, 0x3A3AA0, 0xC69C7A};
        /**
         * Negative `hitBlock` results are reserved for tinted partial hits and lie outside these
         * two codes.
         */
        private static final int HIT = 1, MISS = 0;
        /**
         * Written by `slab` during one `boxHit` call. `slabNear` is the latest entry distance so
         * far and `slabFar` the earliest exit.
         */
        private double slabNear, slabFar;
        private int slabAxis, slabSign;

        /** Spieler-Treffer: Strahl in die (yaw-gedrehten) Pose-Boxen, der nächste Teil gewinnt.
         *  Ergebnis steht in den Scratch-Feldern; {@code skinColor} ist die getroffene Farbe. */
        private boolean playerHit(Body b, double ox, double oy, double oz, double dx, double dy, double dz) {
            // The model is 32 skin pixels tall (PARTS spans y 0..32), so the scale is box height /
            // 32. Example: a 1.8-tall box gives 0.05625 blocks per pixel.
            AABB bb = b.box();
            double scale = bb.m_82376_() / 32.0;
            // The body pivots around the horizontal centre of the box at its bottom face.
            double feetX = (bb.f_82288_ + bb.f_82291_) / 2, feetZ = (bb.f_82290_ + bb.f_82293_) / 2;
            double yaw = Math.toRadians(b.bodyYaw());
            double cos = Math.cos(yaw), sin = Math.sin(yaw);
            // Welt → Körper-lokal (rückdrehen, Füße als Ursprung, in Skin-Pixeln)
            double px = ox - feetX, py = oy - bb.f_82289_, pz = oz - feetZ;
            // The origin is rotated by −bodyYaw about the feet and divided by the scale, giving
            // model pixel coordinates.
            double lox = (px * cos + pz * sin) / scale, loy = py / scale, loz = (-px * sin + pz * cos) / scale;
            // The direction is divided by the same scale, so a parameter t in model space is the
            // same distance as in world space. That keeps hitT comparable with block distances and
            // bodyT.
            double ldx = (dx * cos + dz * sin) / scale, ldy = dy / scale, ldz = (-dx * sin + dz * cos) / scale;
            // Kopf zusätzlich um die Differenz Kopf- zu Körperdrehung drehen
            double headYaw = Math.toRadians(Mth.m_14177_(b.headYaw() - b.bodyYaw()));
            double hc = Math.cos(headYaw), hs = Math.sin(headYaw);
            int[] skin = b.skin() == null ? null : b.skin().pixels();
            // Without a skin the flag stays false, so the arms keep their default 4-pixel width.
            boolean slim = b.skin() != null && b.skin().slim();
            double best = Double.MAX_VALUE;
            int bestAxis = 0, bestSign = 1, bestColor = 0;
            double bestNx = 0, bestNz = 0;
            // The head must stay the last entry, because `head` is detected by index.
            for (int k = 0; k < PARTS.length; k++) {
                int[] part = PARTS[k];
                double ax = lox, az = loz;
                double adx = ldx, adz = ldz;
                boolean head = k == PARTS.length - 1;
                if (head) {
                    ax = lox * hc + loz * hs; az = -lox * hs + loz * hc;
                    adx = ldx * hc + ldz * hs; adz = -ldx * hs + ldz * hc;
                }
                double x0 = part[0], x1 = part[3]; int w = part[10];
                // Slim arms are 3 pixels wide: the right arm's outer edge moves from −8 to −7 and
                // the left arm's from 8 to 7. The inner edges stay at ±4.
                if (slim && (k == 1 || k == 2)) {       // Slim-Skin: Arme 3px breit, außen bündig
                    w = 3;
                    if (k == 1) x0 = -7; else x1 = 7;
                }
                // The outer layer is tested first and is 0.5 pixels larger on the head and 0.25 on
                // the other parts. An opaque outer texel stops the base layer of that part from
                // being tested.
                for (int layer = 1; layer >= 0; layer--) {    // Overlay zuerst, mit Überstand
                    if (layer == 1 && skin == null) continue; // Overlay nur mit echtem Skin
                    double grow = layer == 1 ? (head ? 0.5 : 0.25) : 0;
                    if (!boxHit(ax, loy, az, adx, ldy, adz,
                        x0 - grow, part[1] - grow, part[2] - grow,
                        x1 + grow, part[4] + grow, part[5] + grow, 0) || hitT >= best) continue;
                    double lx = ax + adx * hitT, ly = loy + ldy * hitT, lz = az + adz * hitT;
                    int color;
                    if (skin == null) {                 // ohne Skin: Ersatzfarben (Haare, Schuhe, Hände)
                        color = PART_COLORS[k];
                        // Without a skin, fixed colours mark the head above 29 pixels, the legs
                        // below 1.5 pixels and the arms below 16 pixels. Everything else uses the
                        // part colour.
                        if (head && ly > 29) color = 0x3A2A1E;
                    else if (!head && ly < 1.5 && k >= 3) color = 0x555560; else if ((k == 1 || k == 2) && ly < 16) {
                            color = 0xC69C7A;
                        }
                    } else {
                        int u = layer == 1 ? part[8] : part[6], v = layer == 1 ? part[9] : part[7];
                        color = skinTexel(skin, u, v, w, part[11], part[12],
                            hitAxis, hitSign,
                            (lx - (x0 - grow)) / (x1 - x0 + 2 * grow),     // 0..1 übers Overlay
                            (ly - (part[1] - grow)) / (part[4] - part[1] + 2 * grow),
                            (lz - (part[2] - grow)) / (part[5] - part[2] + 2 * grow));
                        // A texel with alpha below 128 is a hole. On the outer layer the loop then
                        // tries the base layer; on the base layer this part is skipped.
                        if ((color >>> 24) < 128) continue;                 // Skin-Löcher: darunter weitergehen
                    }
                    best = hitT;
                    bestAxis = hitAxis;
                    bestSign = hitSign;
                    // Welt-Normale für Licht/Schatten
                    double nx = hitAxis == 0 ? hitSign : 0;
                    double nz = hitAxis == 2 ? hitSign : 0;
                    if (head) {     // Kopf-Normale zurückdrehen
                        double rx = nx * hc - nz * hs;
                        nz = nx * hs + nz * hc;
                        nx = rx;
                    }
                    // Rotating back by +bodyYaw. Example: with yaw 30° a local +x face becomes
                    // (0.87, 0.5) in world x/z.
                    bestNx = nx * cos - nz * sin;       // zurück in die Welt drehen
                    bestNz = nx * sin + nz * cos;
                    bestColor = color & 0xFFFFFF;
                    break; // Overlay-Treffer steht: keine Basis-Schicht mehr prüfen
                }
            }
            if (best == Double.MAX_VALUE) return false;
            // Scratch auf die Welt-Normale umlegen
            hitT = best;
            // The rotated normal is snapped to its dominant horizontal axis so `light` can treat
            // it like a block face. In the example (0.87, 0.5) gives axis 0 with sign +1. Top and
            // bottom faces keep axis 1.
            if (bestAxis == 1) { hitAxis = 1; hitSign = bestSign; }
            else if (Math.abs(bestNx) > Math.abs(bestNz)) { hitAxis = 0; hitSign = bestNx > 0 ? 1 : -1; }
            else { hitAxis = 2; hitSign = bestNz > 0 ? 1 : -1; }
            skinColor = bestColor;
            return true;
        }

        /** Skin-Texel (64x64-Layout) an der Trefferstelle einer Box-Fläche. */
        private static int skinTexel(int[] skin, int u0, int v0, int w, int h, int d,
                                     int axis, int sign, double fx, double fy, double fz) {
            // Fractions are clamped just below 1, so the texel stays inside its face at the far
            // edge.
            fx = Math.max(0, Math.min(0.999, fx));
            fy = Math.max(0, Math.min(0.999, fy));
            fz = Math.max(0, Math.min(0.999, fz));
            double u, v;
            if (axis == 1) {                // Oben/Unten
                // Top faces start at u0+d and bottom faces at u0+d+w. Example for the head (u0 0,
                // d 8, w 8): the top covers u 8..16 and the bottom covers u 16..24.
                u = (sign > 0 ? u0 + d : u0 + d + w) + fx * w;     // sign>0 = Oberseite
                v = v0 + fz * d;
            } else if (axis == 2) {        // Vorne / Hinten
                v = v0 + d + (1 - fy) * h;
                // The front face starts at u0+d. The back face starts at u0+2d+w with u reversed,
                // so the back is not mirrored.
                u = sign > 0 ? u0 + d + fx * w : u0 + d + w + d + (1 - fx) * w;
            } else {                        // Links / Rechts
                v = v0 + d + (1 - fy) * h;
                // Side faces pick the left strip (u0) or the right strip (u0+d+w) by normal sign.
                // Both run v downward from the top, like the front.
                u = sign < 0 ? u0 + fz * d : u0 + d + w + (1 - fz) * d;
            }
            // Clamped to 0..63 to fit the 64×64 layout, whatever the box fractions were.
            int iu = Math.max(0, Math.min(63, (int) u));
            int iv = Math.max(0, Math.min(63, (int) v));
            // Rows are `PlayerSkins.SIZE` texels wide.
            return skin[iv * PlayerSkins.SIZE + iu];
        }

        /** 1 = solider Treffer (hitT gesetzt), 0 = durch, -(rgb+1) = gefärbter Teil-Treffer. */
        private int hitBlock(BlockState state, int x, int y, int z,
                             double ox, double oy, double oz, double dx, double dy, double dz,
                             double tEnter, int enterAxis, int stepX, int stepY, int stepZ) {
            // Invisible render shapes are always passed through, even if they have a collision
            // shape.
            if (state.m_60799_() == RenderShape.INVISIBLE) return MISS;
            float[] b = boxes(state);
            int[] tex = BlockTextures.of(state);
            // ohne Textur und nicht solide: nur gestreut treffen (schwach durchscheinende Details)
            boolean solid = state.m_280555_() || state.m_60815_();
            // Untextured, non-solid blocks are hit only where the hash term is divisible by 3.
            // Java's % keeps the sign, so a negative sum misses unless it is exactly divisible.
            // One specific map colour always misses.
            if (tex == null && !solid && ((hash(x, y, z) + (int) (tEnter * 7)) % 3 != 0
                || mapColor(state) == MapColor.f_283808_)) return MISS;
            // A full cube is hit on the face the ray entered through. The normal sign is opposite
            // to the step. Example: stepping +x into the block gives hitSign −1, the −x face.
            if (b == FULL) {
                hitT = tEnter;
                hitAxis = enterAxis;
                hitSign = -(enterAxis == 0 ? stepX : enterAxis == 1 ? stepY : stepZ);
            } else {                                    // nächster Teilkörper (Geländer)
                double best = Double.MAX_VALUE;
                int ba = 0, bs = 1;
                for (int k = 0; k < b.length; k += 6) {
                    // Boxes are offset by the block position. tMin sits 1e-6 before the entry
                    // distance, so a box face that lies exactly on the entry boundary still
                    // counts.
                    if (!boxHit(ox, oy, oz, dx, dy, dz,
                        x + b[k], y + b[k + 1], z + b[k + 2],
                        x + b[k + 3], y + b[k + 4], z + b[k + 5], tEnter - 1e-6) || hitT >= best) continue;
                    best = hitT;
                    ba = hitAxis;
                    bs = hitSign;
                }
                if (best == Double.MAX_VALUE) return MISS;
                // The hit is never placed before the cell entry, so rounding cannot make a part
                // appear closer than its cell.
                hitT = Math.max(best, tEnter);
                hitAxis = ba;
                hitSign = bs;
            }
            if (tex != null) {
                // Texture lookup uses the hit point relative to the block corner, so partial
                // shapes show the part of the texture at their real position.
                int texel = texel(tex, ox + dx * hitT - x, oy + dy * hitT - y, oz + dz * hitT - z,
                    hitAxis, hitSign);
                int alpha = texel >>> 24;
                // Alpha below 40 lets the ray pass (holes), 40..199 becomes a tinted partial hit,
                // and 200 or more is an opaque hit.
                if (alpha < 40) return MISS;            // Loch (Blatt/Gitter)
                if (alpha < 200) return -((texel & 0xFFFFFF) + 1); // Glas: gefärbte Transparenz
            }
            return HIT;
        }

        /** Slab-Test Strahl↔Box; setzt nächste Slab-Parameter ({@code slabNear/Far/Axis/Sign}). */
        private boolean boxHit(double ox, double oy, double oz, double dx, double dy, double dz,
                               double x0, double y0, double z0, double x1, double y1, double z1, double tMin) {
            // Near starts at −MAX and far at +MAX, so the first axis tested always sets both.
            slabNear = -Double.MAX_VALUE;
            slabFar = Double.MAX_VALUE;
            slabAxis = 0;
            slabSign = 1;
            // Stops at the first axis whose interval no longer overlaps the others.
            if (!slab(0, ox, dx, x0, x1) || !slab(1, oy, dy, y0, y1) || !slab(2, oz, dz, z0, z1)) return false;
            // A box that ends before tMin lies behind the start and is rejected.
            if (slabFar < tMin) return false;
            // If the start is already inside the box, slabNear is below tMin and the hit is placed
            // at tMin.
            hitT = Math.max(slabNear, tMin);
            hitAxis = slabAxis;
            hitSign = slabSign;
            return true;
        }

        private boolean slab(int axis, double o, double d, double lo, double hi) {
            // A ray parallel to a slab never enters or leaves it, so the test only checks that the
            // origin is inside and leaves near/far untouched.
            if (Math.abs(d) < 1e-12) return o >= lo && o <= hi;
            double t1 = (lo - o) / d, t2 = (hi - o) / d;
            // Entering through the low face (t1 before t2) means an outward normal of −1. After
            // the swap, entry is through the high face, giving +1.
            int sign = -1;
            if (t1 > t2) {
                double tmp = t1;
                t1 = t2;
                t2 = tmp;
                sign = 1;
            }
            if (t1 > slabNear) {
                slabNear = t1;
                slabAxis = axis;
                slabSign = sign;
            }
            slabFar = Math.min(slabFar, t2);
            // The intervals still overlap only while the latest entry is no later than the
            // earliest exit.
            return slabNear <= slabFar;
        }

        /** Block-Textur-Texel an der Trefferstelle; Ober-/Unterseite ab 0, Seiten ab n*n. */
        private static int texel(int[] tex, double lx, double ly, double lz, int axis, int sign) {
            // The texture array holds n·n texels for top and bottom, followed by n·n texels shared
            // by all four sides.
            final int n = BlockTextures.TEXELS;
            double u, v;
            int base;
            if (axis == 1) {    // Boden/Decke
                u = lx;
                v = lz;
                base = 0;
            } else if (axis == 0) {  // Ost/West
                // u is flipped by face sign so the side texture reads the same way from each face
                // rather than mirrored.
                u = sign > 0 ? 1 - lz : lz;
                v = 1 - ly;
                base = n * n;
            } else {                 // Nord/Süd
                u = sign > 0 ? lx : 1 - lx;
                v = 1 - ly;
                base = n * n;
            }
            // A coordinate of exactly 1.0 would give index n, so it is clamped to n−1.
            int tx = Math.min(n - 1, Math.max(0, (int) (u * n)));
            int ty = Math.min(n - 1, Math.max(0, (int) (v * n)));
            return tex[base + ty * n + tx];
        }

        /** Farbe der Oberfläche: Textur-Texel, ohne Textur die Materialfarbe mit leichtem Rauschmuster; dann beleuchtet. */
        private int surface(BlockState state, int bx, int by, int bz, double hx, double hy, double hz,
                            int axis, int sign, double distance) {
            int[] tex = BlockTextures.of(state);
            int rgb;
            if (tex != null) {
                rgb = texel(tex, hx - bx, hy - by, hz - bz, axis, sign) & 0xFFFFFF;
            } else {
                MapColor mc = mapColor(state);
                // One specific map colour is replaced by a fixed grey.
                rgb = mc == MapColor.f_283808_ ? 0x888888 : mc.f_283871_;
                // Micromuster statt einfarbiger Fläche
                double u = axis == 0 ? hz - bz : hx - bx;
                double v = axis == 1 ? hz - bz : hy - by;
                int noise = hash(bx * 8 + (int) (u * 8), by * 13 + (int) (v * 8), bz * 8 + axis) & 31;
                // Each face cell of 1/8 block gets up to 12% darkening from the hash: noise 0 gives
                // 12%, noise 31 about 0.1%.
                rgb = mix(rgb, 0x000000, 0.12F - noise / 260.0F);
            }
            // The block's emitted light raises the block-light term in `light`.
            return light(rgb, bx, by, bz, hx, hy, hz, axis, sign, distance, state.m_60791_(), 1.0F);
        }

        private int light(int rgb, int bx, int by, int bz, double hx, double hy, double hz,
                          int axis, int sign, double distance, int emission, float extra) {
            // flache Blockflächen-Schattierung + Kanten-Verschattung
            float f = axis == 1 ? (sign > 0 ? 1.0F : 0.5F)
                : axis == 2 ? 0.8F : 0.6F;
            int nx = axis == 0 ? sign : 0, ny = axis == 1 ? sign : 0, nz = axis == 2 ? sign : 0;
            // Licht aus der Zelle vor der Fläche
            int cx = Mth.m_14107_(hx + nx * 0.01), cy = Mth.m_14107_(hy + ny * 0.01), cz = Mth.m_14107_(hz + nz * 0.01);
            float skyL = lightAt(s, cx, cy, cz, true) / 15.0F;
            // A glowing block is lit at least by its own emission, even in darkness.
            float blockL = Math.max(lightAt(s, cx, cy, cz, false), emission) / 15.0F;
            // Rain lowers daylight by up to 35%.
            float day = s.daylight() * (1.0F - 0.35F * s.rain());
            // Sky light keeps a 12% floor at night. Example: full sky light at day 1 gives
            // curve(1)·1.0 = 1.0.
            float skyB = curve(skyL) * (0.12F + 0.88F * day);
            float blockB = curve(blockL);
            // Sonnenlicht mit Schattenstrahl (ein Strahl pro Treffer)
            if (skyL > 0.9F && day > 0.3F) {
                double ndl = nx * s.sunX() + ny * s.sunY() + nz * s.sunZ();
                // Faces facing the sun cast one shadow ray: if blocked they drop to 62%, otherwise
                // they gain up to 12% by facing angle. Faces turned away drop to 82%.
                if (ndl > 0.05) {
                    if (shadow(hx + nx * 0.02, hy + ny * 0.02, hz + nz * 0.02))
                        skyB *= 0.62F;
                    else skyB *= 1.0F + 0.12F * (float) ndl;
                } else skyB *= 0.82F;
            }
            // Occlusion uses the cell in front of the face, so neighbours are checked on the
            // face's own side.
            f *= occlusion(bx + nx, by + ny, bz + nz, axis, hx, hy, hz);
            // Himmelslicht neutral, Blocklicht warm
            float base = Math.max(skyB, 0.04F);
            // Block light is warm: full strength on red, 92% on green, 78% on blue. Each channel
            // takes whichever of sky or block light is stronger.
            float r = Math.max(base, blockB);
            float g = Math.max(base, blockB * 0.92F);
            float b = Math.max(base, blockB * 0.78F);
            r *= f * extra;
            g *= f * extra;
            b *= f * extra;
            // Bright blocks or sun boosts can push a channel above 255, so each is capped.
            int cr = (int) Math.min(255, ((rgb >> 16) & 0xFF) * r);
            int cg = (int) Math.min(255, ((rgb >> 8) & 0xFF) * g);
            int cb = (int) Math.min(255, (rgb & 0xFF) * b);
            int c = cr << 16 | cg << 8 | cb;
            if (night) {                  // monochromes Nachtsehen, Quellen glühen
                // Night mode works from the unlit texture luminance. ir fades with distance: 10
                // blocks give 0.9/1.9 ≈ 0.47, so near surfaces stay visible even without light.
                int lum = (int) (0.30 * ((rgb >> 16) & 0xFF) + 0.59 * ((rgb >> 8) & 0xFF) + 0.11 * (rgb & 0xFF));
                float ir = (float) (0.9 / (1 + distance * 0.09)) * f;
                float lit = Math.max(ir, Math.max(r, b));
                int v = (int) Math.min(255, lum * lit * 1.3F + 6);
                c = v << 16 | v << 8 | v;
            }
            // Distance fog is applied to every lit surface and body.
            return fog(c, distance);
        }

        /** Lichtstufe (0..1) → Helligkeit, zur Hälfte mit einer aufgehellten Kurve gemischt. */
        private static float curve(float l) {
            // The first step brightens low levels: l 0.5 gives v 0.2. Then v is averaged with
            // 1−(1−v)⁴: 0.2 becomes 0.2 + (0.590 − 0.2)/2 ≈ 0.395. The ends stay fixed: 0→0 and
            // 1→1.
            float v = l / (4.0F - 3.0F * l);
            float bright = 1.0F - (1.0F - v) * (1.0F - v) * (1.0F - v) * (1.0F - v);
            return v + (bright - v) * 0.5F;
        }

        private int fog(int c, double distance) {
            // Fog grows with the square of distance over RANGE. Dry, 36 blocks give 1 − e^(−0.6) ≈
            // 0.45 and 72 blocks give ≈0.91. Rain thickens it.
            float k = (float) (distance / RANGE);
            float amount = (float) (1.0 - Math.exp(-k * k * (2.4 + 2.0F * s.rain())));
            // The fog colour follows the horizon by day and is a fixed dark tone at night.
            int horizon = night ? 0x0C0E10 : horizon();
            return mix(c, horizon, amount);
        }

        private int horizon() {
            if (!s.sky()) return 0x200A0A;
            // Rain darkens the horizon by up to half.
            float d = s.daylight() * (1.0F - 0.5F * s.rain());
            int day = s.rain() > 0.2F ? 0xA0A8B0 : 0xB8D2F0;
            return mix(0x0A0F1C, day, d);
        }

        /** Kanten-Verschattung: feste Nachbarn an den vier Flächenkanten dunkeln zum Rand hin ab. */
        private float occlusion(int cx, int cy, int cz, int axis, double hx, double hy, double hz) {
            // lokale Treffpunkt-u,v auf der Fläche → Abstand zu den Kanten
            int ax1 = axis == 0 ? 1 : 0, ax2 = axis == 2 ? 1 : 2;
            double[] h = {hx - Math.floor(hx), hy - Math.floor(hy), hz - Math.floor(hz)};
            double u = h[ax1], v = h[ax2];
            float f = 1.0F;
            double reach = 0.4;
            int[] c = {cx, cy, cz};
            // Darkening starts within 0.4 of an edge that borders a solid block, from 0.74 at the
            // edge up to 1 at the reach limit. Example: u 0.1 gives 0.805. Two solid edges
            // multiply, so a corner drops to about 0.55.
            if (u < reach && solidOffset(c, ax1, -1)) f *= 0.74F + 0.26F * (float) (u / reach);
            if (u > 1 - reach && solidOffset(c, ax1, 1)) f *= 0.74F + 0.26F * (float) ((1 - u) / reach);
            if (v < reach && solidOffset(c, ax2, -1)) f *= 0.74F + 0.26F * (float) (v / reach);
            if (v > 1 - reach && solidOffset(c, ax2, 1)) f *= 0.74F + 0.26F * (float) ((1 - v) / reach);
            return f;
        }

        private boolean solidOffset(int[] c, int axis, int dir) {
            // Moves one cell along the chosen axis from the cell in front of the face.
            int x = c[0] + (axis == 0 ? dir : 0), y = c[1] + (axis == 1 ? dir : 0), z = c[2] + (axis == 2 ? dir : 0);
            return solidAt(s, x, y, z);
        }

        /** Strahl zur Sonne (bis 40 Blöcke): true, wenn ein fester Block oder Laub ihn verdeckt. */
        private boolean shadow(double ox, double oy, double oz) {
            // The same voxel stepping as `trace`, but the step comes before the check, so the
            // starting cell is never tested. The caller already nudges the start 0.02 out of the
            // surface.
            double dx = s.sunX(), dy = s.sunY(), dz = s.sunZ();
            int x = Mth.m_14107_(ox), y = Mth.m_14107_(oy), z = Mth.m_14107_(oz);
            int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
            double tDeltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
            double tDeltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
            double tDeltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
            double tMaxX = dx == 0 ? Double.MAX_VALUE : ((stepX > 0 ? x + 1 - ox : ox - x) * tDeltaX);
            double tMaxY = dy == 0 ? Double.MAX_VALUE : ((stepY > 0 ? y + 1 - oy : oy - y) * tDeltaY);
            double tMaxZ = dz == 0 ? Double.MAX_VALUE : ((stepZ > 0 ? z + 1 - oz : oz - z) * tDeltaZ);
            double t = 0;
            // Shadows are traced for at most 40 blocks. Anything farther counts as lit.
            while (t < 40) {
                if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                    x += stepX;
                    t = tMaxX;
                    tMaxX += tDeltaX;
                } else if (tMaxY < tMaxZ) {
                    y += stepY;
                    t = tMaxY;
                    tMaxY += tDeltaY;
                } else {
                    z += stepZ;
                    t = tMaxZ;
                    tMaxZ += tDeltaZ;
                }
                // Leaving the top of the world, or reaching missing data, counts as reaching the
                // sun.
                if (y >= s.maxY()) return false;
                BlockState st = block(s, x, y, z);
                if (st == null) return false;
                if (!st.m_60795_() && st.m_60815_()) return true;
                // Leaves block only where the hash has nonzero low bits, which is 3 of the 4
                // possible values, giving dappled shade.
                if (st.m_60734_() instanceof LeavesBlock
                    && (hash(x, y, z) & 3) != 0) return true;   // Laub blockt nur teilweise
            }
            return false;
        }

        // ------------------------------------------------------------ Himmel
        private int sky(double dx, double dy, double dz, double ox, double oy, double oz) {
            if (!s.sky()) return 0x200A0A;                    // ohne Himmel: dunkle Decke
            float d = s.daylight(), rain = s.rain();
            // Rays pointing below the horizon use up = 0, so they get the horizon colour.
            float up = (float) Math.max(0, dy);
            // Above 0.2 rain, the zenith and horizon colours blend toward overcast tones, more
            // strongly as rain rises.
            int zenithDay = rain > 0.2F ? mix(0x5A8AD8, 0x7A8490, rain) : 0x4C7ED8;
            int horizonDay = rain > 0.2F ? mix(0xB8D2F0, 0x9CA4AC, rain) : 0xB8D2F0;
            // The exponent 0.6 keeps the horizon tone narrow. Example: up 0.5 gives a weight of
            // ≈0.66 toward the zenith colour.
            int dayC = mix(horizonDay, zenithDay, (float) Math.pow(up, 0.6));
            int nightC = mix(0x101828, 0x04060C, up);
            // Day and night skies are blended by daylight, so dusk passes smoothly between them.
            int c = mix(nightC, dayC, d);
            double toSun = dx * s.sunX() + dy * s.sunY() + dz * s.sunZ();
            // Sonnenglut am Horizont
            if (Math.abs(s.sunY()) < 0.35 && toSun > 0) {
                float glow = (float) (Math.pow(toSun, 3) * (1 - Math.abs(s.sunY()) / 0.35) * (1 - up) * 0.75F);
                c = mix(c, 0xF08A3C, glow);
            }
            if (rain < 0.6F) {
                // Sonnenscheibe mit hellem Hof
                if (toSun > 0.9993) return 0xFFF8E0;
                if (toSun > 0.985) c = mix(c, 0xFFF0C0, (float) ((toSun - 0.985) / 0.0143) * 0.6F);
                // Mondscheibe gegenüber der Sonne
                if (-toSun > 0.9994) return mix(c, 0xE8ECF4, 0.9F);
            }
            // Sterne bei Dämmerung und Nacht
            if (d < 0.4F && dy > 0) {
                // Directions are quantised to 1/400 steps so each star covers a fixed small patch.
                // Cells with (h & 1023) below 3, about 3 in 1024, become stars. They fade in below
                // daylight 0.4.
                int sx = (int) Math.floor(dx * 400), sy = (int) Math.floor(dy * 400), sz = (int) Math.floor(dz * 400);
                int h = hash(sx, sy, sz);
                if ((h & 1023) < 3) c = mix(c, 0xFFFFFF, (1 - d / 0.4F) * (0.5F + ((h >>> 10) & 7) / 14.0F));
            }
            // Wolkendecke: zufällig belegte 12er-Zellen, zur Ferne ausgeblendet
            if (dy > 0.01 && oy < CLOUD_Y) {
                // t is the ray distance to the cloud plane. Only rays from below it that point
                // upward are tested.
                double t = (CLOUD_Y - oy) / dy;
                // The cloud plane is tested up to 12.5·RANGE = 900 blocks.
                if (t < RANGE * 12.5) {
                    // Clouds drift along x with world time at 0.03 blocks per tick.
                    double cx = ox + dx * t + s.time() * 0.03, cz = oz + dz * t;
                    int gx = Mth.m_14107_(cx / 12), gz = Mth.m_14107_(cz / 12);
                    int h = hash(gx, (int) CLOUD_Y, gz);
                    // Dry weather covers 3 of 8 hash values; full rain raises this to 6 of 8.
                    boolean cloud = (h & 7) < 3 + (int) (3 * rain);
                    if (cloud) {
                        // Clouds fade linearly to nothing at the test limit, so no hard edge
                        // shows.
                        float fade = (float) Math.max(0, 1 - t / (RANGE * 12.5));
                        int white = mix(0x1A1E26, rain > 0.2F ? 0xB0B4BA : 0xF4F6F8, d);
                        c = mix(c, white, 0.82F * fade);
                    }
                }
            }
            return c;
        }

        /** Wasser-/Glas-Tönung und Reflexion anwenden, nachts Grau- und Grüntönung; volle Deckkraft. */
        private int finish(int c, int filter, float filterAmount, int reflect, float reflectAmount,
                           boolean sky, double t) {
            if (filterAmount > 0) {     // Tönung mit der Weglänge sättigen
                // The tint is a per-channel multiply by the filter colour, then blended 35% toward
                // the filter itself. The result is mixed in by filterAmount.
                int multiplied = ((c >> 16) & 0xFF) * ((filter >> 16) & 0xFF) / 255 << 16
                    | (((c >> 8) & 0xFF) * ((filter >> 8) & 0xFF) / 255) << 8
                    | (c & 0xFF) * (filter & 0xFF) / 255;
                c = mix(c, mix(multiplied, filter, 0.35F), filterAmount);
            }
            if (reflect >= 0 && reflectAmount > 0) c = mix(c, reflect, reflectAmount);
            // At night, sky pixels are turned grey here. Lit surfaces were already greyed in
            // `light`.
            if (night && sky) {
                int lum = (int) (0.30 * ((c >> 16) & 0xFF) + 0.59 * ((c >> 8) & 0xFF) + 0.11 * (c & 0xFF));
                c = lum << 16 | lum << 8 | lum;
            }
            // The night tint is derived only from the low byte: red and blue become 80% of it,
            // green gets +6. Example: grey 100 becomes (80, 106, 80).
            if (night)                  // grünliche Nachtsicht-Tönung
                c = (c & 0xFF) * 8 / 10 << 16
                    | Math.min(255, (c & 0xFF) + 6) << 8
                    | (c & 0xFF) * 8 / 10;
            // Alpha is forced to 255 because `mix` and the channel arithmetic build colours
            // without an alpha byte.
            return 0xFF000000 | c;
        }
    }

    /** Linearer Farb-Mix (t 0..1). */
    static int mix(int a, int b, float t) {
        // t is clamped, so callers may pass values outside 0..1.
        t = Math.max(0, Math.min(1, t));
        // Channels are truncated, not rounded. Example: mixing black and white at 0.5 gives 127
        // per channel. The result has no alpha byte.
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) ((a & 0xFF) + (((b & 0xFF) - (a & 0xFF)) * t));
        return r << 16 | g << 8 | bl;
    }

    /** Integer-Hash (deterministisch pro Zelle). */
    private static int hash(int x, int y, int z) {
        // The result is deterministic per integer cell, so noise, stars, clouds and leaf shade
        // stay stable from frame to frame. It can be negative, which the callers either mask or
        // compare with %.
        int h = (x * 73856093) ^ (y * 19349663) ^ (z * 83492791);
        h ^= h >>> 13;
        h *= 1540483477;
        return h ^ (h >>> 15);
    }
}
