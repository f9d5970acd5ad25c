/*
 * Each server tick runs power handling, every 20 game ticks it runs disc playback, and every
 * SCAN_INTERVAL ticks it rescans the surroundings. The scan finds a frequency tuner, towers,
 * dishes and linked computers, then recomputes the active frequency and the transmission range.
 * Other radios are looked up through RadioNetwork, which this entity joins in onLoad and leaves on
 * removal or chunk unload. That lookup counts stations, seeks the next frequency and picks which
 * receivers hear the inserted disc. GUI requests arrive through handleAction, which changes state,
 * plays a tuning sound, pushes a changed frequency to watching clients and sends the refreshed
 * screen back to the player.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.RadioActionPacket;
import de.dalvalix.advanced_computer_technic.network.RadioScreenPacket;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.RadioNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Radio device: data-wire input, tunes by frequency, transmits within antenna range. */
public class RadioBlockEntity extends PoweredDeviceBlockEntity implements ComputerLinks.Radio {

    /**
     * Ticks between scans. AUTO_RANGE is the block radius within which towers, dishes and tuners
     * count without wiring.
     */
    private static final int SCAN_INTERVAL = 10;
    public static final int AUTO_RANGE = 8;

    /** Inserted music disc and the receiver positions currently playing it. */
    private ItemStack disc = ItemStack.f_41583_;
    /**
     * Game time at which the current loop of the disc started; discTick measures the disc length
     * from here.
     */
    private long discStart;
    /**
     * Positions that have been sent a start event and have not yet been stopped.
     */
    private final Set<BlockPos> discListeners = new HashSet<>();

    /** Volume 0..100. */
    private int volume = 80;
    /** Six frequency presets (-1 = empty). */
    private final int[] presets = {-1, -1, -1, -1, -1, -1};

    /**
     * Last frequency pushed to clients. It starts at -1 so the first sync always sends.
     */
    private int syncedFrequency = -1;

    /**
     * frequency is the effective value, taken from a linked tuner if there is one. ownFrequency is
     * the radio's own setting and is the only one written to disk.
     */
    private int frequency = 1000;
    private int ownFrequency = 1000;
    private @Nullable FrequencyTunerBlockEntity tuner;
    private int range;
    private int baseRange;
    private String antenna = "keine";
    private final List<ComputerBlockEntity> computers = new ArrayList<>();
    private int scanCooldown;

