// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: only what the mod calls (see README).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    /** createVariableRangeEvent. */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }

    /** getLocation. */
    public ResourceLocation m_11660_() { return location; }

    @Override public String toString() { return location.toString(); }
}
