// Stand-in for Forge's net.minecraftforge.fml.ModList: only what the mod and the host call (see README).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    /** Host: marks a mod id as present. */
    public void add(String modId) {
        ids.add(modId);
    }

    /** Host: takes a mod id out (e.g. to run without Ponder). */
    public void remove(String modId) {
        ids.remove(modId);
    }
}
