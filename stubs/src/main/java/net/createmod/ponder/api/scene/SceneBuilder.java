// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuilder: records every step a storyboard takes.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    public final String schematic;
    public String id, title;
    public int basePlateX, basePlateZ, basePlateSize;
    public boolean basePlateShown, finished;
    public float scale = 1.0F, offsetY;
    /** Ticks passed so far (the sum of idles). */
    public int time;
    public int keyFrames;
    /** Each step as readable text, prefixed with the tick it happens at. */
    public final List<String> steps = new ArrayList<>();
    /** The scene's blocks (a caller may place the schematic's states here); world instructions change them. */
    public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    /** Block entities by position; modifyBlockEntity runs on them. */
    public final Map<BlockPos, Object> blockEntities = new LinkedHashMap<>();
    public final Set<BlockPos> shown = new LinkedHashSet<>();
    private final OverlayInstructions overlay = new OverlayInstructions(this);
    private final WorldInstructions world = new WorldInstructions(this);
    private final EffectInstructions effects = new EffectInstructions(this);

    public SceneBuilder(String schematic) {
        this.schematic = schematic;
    }

    int record(String step) {
        steps.add("[" + time + "] " + step);
        return steps.size() - 1;
    }

    void rewrite(int index, String step, int at) {
        steps.set(index, "[" + at + "] " + step);
    }

    static String v(Vec3 v) {
        return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public void title(String sceneId, String title) {
        this.id = sceneId;
        this.title = title;
        record("title " + sceneId + ": " + title);
    }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        basePlateX = xOffset;
        basePlateZ = zOffset;
        basePlateSize = size;
        record("base plate " + size + "x" + size + " at " + xOffset + "," + zOffset);
    }

    public void showBasePlate() {
        basePlateShown = true;
        record("show base plate");
    }

    /**
     * Ponder queues a delay instruction that plays out over time; this stub only records the step
     * and adds ticks to time, so every later step is stamped with the new total.
     */
    public void idle(int ticks) {
        record("idle " + ticks);
        time += ticks;
    }

    public void scaleSceneView(float scale) {
        this.scale = scale;
        record("scale " + scale);
    }

    public void setSceneOffsetY(float y) {
        offsetY = y;
        record("offset y " + y);
    }

    public void markAsFinished() {
        finished = true;
        record("finished");
    }

    public OverlayInstructions overlay() {
        return overlay;
    }

    public WorldInstructions world() {
        return world;
    }

    public EffectInstructions effects() {
        return effects;
    }
}
