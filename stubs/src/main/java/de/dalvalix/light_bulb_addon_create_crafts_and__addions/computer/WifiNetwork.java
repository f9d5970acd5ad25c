// Stand-in for the light-bulb addon's computer.WifiNetwork: wifi access points and the computers joined to them, per level.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class WifiNetwork {
    public interface AccessPoint {
        BlockPos wifiPos();
        Level wifiLevel();
        boolean wifiActive();
        int wifiRange();
        String wifiName();
        String wifiPassword();
        @Nullable ComputerLinks.Radio uplink();
        boolean isRemovedAp();
    }

    private static final Map<Level, Set<AccessPoint>> POINTS = new WeakHashMap<>();
    private static final Map<Level, Set<ComputerBlockEntity>> COMPUTERS = new WeakHashMap<>();

    public static synchronized void add(AccessPoint ap) {
        Level level = ap.wifiLevel();
        if (level != null) POINTS.computeIfAbsent(level, l -> new LinkedHashSet<>()).add(ap);
    }

    public static synchronized void remove(AccessPoint ap) {
        for (Set<AccessPoint> set : POINTS.values()) set.remove(ap);
    }

    /** Active access points of that level that reach the position, nearest first. */
    public static synchronized List<AccessPoint> inRange(Level level, BlockPos pos) {
        List<AccessPoint> out = new ArrayList<>();
        Set<AccessPoint> set = level == null ? null : POINTS.get(level);
        if (set == null) return out;
        for (AccessPoint ap : set) {
            if (!ap.wifiActive() || ap.isRemovedAp() || ap.wifiLevel() != level) continue;
            double r = ap.wifiRange();
            if (ap.wifiPos().m_123331_(pos) <= r * r) out.add(ap);
        }
        out.sort(Comparator.comparingDouble(ap -> ap.wifiPos().m_123331_(pos)));
        return out;
    }

    public static synchronized void addComputer(ComputerBlockEntity computer) {
        Level level = computer.m_58904_();
        if (level != null) COMPUTERS.computeIfAbsent(level, l -> new LinkedHashSet<>()).add(computer);
    }

    public static synchronized void removeComputer(ComputerBlockEntity computer) {
        for (Set<ComputerBlockEntity> set : COMPUTERS.values()) set.remove(computer);
    }

    /** Computers joined to an active access point whose uplink is this radio. */
    public static Collection<ComputerBlockEntity> computersVia(ComputerLinks.Radio radio) {
        List<ComputerBlockEntity> all;
        synchronized (WifiNetwork.class) {
            Set<ComputerBlockEntity> set = COMPUTERS.get(radio.linkLevel());
            all = set == null ? List.of() : new ArrayList<>(set);
        }
        List<ComputerBlockEntity> out = new ArrayList<>();
        for (ComputerBlockEntity c : all) {
            AccessPoint ap = c.getWifi();
            if (c.m_58901_() || ap == null || ap.isRemovedAp() || !ap.wifiActive()) continue;
            if (ap.uplink() == radio) out.add(c);
        }
        return out;
    }
}
