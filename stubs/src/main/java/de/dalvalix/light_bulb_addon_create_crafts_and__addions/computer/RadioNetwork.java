// Stand-in for the light-bulb addon's computer.RadioNetwork: radios and TVs on the air, kept per level.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class RadioNetwork {
    private static final Map<Level, Set<ComputerLinks.Radio>> RADIOS = new WeakHashMap<>();
    private static final Map<Level, Set<ComputerLinks.Tv>> TVS = new WeakHashMap<>();

    public static synchronized void add(ComputerLinks.Radio radio) {
        Level level = radio.linkLevel();
        if (level != null) RADIOS.computeIfAbsent(level, l -> new LinkedHashSet<>()).add(radio);
    }

    public static synchronized void remove(ComputerLinks.Radio radio) {
        for (Set<ComputerLinks.Radio> set : RADIOS.values()) set.remove(radio);
    }

    public static synchronized List<? extends ComputerLinks.Radio> radios(Level level) {
        Set<ComputerLinks.Radio> set = level == null ? null : RADIOS.get(level);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** Radios that hear the sender: the sender itself, then every powered radio on its frequency within its range. */
    public static List<? extends ComputerLinks.Radio> receivers(ComputerLinks.Radio sender) {
        List<ComputerLinks.Radio> out = new ArrayList<>();
        out.add(sender);
        double range = sender.getRange();
        for (ComputerLinks.Radio r : radios(sender.linkLevel())) {
            if (r == sender || r.linkRemoved() || !r.isPowered() || r.getFrequency() != sender.getFrequency()) continue;
            if (r.linkPos().m_123331_(sender.linkPos()) <= range * range) out.add(r);
        }
        return out;
    }

    public static synchronized void addTv(ComputerLinks.Tv tv) {
        Level level = tv.linkLevel();
        if (level != null) TVS.computeIfAbsent(level, l -> new LinkedHashSet<>()).add(tv);
    }

    public static synchronized void removeTv(ComputerLinks.Tv tv) {
        for (Set<ComputerLinks.Tv> set : TVS.values()) set.remove(tv);
    }

    public static synchronized List<ComputerLinks.Tv> tvs(Level level) {
        Set<ComputerLinks.Tv> set = level == null ? null : TVS.get(level);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** TVs that receive the sender: powered, tuned to its frequency, within its range. */
    public static List<ComputerLinks.Tv> tvsReached(ComputerLinks.Radio sender) {
        List<ComputerLinks.Tv> out = new ArrayList<>();
        if (sender.linkRemoved() || !sender.isPowered()) return out;
        double range = sender.getRange();
        for (ComputerLinks.Tv tv : tvs(sender.linkLevel())) {
            if (tv.linkRemoved() || !tv.isPowered() || tv.getFrequency() != sender.getFrequency()) continue;
            if (tv.linkPos().m_123331_(sender.linkPos()) <= range * range) out.add(tv);
        }
        return out;
    }

    /** Sends a picture over the air to every TV the sender reaches; returns how many. */
    public static int broadcast(ComputerLinks.Radio sender, TvFrame frame) {
        List<ComputerLinks.Tv> tvs = tvsReached(sender);
        for (ComputerLinks.Tv tv : tvs) tv.showFrame(frame);
        return tvs.size();
    }
}
