// Stand-in for Forge's net.minecraftforge.fml.DistExecutor: only what the mod calls (see README).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The host is a client with an integrated server, so the physical side is CLIENT. */
    public static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }
}
