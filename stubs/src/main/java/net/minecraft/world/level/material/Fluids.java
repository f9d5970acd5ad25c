// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the fluids the host's blocks hold (see README).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid("minecraft:empty", Set.of());
    public static final Fluid f_76193_ = new Fluid("minecraft:water", Set.of(FluidTags.f_13131_));
    public static final Fluid f_76195_ = new Fluid("minecraft:lava", Set.of(FluidTags.f_13132_));
}
