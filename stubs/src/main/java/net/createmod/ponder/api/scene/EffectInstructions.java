// Stand-in for Ponder's effect instructions (the mod never names them): records particle bursts.
package net.createmod.ponder.api.scene;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;

public class EffectInstructions {
    private final SceneBuilder scene;

    EffectInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public ParticleEmitter simpleParticleEmitter(ParticleOptions particle, Vec3 motion) {
        return new ParticleEmitter(particle, motion);
    }

    /** amount particles per cycle, for the given number of cycles. */
    public void emitParticles(Vec3 at, ParticleEmitter emitter, float amount, int cycles) {
        scene.record("particles " + emitter.particle() + " at " + SceneBuilder.v(at) + " motion "
                + SceneBuilder.v(emitter.motion()) + " x" + amount + " for " + cycles);
    }
}
