// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: only what the mod calls (see README).
package net.minecraft.core.particles;

public class ParticleTypes {
    /** NOTE (music note). */
    public static final SimpleParticleType f_123758_ = new SimpleParticleType("note");
}
