// Stand-in for Minecraft's net.minecraft.tags.FluidTags: only what the mod calls (see README).
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    public static final TagKey<Fluid> f_13131_ = new TagKey<>("minecraft:water");
    public static final TagKey<Fluid> f_13132_ = new TagKey<>("minecraft:lava");
}
