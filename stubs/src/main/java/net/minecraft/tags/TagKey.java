// Stand-in for Minecraft's net.minecraft.tags.TagKey: only what the mod calls (see README).
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
