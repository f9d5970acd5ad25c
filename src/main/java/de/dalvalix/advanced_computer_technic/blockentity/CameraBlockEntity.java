/*
 * Wall camera entity that renders the view in front of it into image frames on request, stores a
 * name plus pan and tilt angles, and remembers a Wi-Fi access point. Cameras loaded where f_46443_
 * is false go into a weak per-level registry. all(Level) copies that registry out; onLoad adds to
 * it, and m_7651_ and chunk unload remove from it. frame(int) starts at most one background render
 * per quality stage once that stage's interval has passed, and in the meantime returns the best
 * finished frame it has. turn() clamps the angles and forces new renders, and serverTick runs
 * power and rescans Wi-Fi every 40 ticks.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.computer.CameraView;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Überwachungskamera an der Wand. Rendert Bilder asynchron in mehreren
 *  Qualitätsstufen; schwenken und neigen über turn(). */
public class CameraBlockEntity extends PoweredDeviceBlockEntity implements
        ComputerLinks.Camera, ComputerLinks.Peripheral {

    /**
     * Both the level map and each per-level set hold weak keys, so the registry does not keep
     * levels or cameras alive.
     */
    private static final java.util.Map<Level, java.util.Set<CameraBlockEntity>> ALL = new java.util.WeakHashMap<>();
    /**
     * Stage q waits FRAME_TICKS * (q + 1) ticks between render starts, which gives 10, 20 and 30
     * ticks for stages 0 to 2.
     */
    private static final int FRAME_TICKS = 10;
    private static final int SCAN_INTERVAL = 40;

    private String name = "";
    private float pan;       // Grad, horizontaler Schwenk
    private float tilt = 18f;
    @Nullable private volatile int[] frame;
    private long frameTick = -100;
    private volatile boolean rendering;
    @Nullable private WifiNetwork.AccessPoint wifi;
    /**
     * Counts down in serverTick; because it starts at 0, the very first tick already scans.
     */
    private int scanCooldown;

    public CameraBlockEntity(BlockPos pos, BlockState state) {
        super(ModTech.CAMERA_BE.get(), pos, state, Config.CAMERA_CONSUMPTION.get());
    }

    @Override protected int getConsumption() { return Config.CAMERA_CONSUMPTION.get(); }

    private static final List<Port> PORTS = List.of(
            new Port(6, 5, 15, 0, false, "plus", 'n'),     // +
            new Port(8, 5, 15, 0, false, "minus", 'n'),    // -
            new Port(10, 5, 15, 1, true, "data", 'n'));    // data
    @Override protected List<Port> ports() { return PORTS; }
    @Override public boolean showPortSockets() { return true; }
    @Override public Vec3 getNodeOffset(int node) { return portOffset(node); }

    public static List<CameraBlockEntity> all(Level level) {
        java.util.Set<CameraBlockEntity> s = ALL.get(level);
        // A copy is returned so callers can loop while cameras load or unload; a level with no set
        // gives an empty list.
        return s == null ? List.of() : new java.util.ArrayList<>(s);
    }
    public String getName() {
        // An unnamed camera is labelled with the low 16 bits of the position's m_121878_() as four
        // hex digits; for example, low bits 0x00AF give "Kamera-00AF".
        return name.isEmpty() ? String.format(java.util.Locale.ROOT, "Kamera-%04X", f_58858_.m_121878_() & 0xFFFFL) : name;
    }
    /**
     * Names longer than 24 characters are cut to their first 24.
     */
    public void setName(String n) { name = n.length() > 24 ? n.substring(0, 24) : n; m_6596_(); }
    public float getPan() { return pan; }
    public float getTilt() { return tilt; }

    public void turn(float p, float t) {
        // Pan is held to -80..80 and tilt to -40..70, so turn(100, -50) stores pan 80 and tilt
        // -40.
        pan = Math.max(-80f, Math.min(80f, p));
        tilt = Math.max(-40f, Math.min(70f, t));
        // Setting each stage's last start to -100 makes the elapsed check in frame(int) pass for
        // intervals up to 100 at any time of 0 or more, so the next request renders with the new
        // angles.
        java.util.Arrays.fill(frameTicks, -100);
        m_6596_();
        // Sends the unchanged state with flag 2 so the new angles reach clients.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    @Nullable public WifiNetwork.AccessPoint getWifi() { return wifi; }

    /** Augpunkt und Blickrichtungs-Yaw der Kamera. */
    public Vec3 eye() {
        Direction face = m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
        // frame(int) computes the same eye point and yaw inline, so both places must change
        // together.
        return Vec3.m_82512_(f_58858_).m_82520_(
                face.m_122429_() * 0.55, 0.05, face.m_122431_() * 0.55);
    }
    public float viewYaw() {
        return m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_).m_122435_() + pan;
    }

    /** rgb-Pixel des Frames der Stufe 0, nur bei 320 Pixeln Breite. */
    @Nullable public int[] frame() {
        var f = frame(0);
        // frame(0) can fall back to another stage's frame, so the width check drops any frame that
        // is not CameraView.WIDTH wide.
        return (f != null && f.width() == CameraView.WIDTH) ? f.pixels() : null;
    }

    /** Frames werden ASYNCHRON im Hintergrund gerendert — der Server-Tick
     *  blockiert nicht. Solange ein Frame aussteht, liefert der Aufruf den
     *  jüngsten fertigen Frame dieser Qualität (oder einer anderen). */
    private final CameraFrame[] frames = new CameraFrame[CameraView.QUALITY.length];
    /**
     * frameTicks[q] is when stage q last started rendering; renderingAt[q] blocks a second render
     * of that stage while one is running.
     */
    private final long[] frameTicks = new long[CameraView.QUALITY.length];
    private final boolean[] renderingAt = new boolean[CameraView.QUALITY.length];

    /** Frame der gewünschten Qualitätsstufe. Gerendert wird asynchron, sobald
     *  das Intervall der Stufe (FRAME_TICKS * (Stufe + 1)) abgelaufen ist. */
    @Nullable
    public CameraFrame frame(int quality) {
        // An unpowered camera, or one with no level, returns no frame even if older frames exist.
        if (f_58857_ == null || !isPowered()) return null;
        // Out-of-range stages are clamped, so -1 asks for stage 0 and a value that is too high
        // asks for the last stage.
        int q = Math.max(0, Math.min(CameraView.QUALITY.length - 1, quality));
        long now = f_58857_.m_46467_();
        int interval = FRAME_TICKS * (q + 1);
        // For example, if stage 1 last started at 100 and is idle, it renders again from time 120.
        if (!renderingAt[q] && (frames[q] == null || now - frameTicks[q] >= interval)) {
            frameTicks[q] = now;
            renderingAt[q] = true;
            Direction face = m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
            Vec3 eye = Vec3.m_82512_(f_58858_).m_82520_(
                    face.m_122429_() * 0.55, 0.05, face.m_122431_() * 0.55);
            float yaw = face.m_122435_() + pan;
            // Capture auf dem Server-Thread; die Projektion startet danach im Hintergrund.
            CameraView.Scene scene = CameraView.capture(f_58857_, eye);
            CameraView.renderAsync(scene, eye, yaw, tilt, q, img -> {
                // A null image keeps the older frame, but the busy flag is cleared either way so
                // the stage can retry.
                if (img != null) frames[q] = img;
                renderingAt[q] = false;
            });
        }
        // Fertiges Bild dieser oder einer niedrigeren Stufe liefern, sonst
        // irgendeines — nie warten.
        for (int k = q; k >= 0; k--) if (frames[k] != null) return frames[k];
        for (var f : frames) if (f != null) return f;
        return null;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CameraBlockEntity cam) {
        cam.powerTick();
        if (--cam.scanCooldown <= 0) {
            cam.scanCooldown = SCAN_INTERVAL;
            // Picks the first access point in range, or null when there is none; between scans the
            // stored value stays unchanged.
            cam.wifi = WifiNetwork.inRange(level, pos).stream().findFirst().orElse(null);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only added where f_46443_ is false, so all(Level) lists just those cameras.
        if (f_58857_ != null && !f_58857_.f_46443_)
            ALL.computeIfAbsent(f_58857_, l -> java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>())).add(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        java.util.Set<CameraBlockEntity> s = f_58857_ == null ? null : ALL.get(f_58857_);
        if (s != null) s.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        // Chunk unload reuses m_7651_, so the camera leaves the registry on either path.
        m_7651_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("CameraName", name);
        tag.m_128350_("Pan", pan);
        tag.m_128350_("Tilt", tilt);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        name = tag.m_128461_("CameraName");
        pan = tag.m_128457_("Pan");
        // Tilt falls back to 18 when the tag has no Tilt entry.
        tilt = tag.m_128441_("Tilt") ? tag.m_128457_("Tilt") : 18f;
    }

    // Nur Pan/Tilt synchronisieren; Bild-Frames werden nicht mitgeschickt.
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128350_("Pan", pan);
        tag.m_128350_("Tilt", tilt);
        return tag;
    }

    @Override public String peripheralType() { return "camera"; }
}
