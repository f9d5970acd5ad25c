// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: only what the mod calls (see README).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_, int minY, int height) {
}
