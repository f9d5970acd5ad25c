// Stand-in for the light-bulb addon's blockentity.ComputerBlockEntity: a wired computer with an event queue and a pixel screen.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.PixelScreen;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.RadioNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.script.ScriptMap;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ComputerBlockEntity extends PoweredDeviceBlockEntity {
    private static final int MAX_EVENTS = 256;
    private static final List<Port> PORTS = List.of(
            new Port(4.5, 11, 16, 0, false, "plus"),
            new Port(8, 11, 16, 0, false, "minus"),
            new Port(11.5, 11, 16, 1, true, "data"));

    private final Deque<ScriptMap> events = new ArrayDeque<>();
    private final PixelScreen pixels = new PixelScreen(320, 180);
    @Nullable private WifiNetwork.AccessPoint wifi;

    public ComputerBlockEntity(BlockPos pos, BlockState state) {
        super(ModItems.COMPUTER_BE.get(), pos, state, 0);
    }

    @Override
    protected List<Port> ports() {
        return PORTS;
    }

    /** Queues an event for the computer's program; the oldest is dropped when full. */
    public void queueEvent(ScriptMap event) {
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) events.removeFirst();
            events.addLast(event);
        }
    }

    @Nullable
    public ScriptMap pollEvent() {
        synchronized (events) {
            return events.pollFirst();
        }
    }

    public List<ScriptMap> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public PixelScreen getPixels() {
        return pixels;
    }

    @Nullable
    public WifiNetwork.AccessPoint getWifi() {
        return wifi;
    }

    /** Joins an access point (null leaves); refused when the password does not match. */
    public boolean joinWifi(@Nullable WifiNetwork.AccessPoint ap, String password) {
        if (ap != null && !ap.wifiPassword().isEmpty() && !ap.wifiPassword().equals(password)) return false;
        wifi = ap;
        return true;
    }

    /** tv.show(): wired TVs show the picture; wired radios send it over the air. Returns how many TVs got it. */
    public int showOnTvs(TvFrame frame) {
        Set<ComputerLinks.Tv> tvs = new LinkedHashSet<>();
        for (BlockEntity be : getWiredBlockEntities()) {
            if (be instanceof ComputerLinks.Tv tv && tv.isPowered()) tvs.add(tv);
            else if (be instanceof ComputerLinks.Radio radio) tvs.addAll(RadioNetwork.tvsReached(radio));
        }
        for (ComputerLinks.Tv tv : tvs) tv.showFrame(frame);
        return tvs.size();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        WifiNetwork.addComputer(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        WifiNetwork.removeComputer(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        WifiNetwork.removeComputer(this);
    }
}
