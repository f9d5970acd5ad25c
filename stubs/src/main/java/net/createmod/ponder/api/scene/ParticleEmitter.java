// Stand-in for Ponder's particle emitter (the mod never names it): a particle and its motion.
package net.createmod.ponder.api.scene;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public record ParticleEmitter(ParticleOptions particle, Vec3 motion) {
}
