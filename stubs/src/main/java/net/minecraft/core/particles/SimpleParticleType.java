// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: only what the mod calls (see README).
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
