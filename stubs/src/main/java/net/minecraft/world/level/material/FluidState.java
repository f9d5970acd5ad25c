// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: only what the mod calls (see README).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.is(tag);
    }
}
