// Stand-in for Ponder's text element builder (the mod never names it): one text box step.
package net.createmod.ponder.api.scene;

import net.minecraft.world.phys.Vec3;

public class TextElementBuilder {
    private final SceneBuilder scene;
    private final int index, at;
    public final int duration;
    public String text = "";
    public Vec3 pointAt;
    public boolean nearTarget, keyFrame;

    TextElementBuilder(SceneBuilder scene, int duration) {
        this.scene = scene;
        this.duration = duration;
        this.at = scene.time;
        this.index = scene.record("");
        update();
    }

    private void update() {
        scene.rewrite(index, "text for " + duration + " \"" + text + "\""
                + (pointAt == null ? "" : " at " + SceneBuilder.v(pointAt)) + (nearTarget ? " near" : "")
                + (keyFrame ? " keyframe" : ""), at);
    }

    public TextElementBuilder text(String text) {
        this.text = text;
        update();
        return this;
    }

    public TextElementBuilder pointAt(Vec3 v) {
        pointAt = v;
        update();
        return this;
    }

    public TextElementBuilder placeNearTarget() {
        nearTarget = true;
        update();
        return this;
    }

    public void attachKeyFrame() {
        if (!keyFrame) scene.keyFrames++;
        keyFrame = true;
        update();
    }
}
