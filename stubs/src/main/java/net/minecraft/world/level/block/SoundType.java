// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: only what the mod calls (see README).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    /** METAL. */
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);

    public final String name;
    public final float volume, pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }
}
