/*
 * Keeps a TV's shown frame, its tuned frequency and an optional live source, which is either a
 * camera or a computer position, and passes changes on to clients at a limited rate. Frames come
 * from showFrame, or from updateLive, which polls the live source while serverTick runs. Both
 * paths go through markFrameChanged, which sets dirty. serverTick sends at most one update every
 * three ticks. The TV joins RadioNetwork on load and leaves it on removal or chunk unload. Live
 * source positions are only in the full save, never in the client tag.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.PixelScreen;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.RadioNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class TvBlockEntity extends PoweredDeviceBlockEntity implements ComputerLinks.Tv {
    /**
     * Ticks to wait after a sync. serverTick decrements the cooldown before it checks dirty, so a
     * sync at tick T allows the next one no earlier than T+3.
     */
    private static final int SYNC_INTERVAL = 2;
    /**
     * Default value, which setFrequency and readTv clamp to the tuner's MIN..MAX range.
     */
    private int frequency = 1000;
    /**
     * Null means no picture; the renderers then draw their fallback content.
     */
    @Nullable
    protected TvFrame frame;


    /** Sync zum Client ausstehend + Wartezeit in Ticks bis zum nächsten Sync. */
    private boolean dirty;
    private int syncCooldown;

    /** Gesetzt wenn gerade eine Kamera/ein Computer „live" angezeigt wird. */
    @Nullable
    private BlockPos cameraSource, mirrorSource;
    /**
     * Resetting this to 0 when a source is picked makes the next updateLive pull at once, because
     * the pre-decrement yields -1.
     */
    private int liveCooldown;

    public TvBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.TV.get(), pos, state);
    }

    protected TvBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, Config.TV_CONSUMPTION.get());
    }

    /** Zeigt das Bild einer Kamera live an. */
    public void showCamera(@Nullable BlockPos camera) {
        // Only one live source exists at a time, and passing null stops the camera view while
        // keeping the last frame.
        this.cameraSource = camera;
        this.mirrorSource = null;
        this.liveCooldown = 0;
        // dirty is not set here, so clients only get updated once a new frame is pulled.
        m_6596_();
    }

    /** Spiegelt den Screen eines Computers. */
    public void mirror(@Nullable BlockPos computer) {
        this.mirrorSource = computer;
        this.cameraSource = null;
        this.liveCooldown = 0;
        m_6596_();
    }

    /** Aktualisiert das Live-Bild (Kamera oder Computer) falls eine Quelle gesetzt ist. */
    private void updateLive(Level level) {
        if (cameraSource == null && mirrorSource == null) return;
        // Example: after a camera pull the cooldown is 10, ticks 1 to 9 return here, and tick 10
        // reaches 0 and pulls again.
        if (--liveCooldown > 0) return;
        // Computer-Mirror: alle 5 Ticks (~4 Hz); Kamera: alle 10 Ticks
        liveCooldown = (cameraSource != null) ? 10 : 5;
        // The cooldown is reset before the power and m_45914_ checks, so an unpowered or
        // unobserved TV still waits a full interval before retrying.
        if (!isPowered() || !level.m_45914_(f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5, 64)) return;
        TvFrame live = new TvFrame();
        if (cameraSource != null) {
            // An unloaded position, or one no longer holding a camera, drops the source for good;
            // the last frame stays shown.
            if (!level.m_46749_(cameraSource)
                    || !(level.m_7702_(cameraSource) instanceof CameraBlockEntity cam)) {
                cameraSource = null;
                return;
            }
            CameraFrame img = cam.frame(1);
            // A missing camera image blanks the screen instead of leaving a stale picture.
            if (img == null) {
                this.frame = null;
                markFrameChanged();
                return;
            }
            live.setImage(img.width(), img.height(), img.pixels());
        } else {
            if (!level.m_46749_(mirrorSource)
                    || !(level.m_7702_(mirrorSource) instanceof ComputerBlockEntity comp)) {
                mirrorSource = null;
                return;
            }
            PixelScreen screen = comp.getPixels();
            // An inactive computer screen keeps the previous frame and the source, and it is
            // retried after the next interval.
            if (!screen.isActive()) return;
            live.setImage(screen.getWidth(), screen.getHeight(), screen.copyPixels());
        }
        this.frame = live;
        markFrameChanged();
    }

    @Override
    protected int getConsumption() {
        return Config.TV_CONSUMPTION.get();
    }

    /* ─────────────────────── Anschlüsse ──────────────────────── */

    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(4.5, 9, 13.0, 0, false, "plus"),
            new WireNodeBlockEntity.Port(8.0, 9, 13.0, 0, false, "minus"),
            new WireNodeBlockEntity.Port(11.5, 9, 13.0, 1, true, "data"));

    @Override protected List<WireNodeBlockEntity.Port> ports() { return PORTS; }
    @Override public Vec3 getNodeOffset(int i) { return portOffset(i); }

    public int getFrequency() { return frequency; }

    public void setFrequency(int value) {
        // Example: a value above MAX becomes MAX. The frame is only cleared when the clamped
        // frequency really changes.
        int f = Math.max(FrequencyTunerBlockEntity.MIN, Math.min(FrequencyTunerBlockEntity.MAX, value));
        if (f != frequency) {
            frequency = f;
            frame = null; // altes Phantombild verfällt
            markFrameChanged();
        }
    }

    /** Zeigt ein Bild an und beendet eine laufende Live-Anzeige. */
    public void showFrame(TvFrame frame) {
        this.frame = frame.copy();
        // Clearing both sources stops updateLive from overwriting this image on a later tick.
        this.cameraSource = null;
        this.mirrorSource = null;
        markFrameChanged();
    }

    @Nullable
    public TvFrame getFrame() { return frame; }

    /**
     * Every frame change must pass through here, or serverTick never syncs it to clients.
     */
    protected void markFrameChanged() {
        dirty = true;
        m_6596_();
    }

    /* ───────────────────────── Lebenszyklus ──────────────────── */

    @Override
    public void onLoad() {
        super.onLoad();
        // Removal happens in both m_7651_ and onChunkUnloaded, so a TV leaves RadioNetwork on
        // either path.
        RadioNetwork.addTv(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        RadioNetwork.removeTv(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        RadioNetwork.removeTv(this);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TvBlockEntity tv) {
        tv.powerTick();
        // updateLive runs before the sync check, so a frame pulled this tick goes out at once when
        // no cooldown is running.
        tv.updateLive(level);
        if (tv.syncCooldown > 0) {
            tv.syncCooldown--;
        } else if (tv.dirty) {
            tv.dirty = false;
            tv.syncCooldown = SYNC_INTERVAL;
            // Flag 2 is passed with the same old and new state; only the block entity data
            // changes.
            level.m_7260_(pos, state, state, 2);
        }
    }

    /* ─────────────────────── NBT / Update ────────────────────── */

    private void writeTv(CompoundTag tag) {
        tag.m_128405_("Frequency", frequency);
        // A null frame writes no key, and readTv then restores null.
        if (frame != null) tag.m_128365_("Frame", frame.save());
    }

    private void readTv(CompoundTag tag) {
        if (tag.m_128441_("Frequency")) frequency = Math.max(FrequencyTunerBlockEntity.MIN,
                Math.min(FrequencyTunerBlockEntity.MAX, tag.m_128451_("Frequency")));
        // A tag without Frame clears the frame, so an update lacking an image blanks the client
        // screen.
        this.frame = tag.m_128441_("Frame") ? TvFrame.load(tag.m_128469_("Frame")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeTv(tag);
        // Positions are stored as packed longs, and only by this full save, so m_5995_ never sends
        // them to clients.
        if (cameraSource != null) tag.m_128356_("Camera", cameraSource.m_121878_());
        if (mirrorSource != null) tag.m_128356_("Mirror", mirrorSource.m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        readTv(tag);
        this.cameraSource = tag.m_128441_("Camera") ? BlockPos.m_122022_(tag.m_128454_("Camera")) : null;
        this.mirrorSource = tag.m_128441_("Mirror") ? BlockPos.m_122022_(tag.m_128454_("Mirror")) : null;
    }

    /**
     * The client tag carries only frequency and frame, through writeTv.
     */
    @Override public CompoundTag m_5995_() { CompoundTag tag = super.m_5995_(); writeTv(tag); return tag; }

    @Override public String peripheralType() { return "tv"; }
}
