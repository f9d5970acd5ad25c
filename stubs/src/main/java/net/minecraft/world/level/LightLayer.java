// Stand-in for Minecraft's net.minecraft.world.level.LightLayer: only what the mod calls (see README).
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
