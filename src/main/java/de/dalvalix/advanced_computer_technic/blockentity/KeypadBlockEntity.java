/*
 * Code keypad entity. The first entry of three or more characters becomes the code, and the player
 * who typed it becomes the owner. Later entries are compared: a right one opens the block for 60
 * ticks, and three wrong ones lock it for 600. Each compared entry, right or wrong, is queued as a
 * keypad event on every wired ComputerBlockEntity. serverTick counts down both timers, plays a
 * sound every 20 ticks while locked, and sets OPEN back to false when the open timer ends; the
 * keypad draws no power.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Code-Tastenfeld: der richtige Code öffnet für 3 Sekunden, drei
 *  Fehlversuche sperren für 30 Sekunden. */
public class KeypadBlockEntity extends PoweredDeviceBlockEntity implements ComputerLinks.Keypad {

    private static final int OPEN_TICKS = 60; // 3 s Durchgang
    private static final int LOCK_TICKS = 600; // 30 s Sperre nach 3 Falschen

    private String code = "";
    /**
     * Null means no owner yet, and then isOwner accepts anyone.
     */
    private java.util.UUID owner;
    private int openTicks;
    private int lockTicks;
    /**
     * Counts misses in a row; it is reset by a right code, by setCode, and on reaching three.
     */
    private int wrong;

    public KeypadBlockEntity(BlockPos pos, BlockState state) {
        super(ModTech.KEYPAD_BE.get(), pos, state, 0);
    }

    @Override protected int getConsumption() { return 0; }

    /** Daten-Port: verdrahtete Computer erhalten die Keypad-Ereignisse. */
    private static final List<Port> PORTS =
            List.of(new Port(8, 1.5, 15.5, 1, true, "data", 'd'));   // data
    @Override protected List<Port> ports() { return PORTS; }
    @Override public boolean showPortSockets() { return true; }
    @Override public Vec3 getNodeOffset(int node) { return portOffset(node); }

    public boolean hasCode() { return !code.isEmpty(); }
    /** Eigentümer (oder noch keiner gesetzt) sowie Operatoren ab Stufe 2. */
    public boolean isOwner(net.minecraft.server.level.ServerPlayer player) {
        return owner == null || owner.equals(player.m_20148_()) || player.m_20310_(2);
    }
    public boolean isLocked() { return lockTicks > 0; }

    public void setCode(String code, java.util.UUID owner) {
        // Codes longer than 12 characters keep only their first 12, and a null owner leaves the
        // stored owner unchanged.
        this.code = code.length() > 12 ? code.substring(0, 12) : code;
        if (owner != null) this.owner = owner;
        this.wrong = 0;
        m_6596_();
    }

    /** Eine Eingabe prüfen — Ergebnis als lesbarer Text (für den Chat). */
    public String enter(String input, net.minecraft.server.level.ServerPlayer player) {
        if (f_58857_ == null) return "";
        if (!hasCode()) {
            // Noch kein Code gesetzt: die erste Eingabe wird zum Code.
            if (input.length() < 3) return "Neuer Code: mindestens 3 Ziffern.";
            setCode(input, player.m_20148_());
            f_58857_.m_5594_(null, f_58858_, ModSounds.KEYPAD_OK.get(), SoundSource.BLOCKS, 0.8F, 1.0F);
            return "Code gespeichert. Ab jetzt öffnet nur noch dieser Code.";
        }
        // The remaining seconds are whole seconds plus one, so 600 ticks shows 31 and 19 ticks
        // shows 1. While locked, entries are neither compared nor reported to computers.
        if (isLocked()) return "Gesperrt! Noch " + (lockTicks / 20 + 1) + " Sekunden.";
        boolean ok = input.equals(code);
        // Computers hear about right and wrong entries alike, along with the player's name string.
        notifyComputers(ok, player.m_7755_().getString());
        if (ok) {
            open();
            return "Richtig - geöffnet.";
        }
        wrong++;
        f_58857_.m_5594_(null, f_58858_, ModSounds.KEYPAD_ERROR.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        // The third miss locks the keypad and clears the counter, so three new misses are needed
        // after the lock ends.
        if (wrong >= 3) {
            wrong = 0;
            lockTicks = LOCK_TICKS;
            m_6596_();
            return "Dreimal falsch - 30 Sekunden gesperrt!";
        }
        return "Falscher Code (" + wrong + "/3).";
    }

    /** Tür für einen Moment öffnen. */
    public void open() {
        if (f_58857_ == null) return;
        wrong = 0;
        openTicks = OPEN_TICKS;
        BlockState state = m_58900_();
        // The block state is rewritten with flag 3 only when OPEN is not already set; the timer
        // and sound run on every call.
        if (!state.m_61143_(de.dalvalix.advanced_computer_technic.block.KeypadBlock.OPEN))
            f_58857_.m_7731_(f_58858_, state.m_61124_(
                    de.dalvalix.advanced_computer_technic.block.KeypadBlock.OPEN, true), 3);
        f_58857_.m_5594_(null, f_58858_, net.minecraft.sounds.SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 0.8F, 1.6F);
    }

    private void notifyComputers(boolean ok, String who) {
        for (BlockEntity be : getWiredBlockEntities()) {
            if (be instanceof de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity c)
                c.queueEvent(new de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap()
                        .with("type", "keypad").with("ok", ok).with("player", who));
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, KeypadBlockEntity be) {
        be.powerTick();
        if (be.lockTicks > 0) {
            be.lockTicks--;
            // The check runs after the decrement, so from 600 a sound plays at 580, 560 and so on
            // down to 0, thirty times in all.
            if (be.lockTicks % 20 == 0)
                level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12170_.m_203334_(), SoundSource.BLOCKS, 0.6F, 0.6F);
        }
        // openTicks is only decremented while positive, and the state is reset once, on the tick
        // it reaches 0, if OPEN is still set.
        if (be.openTicks > 0 && --be.openTicks == 0 && state.m_61143_(de.dalvalix.advanced_computer_technic.block.KeypadBlock.OPEN))
            level.m_7731_(pos, state.m_61124_(
                    de.dalvalix.advanced_computer_technic.block.KeypadBlock.OPEN, false), 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("Code", code);
        // Code, owner, remaining lock and open timer are stored; the miss counter starts at 0
        // after a load.
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128405_("Lock", lockTicks);
        tag.m_128405_("Open", openTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        code = tag.m_128461_("Code");
        // Without an Owner entry the owner becomes null again, which lets anyone pass isOwner.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        lockTicks = tag.m_128451_("Lock");
        openTicks = tag.m_128451_("Open");
    }

    @Override public String peripheralType() { return "keypad"; }
}
