// Stand-in for Ponder's storyboard callback (the mod never names it): builds one scene.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

@FunctionalInterface
public interface StoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}
