// Stand-in for Ponder's world instructions (the mod never names them): shows and changes the scene's blocks.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class WorldInstructions {
    private final SceneBuilder scene;

    WorldInstructions(SceneBuilder scene) {
        this.scene = scene;
    }

    public void showSection(Selection selection, Direction fadeInFrom) {
        scene.shown.addAll(selection.positions());
        scene.record("show " + selection + " from " + fadeInFrom);
    }

    /** The flag is Ponder's "spawn particles" switch; it is only recorded. */
    public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> fn, boolean particles) {
        apply(pos, fn);
        scene.record("modify block " + pos + (particles ? " with particles" : ""));
    }

    public void modifyBlocks(Selection selection, UnaryOperator<BlockState> fn, boolean particles) {
        selection.positions().forEach(p -> apply(p, fn));
        scene.record("modify blocks " + selection + (particles ? " with particles" : ""));
    }

    private void apply(BlockPos pos, UnaryOperator<BlockState> fn) {
        BlockState s = scene.blocks.get(pos);
        // Unlike Ponder, which applies fn to whatever state the scene world holds there, this stub
        // skips positions with no entry in blocks.
        if (s != null) scene.blocks.put(pos, fn.apply(s));
    }

    public <T> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> fn) {
        Object be = scene.blockEntities.get(pos);
        if (type.isInstance(be)) fn.accept(type.cast(be));
        scene.record("modify block entity " + type.getSimpleName() + " at " + pos);
    }
}
