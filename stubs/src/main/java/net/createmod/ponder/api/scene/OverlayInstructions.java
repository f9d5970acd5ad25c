// Stand-in for Ponder's overlay instructions (the mod never names them): records text, controls and lines.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

public class OverlayInstructions {
    private final SceneBuilder scene;

    OverlayInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public TextElementBuilder showText(int duration) {
        return new TextElementBuilder(scene, duration);
    }

    public InputElementBuilder showControls(Vec3 at, Pointing pointing, int duration) {
        return new InputElementBuilder(scene, at, pointing, duration);
    }

    public void showLine(PonderPalette color, Vec3 from, Vec3 to, int duration) {
        scene.record("line " + color + " " + SceneBuilder.v(from) + " -> " + SceneBuilder.v(to) + " for " + duration);
    }
}
