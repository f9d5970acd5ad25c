// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what the mod calls (see README).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.TagKey;

/**
 * Tags are fixed at construction, unlike Minecraft's data-loaded fluid tags.
 */
public class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState source;

    public Fluid(String name, Set<TagKey<Fluid>> tags) {
        this.name = name;
        this.tags = tags;
        this.source = new FluidState(this);
    }

    public FluidState m_76145_() {
        return source;
    }

    boolean is(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return name;
    }
}
