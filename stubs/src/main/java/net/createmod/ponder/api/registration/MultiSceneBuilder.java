// Stand-in for Ponder's scene set of chosen components (the mod never names it).
package net.createmod.ponder.api.registration;

import java.util.List;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

public class MultiSceneBuilder {
    private final String namespace;
    private final List<ResourceLocation> components;

    MultiSceneBuilder(String namespace, List<ResourceLocation> components) {
        this.namespace = namespace;
        this.components = components;
    }

    public MultiSceneBuilder addStoryBoard(String schematic, StoryBoard board, ResourceLocation... tags) {
        for (ResourceLocation c : components) {
            PonderIndex.SCENES.add(new StoryBoardEntry(c, namespace, schematic, board, List.of(tags)));
        }
        return this;
    }
}