    public RadioBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO.get(), pos, state, Config.RADIO_CONSUMPTION.get());
    }

    @Override
    protected int getConsumption() {
        return Config.RADIO_CONSUMPTION.get();
    }

    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(3.5, 6, 14.5, 0, false, "plus"),
            new WireNodeBlockEntity.Port(7, 6, 14.5, 0, false, "minus"),
            new WireNodeBlockEntity.Port(10.5, 6, 14.5, 1, true, "data"),
            new WireNodeBlockEntity.Port(13.75, 6, 14.5, 1, true, "antenna"));

    @Override
    protected List<WireNodeBlockEntity.Port> ports() {
        return PORTS;
    }

    @Override
    public Vec3 getNodeOffset(int portIndex) {
        return portOffset(portIndex);
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int value) {
        // The value is clamped to the tuner bounds. With a live tuner the value is written into
        // the tuner, and the next scan reads it back from there.
        int f = Math.max(FrequencyTunerBlockEntity.MIN, Math.min(FrequencyTunerBlockEntity.MAX, value));
        // a linked tuner holds the frequency; otherwise the radio keeps its own
        if (tuner == null || tuner.m_58901_()) {
            ownFrequency = f;
            m_6596_();
        } else {
            tuner.setFrequency(f);
        }
        frequency = f;
    }

    @Override
    public int getRange() {
        return range;
    }

    public int getBaseRange() {
        return baseRange;
    }

    /** Range factor from height, band, time of day and weather. */
    private double propagation(Level level) {
        // Height above y=64 raises the factor linearly. At y=224 it is 1 + 160/160 = 2, and a band
        // below 300 at night makes that 5.
        double factor = 1.0 + Math.max(0, f_58858_.m_123342_() - 64) / 160.0;
        // low bands reach farther at night, high bands are damped
        if (frequency < 300) factor *= level.m_46462_() ? 2.5 : 1.0;
        else if (frequency >= 3000) factor *= 0.8;
        // A storm uses 0.6 in place of the rain factor 0.85, not in addition to it. The 5 from the
        // example above becomes 3, so a base of 100 gives a range of 300.
        if (level.m_46470_()) factor *= 0.6;
        else if (level.m_46471_()) factor *= 0.85;
        return factor;
    }

    /** Transmission quality 0..1 at a distance (quadratic falloff). */
    public double quality(double distance) {
        if (range <= 0 || distance > range) return 0;
        // With range 100 and distance 50 the quality is 1 - 0.25 = 0.75. Thunder lowers it to
        // 0.55, and the result is clamped to 0..1.
        double q = 1 - Math.pow(distance / range, 2);
        if (f_58857_ != null && f_58857_.m_46470_()) q -= 0.2; // thunderstorms interfere
        return Math.max(0.0, Math.min(1.0, q));
    }

    public int getVolume() {
        return volume;
    }

    /** Number of powered radios on this frequency within range, and the nearest distance (-1 if none). */
    private int[] stations() {
        int count = 0;
        int nearest = -1;
        for (RadioBlockEntity other : only(RadioNetwork.radios(f_58857_))) {
            if (other == this || other.m_58901_() || !other.isPowered()) continue;
            if (other.getFrequency() != frequency) continue;
            // The distance is rounded to whole blocks before the range check, and the rounded
            // value is what is reported as nearest.
            int d = (int) Math.round(Math.sqrt(other.m_58899_().m_123331_(f_58858_)));
            if (d > range) continue;
            count++;
            nearest = nearest < 0 ? d : Math.min(nearest, d);
        }
        return new int[] {count, nearest};
    }

    /** Nearest station frequency above or below the current one within range; -1 if none. */
    private int seek(boolean up) {
        int best = -1;
        for (RadioBlockEntity other : only(RadioNetwork.radios(f_58857_))) {
            if (other == this || other.m_58901_() || !other.isPowered()) continue;
            if (Math.sqrt(other.m_58899_().m_123331_(f_58858_)) > range) continue;
            int f = other.getFrequency();
            // Picks the closest frequency strictly above or below the current one. At 1000 with
            // stations on 900, 1200 and 1500, up gives 1200 and down gives 900. Stations on the
            // same frequency are ignored.
            if (up ? (f > frequency && (best < 0 || f < best)) : (f < frequency && (best < 0 || f > best))) {
                best = f;
            }
        }
        return best;
    }

    /** Send the full GUI state (for opening and refreshing). */
    public void sendScreen(ServerPlayer player, boolean open, String message) {
        int[] s = stations();
        ModNetwork.sendTo(player, new RadioScreenPacket(f_58858_, open, frequency,
                isPowered(), antenna, range, s[0], s[1], getComputers().size(), volume, presets.clone(), message));
    }

    /** Act on a GUI request (frequency change / seek / preset / volume). */
    public void handleAction(ServerPlayer player, int action, int value) {
        String message = "";
        switch (action) {
            case RadioActionPacket.SET_FREQUENCY -> setFrequency(value);
            case RadioActionPacket.SCAN_UP, RadioActionPacket.SCAN_DOWN -> {
                int f = seek(action == RadioActionPacket.SCAN_UP);
                if (f < 0) message = "gui.light_bulb_addon_create_crafts_and__addions.radio.no_station";
                else setFrequency(f);
            }
            case RadioActionPacket.SAVE_PRESET -> { // save current frequency to a preset
                if (value >= 0 && value < presets.length) {
                    presets[value] = frequency;
                    message = "gui.light_bulb_addon_create_crafts_and__addions.radio.saved";
                    m_6596_();
                }
            }
            case RadioActionPacket.VOLUME -> { volume = Math.max(0, Math.min(100, value)); m_6596_(); }
            default -> {}
        }
        // tuning a frequency makes a brief band noise at the radio (0 / 1 / 2)
        if ((action == RadioActionPacket.SET_FREQUENCY || action == RadioActionPacket.SCAN_UP
                || action == RadioActionPacket.SCAN_DOWN) && f_58857_ != null) {
            // Played for every tuning action, including a seek that found nothing, with the pitch
            // varied randomly between 0.9 and 1.1.
            f_58857_.m_5594_(null, f_58858_, ModSounds.RADIO_STATIC.get(), SoundSource.BLOCKS, 0.5f,
                    0.9f + f_58857_.f_46441_.m_188501_() * 0.2f);
        }
        // Runs before the screen refresh so watching clients see a new frequency without waiting
        // for the next scan.
        syncClient();
        sendScreen(player, false, message);
    }

    /** Push the shown frequency to watching clients when it changed. */
    private void syncClient() {
        // Only the server pushes updates, and only when the frequency differs from the last pushed
        // one. The flag 2 update makes clients request the update tag below.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (syncedFrequency == frequency) return;
        syncedFrequency = frequency;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Lets the client show the effective frequency, which may come from a tuner instead of
        // ownFrequency.
        tag.m_128405_("ShownFrequency", frequency);
        return tag;
    }

    public String getAntennaName() {
        return antenna;
    }

    /** Computers linked to this radio by wire or wifi. */
    public List<ComputerBlockEntity> getComputers() {
        // Drops computers removed since the last scan before handing out the list.
        computers.removeIf(BlockEntity::m_58901_);
        return computers;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        RadioNetwork.add(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        RadioNetwork.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        RadioNetwork.remove(this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only ownFrequency is saved; a tuner-provided frequency is restored by the first scan
        // after loading.
        tag.m_128405_("Frequency", ownFrequency);
        tag.m_128405_("Volume", volume);
        tag.m_128385_("Presets", presets);
        if (!disc.m_41619_()) tag.m_128365_("Disc", disc.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A saved tag sets both fields, and a client update tag then overrides only the displayed
        // frequency.
        if (tag.m_128441_("Frequency")) frequency = ownFrequency = tag.m_128451_("Frequency");
        if (tag.m_128441_("ShownFrequency")) frequency = tag.m_128451_("ShownFrequency");
        if (tag.m_128441_("Volume")) volume = tag.m_128451_("Volume");
        disc = tag.m_128441_("Disc") ? ItemStack.m_41712_(tag.m_128469_("Disc")) : ItemStack.f_41583_;
        int[] saved = tag.m_128465_("Presets");
        // Copies as many presets as both arrays hold, so a short saved array leaves the rest at
        // their current values.
        for (int i = 0; i < Math.min(saved.length, presets.length); i++) presets[i] = saved[i];
    }

    // --- disc playback (jukebox-like, heard by radio receivers) ---

    public ItemStack getDisc() {
        return disc;
    }

    public boolean insertDisc(ItemStack stack) {
        // Accepts only a music disc, and only when no disc is present. One item of the stack is
        // copied in, so reducing the caller's stack is left to the caller.
        if (!disc.m_41619_() || !(stack.m_41720_() instanceof RecordItem)) return false;
        disc = stack.m_255036_(1);
        discStart = f_58857_ == null ? 0L : f_58857_.m_46467_();
        discListeners.clear();
        m_6596_();
        return true;
    }

    public ItemStack ejectDisc() {
        // Listeners must be stopped before the disc is cleared.
        stopDisc();
        ItemStack out = disc;
        disc = ItemStack.f_41583_;
        m_6596_();
        return out;
    }

    private void stopDisc() {
        if (f_58857_ != null)
            for (BlockPos p : discListeners) f_58857_.m_46796_(1011, p, 0);
        discListeners.clear();
    }

    /** Keep the disc playing for linked receivers; loops and stops when unpowered/unlinked. */
    private void discTick(Level level) {
        if (disc.m_41619_()) return;
        // Losing power or having a negative frequency stops playback at the receivers but keeps
        // the disc inserted.
        if (!isPowered() || getFrequency() < 0) {
            stopDisc();
            return;
        }
        int length = disc.m_41720_() instanceof RecordItem record
                ? record.m_43036_() : 2400;
        // Discs without a known length use 2400 ticks. After the length plus a 40-tick pause, all
        // listeners are stopped and the start time resets; because the listener set is now empty,
        // the code below restarts the disc for every receiver, which makes it loop.
        if (level.m_46467_() - discStart > length + 40) {
            stopDisc();
            discStart = level.m_46467_();
        }
        Set<BlockPos> now = new HashSet<>();
        for (RadioBlockEntity r : only(RadioNetwork.receivers(this))) {
            // The radio itself is always a listener; other receivers with their own disc are
            // skipped and leave the listeners without a stop event, since their own disc plays there.
            if (r != this && !r.disc.m_41619_()) { discListeners.remove(r.m_58899_()); continue; }
            now.add(r.m_58899_());
        }
        int id = Item.m_41393_(disc.m_41720_());
        // Only newly added positions get a start event carrying the disc's item id, so receivers
        // already playing are not restarted.
        for (BlockPos p : now) if (discListeners.add(p)) level.m_46796_(1010, p, id);
        for (Iterator<BlockPos> it = discListeners.iterator(); it.hasNext();) {
            BlockPos p = it.next();
            // Positions that no longer receive, for example because they moved out of range or
            // changed frequency, are stopped and removed.
            if (!now.contains(p)) {
                level.m_46796_(1011, p, 0);
                it.remove();
            }
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RadioBlockEntity radio) {
        radio.powerTick();
        // Checked against the game-time modulo, so disc handling runs on every 20th game tick, not
        // every 20 ticks of this radio.
        if (level.m_46467_() % 20 == 0) radio.discTick(level);
        // The cooldown starts at 0, so the first tick goes to -1 and scans at once; after that a
        // scan happens every 10 ticks.
        if (--radio.scanCooldown > 0) return;
        radio.scanCooldown = SCAN_INTERVAL;
        radio.scan(level);
        radio.syncClient();
    }

    /** Collects nearby and wired parts (tuner, tower, dish, computers) and recomputes frequency and range. */
    private void scan(Level level) {
        computers.clear();
        // adjacent block entities
        Set<BlockEntity> parts = new LinkedHashSet<>();
        for (Direction dir : Direction.values()) {
            BlockPos n = f_58858_.m_121945_(dir);
            BlockEntity be = level.m_46749_(n) ? level.m_7702_(n) : null;
            if (be != null) parts.add(be);
        }
        // antennas, dishes and tuners do not need wiring - they count within 8 blocks
        for (int cx = (f_58858_.m_123341_() - AUTO_RANGE) >> 4; cx <= (f_58858_.m_123341_() + AUTO_RANGE) >> 4; cx++)
            for (int cz = (f_58858_.m_123343_() - AUTO_RANGE) >> 4; cz <= (f_58858_.m_123343_() + AUTO_RANGE) >> 4; cz++) {
                // The chunk loops span the chunks touched by the block's x and z plus or minus 8.
                // For x=5 that is (5-8)>>4 = -1 up to 13>>4 = 0. A chunk that is not loaded
                // returns null here and is skipped.
                LevelChunk chunk = level.m_7726_() instanceof ServerChunkCache cache ? cache.m_7131_(cx, cz) : null;
                if (chunk == null) continue;
                for (BlockEntity be : chunk.m_62954_().values()) {
                    // The distance check is a true 3D squared distance, so a part at most 8 blocks
                    // away in a straight line counts.
                    if ((be instanceof RadioTowerBlockEntity || be instanceof SatelliteDishBlockEntity
                            || be instanceof FrequencyTunerBlockEntity)
                            && be.m_58899_().m_123331_(f_58858_) <= AUTO_RANGE * AUTO_RANGE) parts.add(be);
                }
            }
        // Wiring is followed one hop further through each directly wired computer, so parts wired
        // to that computer also count.
        for (BlockEntity be : getWiredBlockEntities()) {
            parts.add(be);
            if (be instanceof ComputerBlockEntity computer) {
                computers.add(computer);
                parts.addAll(computer.getWiredBlockEntities());
            }
        }
        // computers linked over wifi
        for (ComputerBlockEntity computer : WifiNetwork.computersVia(this)) {
            if (!computers.contains(computer)) computers.add(computer);
        }

        FrequencyTunerBlockEntity foundTuner = null;
        boolean dish = false;
        int towerRange = 0;
        for (BlockEntity be : parts) {
            // Only towers that are powered add range, and the largest tower range wins. A dish
            // counts whether or not it is powered.
            if (be instanceof FrequencyTunerBlockEntity t && foundTuner == null) foundTuner = t;
            else if (be instanceof RadioTowerBlockEntity t && t.isPowered()) {
                towerRange = Math.max(towerRange, t.getRange());
            }
            else if (be instanceof SatelliteDishBlockEntity) dish = true;
        }
        tuner = foundTuner;
        // With no tuner found the radio falls back to its own saved frequency, so unlinking a
        // tuner reverts the frequency.
        frequency = foundTuner != null ? foundTuner.getFrequency() : ownFrequency;

        int base;
        // A tower takes priority over a dish, and a dish over the radio's own configured range.
        // The antenna label follows that same choice.
        if (towerRange > 0) {
            base = towerRange;
            antenna = "Funkturm";
        } else if (dish) {
            base = Config.DISH_RANGE.get();
            antenna = "Satellitenschüssel";
        } else {
            base = Config.RADIO_RANGE.get();
            antenna = "keine (nur Funkgerät)";
        }
        baseRange = base;
        // The final range is the chosen base scaled by propagation and rounded, so it changes with
        // time of day and weather from one scan to the next.
        range = (int) Math.round(base * propagation(level));
    }

    /** The subset of registered radios that are real radio block entities. */
    public static List<RadioBlockEntity> only(List<? extends ComputerLinks.Radio> radios) {
        // Entries of the registry that are not RadioBlockEntity instances are skipped, so callers
        // can read their fields directly.
        List<RadioBlockEntity> out = new ArrayList<>();
        for (ComputerLinks.Radio r : radios) if (r instanceof RadioBlockEntity radio) out.add(radio);
        return out;
    }

    @Override
    public String peripheralType() {
        return "radio";
    }
}
