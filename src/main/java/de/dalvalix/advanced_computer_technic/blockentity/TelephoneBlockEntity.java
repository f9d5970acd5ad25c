/*
 * Implements a telephone that gets a number, finds network access and holds calls with another
 * telephone in the same level. Loaded server-side instances are kept in a weak per-level registry,
 * which all(), byNumber() and phonebook() search. The server tick refreshes the wired radio and
 * Wi-Fi access every 20 ticks and assigns a number when needed. It also hangs up broken calls and
 * drives ringing and timeouts. call, answer and hangUp always change both ends together: state,
 * peer, log, computer events and a client sync. say passes speech to players near the receiving
 * phone and to its wired computers.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.compat.PhoneVoiceLinks;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class TelephoneBlockEntity extends PoweredDeviceBlockEntity implements ComputerLinks.Phone {

    public enum State { IDLE, CALLING, RINGING, CONNECTED }

    /**
     * Weak keys and weak sets keep unloaded levels and phones from being held here. Entries are
     * added only on the server in onLoad and removed on removal or chunk unload.
     */
    private static final Map<Level, Set<TelephoneBlockEntity>> ALL = new WeakHashMap<>();
    public static final double HEARING = 5.0;
    /**
     * Limit in ticks on the ringing timer. Past it the callee logs a missed call and hangs up,
     * which also frees the caller.
     */
    private static final int RING_TIMEOUT = 600;

    /**
     * 0 means unassigned. assignNumber then picks a value from 1000 to 9999 on the next tick.
     */
    private int number;
    private String name = "";
    private State state = State.IDLE;
    @Nullable private TelephoneBlockEntity peer;
    /**
     * Reset to 0 for both ends when a call starts and counted up every tick. It paces the ring
     * sounds and the timeout.
     */
    private int timer;

    @Nullable private WifiNetwork.AccessPoint wifi;
    @Nullable private RadioBlockEntity radio;
    private int scanCooldown;

    /**
     * Holds at most the 8 newest lines, trimmed by addLog.
     */
    private final List<String> log = new ArrayList<>();

    public TelephoneBlockEntity(BlockPos pos, BlockState state) {
        super(ModTech.TELEPHONE_BE.get(), pos, state, Config.PHONE_CONSUMPTION.get());
    }

    @Override
    protected int getConsumption() {
        return Config.PHONE_CONSUMPTION.get();
    }

    // Drei Anschlüsse: plus, minus und data.
    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(5.0, 1.0, 13.0, 0, false, "plus", 's'),
            new WireNodeBlockEntity.Port(8.0, 1.0, 13.0, 0, false, "minus", 's'),
            new WireNodeBlockEntity.Port(11.0, 1.0, 13.0, 1, true, "data", 's'));

    @Override
    protected List<WireNodeBlockEntity.Port> ports() {
        return PORTS;
    }

    @Override
    public boolean showPortSockets() {
        return true;
    }

    @Override
    public net.minecraft.world.phys.Vec3 getNodeOffset(int index) {
        return portOffset(index);
    }

    // -- Telefonbuch ------------------------------------------------------------

    public static List<TelephoneBlockEntity> all(Level level) {
        Set<TelephoneBlockEntity> set = level == null ? null : ALL.get(level);
        // Returns a copy, so callers may iterate while phones register or unregister. A null level
        // or an unknown level gives an empty list.
        return set == null ? List.of() : new ArrayList<>(set);
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    /** Anzeigename: „Name (Nummer)" oder nur die Nummer. */
    public String displayName() {
        return name.isEmpty() ? String.valueOf(number) : name + " (" + number + ")";
    }

    public void setName(String name) {
        // Names longer than 20 characters are cut to 20. Only the number and name are saved, in
        // m_183515_.
        this.name = name.length() > 20 ? name.substring(0, 20) : name;
        m_6596_();
    }

    public State getState() {
        return state;
    }

    @Nullable
    public TelephoneBlockEntity getPeer() {
        return peer;
    }

    public List<String> getLog() {
        return log;
    }

    private void addLog(String line) {
        log.add(line);
        while (log.size() > 8) log.remove(0);
    }

    // -- Netzzugang -------------------------------------------------------------

    /** Online: versorgt, und entweder im aktiven WLAN oder mit einem versorgten Funkgerät verbunden. */
    public boolean online() {
        return isPowered() && ((wifi != null && wifi.wifiActive())
                || (radio != null && !radio.m_58901_() && radio.isPowered()));
    }

    /** Erreicht dieses Telefon {@code other}? Gleiches WLAN, oder beide Uplinks in Funkreichweite. */
    public boolean canReach(TelephoneBlockEntity other) {
        // Both phones must be online and share the same level. Sharing one access point object is
        // enough.
        if (!online() || !other.online() || other.f_58857_ != f_58857_) return false;
        if (wifi != null && wifi == other.wifi) return true;
        ComputerLinks.Radio ours = radioUplink();
        ComputerLinks.Radio theirs = other.radioUplink();
        if (ours == null || theirs == null) return false;
        // Euclidean distance between the two uplinks, which must lie within the smaller of the two
        // ranges. For example, ranges of 100 and 60 at a distance of 70 fail.
        double distance = Math.sqrt(ours.linkPos().m_123331_(theirs.linkPos()));
        return distance <= Math.min(ours.getRange(), theirs.getRange());
    }

    @Nullable
    private ComputerLinks.Radio radioUplink() {
        // A powered, wired radio takes priority. Otherwise the active Wi-Fi access point supplies
        // its own uplink, which may be null.
        if (radio != null && !radio.m_58901_() && radio.isPowered()) return radio;
        return wifi != null && wifi.wifiActive() ? wifi.uplink() : null;
    }

    /** Alle erreichbaren anderen Telefone, nach Nummer sortiert. */
    public List<TelephoneBlockEntity> phonebook() {
        List<TelephoneBlockEntity> list = new ArrayList<>();
        for (TelephoneBlockEntity t : all(f_58857_)) {
            // Leaves out this phone, removed phones and phones that canReach rejects. The result
            // is in ascending number order.
            if (t != this && !t.m_58901_() && canReach(t)) list.add(t);
        }
        list.sort((a, b) -> Integer.compare(a.number, b.number));
        return list;
    }

    @Nullable
    public static TelephoneBlockEntity byNumber(Level level, int number) {
        for (TelephoneBlockEntity t : all(level)) {
            // Returns the first registered phone that is not removed and has the number.
            if (!t.m_58901_() && t.number == number) return t;
        }
        return null;
    }

    // -- Gesprächsablauf --------------------------------------------------------

    public String call(int target) {
        // The checks run in a fixed order and each failure returns a message for the user without
        // changing any state.
        if (!online()) return "Kein Netz (WLAN, Router oder Funkger\u00e4t n\u00f6tig).";
        if (state != State.IDLE) return "Erst auflegen.";
        TelephoneBlockEntity other = byNumber(f_58857_, target);
        if (other == null || other == this) return "Kein Anschluss unter dieser Nummer.";
        if (!canReach(other)) return "Die Nummer " + target + " ist nicht erreichbar.";
        if (other.state != State.IDLE) return "Besetzt.";
        peer = other;
        other.peer = this;
        state = State.CALLING;
        other.state = State.RINGING;
        // Both timers restart at 0, so the first tick raises them to 1 and the ring sounds at
        // once.
        timer = 0;
        other.timer = 0;
        addLog("W\u00e4hle " + other.displayName());
        other.addLog("Anruf von " + displayName());
        other.notifyComputers("ringing");
        notifyComputers("calling");
        sync();
        other.sync();
        return "Es klingelt bei " + other.displayName() + " ...";
    }

    public String answer() {
        // Only the ringing side can answer. Its peer is the caller.
        if (state != State.RINGING || peer == null) return "Niemand ruft an.";
        state = State.CONNECTED;
        peer.state = State.CONNECTED;
        addLog("Verbunden mit " + peer.displayName());
        peer.addLog("Verbunden mit " + displayName());
        // Runs after both sides are CONNECTED, so the greeting reaches the caller's players and
        // computers.
        say("Hallo?", null);
        notifyComputers("connected");
        peer.notifyComputers("connected");
        sync();
        peer.sync();
        return "Verbunden mit " + peer.displayName();
    }

    public void hangUp() {
        TelephoneBlockEntity other = peer;
        // Clears this side first. Calling again while idle adds no log line but still sends the
        // "idle" event.
        peer = null;
        if (state != State.IDLE) addLog("Aufgelegt");
        state = State.IDLE;
        notifyComputers("idle");
        sync();
        // The other phone is reset only if it still points back here, so a phone already in
        // another call is left alone.
        if (other != null && other.peer == this) {
            other.peer = null;
            other.state = State.IDLE;
            other.addLog("Der andere hat aufgelegt");
            other.notifyComputers("idle");
            other.sync();
            if (other.f_58857_ != null) {
                other.f_58857_.m_5594_(null, other.f_58858_, ModSounds.PHONE_HANGUP.get(),
                        SoundSource.BLOCKS, 0.8F, 1.0F);
            }
        }
    }

    /** Sprache: wird der anderen Seite gemeldet, Chat im Umkreis des Empfängers und Computer-Events. */
    public void say(String text, @Nullable String speaker) {
        TelephoneBlockEntity other = peer;
        // Only while connected and only when the peer is in a server level. Otherwise the text is
        // dropped.
        if (state != State.CONNECTED || other == null || !(other.f_58857_ instanceof ServerLevel serverLevel)) return;
        Component line = Component.m_237113_("[Telefon " + displayName() + "] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_((speaker == null ? "" : speaker + ": ") + text)
                        .m_130940_(ChatFormatting.WHITE));
        // The peer's block box grown by HEARING on every side, about 11 blocks wide, decides which
        // players see the chat line.
        AABB area = new AABB(other.f_58858_).m_82400_(HEARING);
        for (ServerPlayer p : serverLevel.m_45976_(ServerPlayer.class, area)) {
            p.m_213846_(line);
        }
        for (BlockEntity be : other.getWiredBlockEntities()) {
            if (be instanceof ComputerBlockEntity computer) {
                // Events go to the computers wired to the receiving phone. from is this phone's
                // number as a double, and a missing speaker is reported as "Computer".
                computer.queueEvent(new ScriptMap()
                        .with("type", "phone").with("state", "voice")
                        .with("text", text).with("speaker", speaker == null ? "Computer" : speaker)
                        .with("from", (double) number));
            }
        }
    }

    private void notifyComputers(String what) {
        for (BlockEntity be : getWiredBlockEntities()) {
            if (be instanceof ComputerBlockEntity computer) {
                computer.queueEvent(new ScriptMap()
                        .with("type", "phone").with("state", what)
                        .with("peer", peer == null ? null : (double) peer.number));
            }
        }
    }

    private void sync() {
        m_6596_();
        // Flag 2 pushes the update tag from m_5995_, with number and state, to clients.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    // -- Tick -------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState blockState, TelephoneBlockEntity phone) {
        phone.powerTick();
        // Voice links refresh only on game ticks divisible by 10 while connected.
        if (phone.state == State.CONNECTED && level.m_46467_() % 10L == 0L) {
            PhoneVoiceLinks.update(phone);
        }
        if (phone.number == 0) phone.assignNumber();

        if (--phone.scanCooldown <= 0) {
            phone.scanCooldown = 20;
            phone.radio = null;
            // radio is rebuilt on each scan, and the last wired radio found wins. A wired router
            // is taken only when no Wi-Fi is held yet.
            for (BlockEntity be : phone.getWiredBlockEntities()) {
                if (be instanceof RadioBlockEntity r) phone.radio = r;
                else if (be instanceof RouterBlockEntity router && phone.wifi == null) phone.wifi = router;
            }
            // A held access point is kept while it stays active. Otherwise the first one in range
            // is used, or none.
            if (phone.wifi == null || !phone.wifi.wifiActive()) {
                phone.wifi = WifiNetwork.inRange(level, pos).stream().findFirst().orElse(null);
            }
        }

        // Ends a call whose peer is gone or removed, or whose own phone went offline.
        if (phone.state != State.IDLE && (phone.peer == null || phone.peer.m_58901_() || !phone.online())) {
            phone.hangUp();
        }

        phone.timer++;
        if (phone.state == State.RINGING) {
            // Rings on timer values 1, 41, 81 and so on, that is, every 2 seconds.
            if (phone.timer % 40 == 1) {
                level.m_5594_(null, pos, ModSounds.PHONE_RING.get(), SoundSource.BLOCKS, 1.2F, 1.0F);
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123758_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.8,
                            pos.m_123343_() + 0.5, 2, 0.2, 0.1, 0.2, 0.5);
                }
            }
            if (phone.timer > RING_TIMEOUT) {
                phone.addLog("Verpasster Anruf");
                phone.hangUp();
            }
        } else if (phone.state == State.CALLING && phone.timer % 40 == 1) {
            level.m_5594_(null, pos, SoundEvents.f_12216_.m_203334_(),
                    SoundSource.BLOCKS, 0.3F, 0.7F);
        }
    }

    private void assignNumber() {
        if (f_58857_ == null) return;
        // Folds the 64-bit packed position into 32 bits and maps it into 1000 to 9999. For
        // example, a folded value of -5 gives floorMod 8995, so the number is 9995.
        int n = 1000 + Math.floorMod((int) (f_58858_.m_121878_() ^ (f_58858_.m_121878_() >>> 32)), 9000);
        while (byNumber(f_58857_, n) != null) n = n >= 9999 ? 1000 : n + 1;
        number = n;
        m_6596_();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Registers only on the server, so client copies never show up in all() or byNumber().
            ALL.computeIfAbsent(f_58857_, key -> Collections.newSetFromMap(new WeakHashMap<>())).add(this);
        }
    }

    @Override
    public void m_7651_() {
        // Ein laufendes Gespräch beenden, wenn das Telefon entfernt wird.
        if (f_58857_ != null && !f_58857_.f_46443_ && state != State.IDLE) hangUp();
        super.m_7651_();
        Set<TelephoneBlockEntity> set = f_58857_ == null ? null : ALL.get(f_58857_);
        if (set != null) set.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        // Only unregisters. A running call stays in place until a tick check ends it.
        super.onChunkUnloaded();
        Set<TelephoneBlockEntity> set = f_58857_ == null ? null : ALL.get(f_58857_);
        if (set != null) set.remove(this);
    }

    // -- Speichern und Peripherie -----------------------------------------------

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Number", number);
        tag.m_128359_("PhoneName", name);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        number = tag.m_128451_("Number");
        name = tag.m_128461_("PhoneName");
        // PhoneState is written only by m_5995_, so it is present in client updates and not in
        // saved data. An unknown name falls back to IDLE.
        if (tag.m_128441_("PhoneState")) {
            try {
                state = State.valueOf(tag.m_128461_("PhoneState"));
            } catch (IllegalArgumentException e) {
                state = State.IDLE;
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Number", number);
        tag.m_128359_("PhoneState", state.name());
        return tag;
    }

    @Override
    public String peripheralType() {
        return "phone";
    }

    @Override
    public String stateName() {
        // Lower-case state name, for example "ringing".
        return getState().name().toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean isConnected() {
        return getState() == State.CONNECTED;
    }
}
