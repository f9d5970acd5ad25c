// Stand-in for Ponder's input hint builder (the mod never names it): one control icon step.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.minecraft.world.phys.Vec3;

public class InputElementBuilder {
    private final SceneBuilder scene;
    private final int index, at;
    private final Vec3 pos;
    private final Pointing pointing;
    private final int duration;
    public boolean rightClick, sneaking;

    InputElementBuilder(SceneBuilder scene, Vec3 pos, Pointing pointing, int duration) {
        this.scene = scene;
        this.pos = pos;
        this.pointing = pointing;
        this.duration = duration;
        this.at = scene.time;
        this.index = scene.record("");
        update();
    }

    private void update() {
        scene.rewrite(index, "controls " + pointing + " at " + SceneBuilder.v(pos) + " for " + duration
                + (rightClick ? " right-click" : "") + (sneaking ? " sneaking" : ""), at);
    }

    public InputElementBuilder rightClick() {
        rightClick = true;
        update();
        return this;
    }

    public InputElementBuilder whileSneaking() {
        sneaking = true;
        update();
        return this;
    }
}
