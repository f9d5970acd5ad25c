// Stand-in for Ponder's registered storyboard (the mod never names it): one scene of a component.
package net.createmod.ponder.api.registration;

import java.util.List;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public record StoryBoardEntry(ResourceLocation component, String namespace, String schematic, StoryBoard board,
                              List<ResourceLocation> tags) {
    /** Runs the storyboard into a fresh scene and returns it. */
    public SceneBuilder build() {
        SceneBuilder scene = new SceneBuilder(namespace + ":" + schematic);
        board.program(scene, new SceneBuildingUtil());
        return scene;
    }
}
