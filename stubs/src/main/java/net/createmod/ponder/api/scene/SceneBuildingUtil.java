// Stand-in for Ponder's net.createmod.ponder.api.scene.SceneBuildingUtil: only what the mod calls (see README).
package net.createmod.ponder.api.scene;

public class SceneBuildingUtil {
    private final GridUtil grid = new GridUtil();
    private final VectorUtil vector = new VectorUtil();
    private final SelectUtil select = new SelectUtil();

    public GridUtil grid() {
        return grid;
    }

    public VectorUtil vector() {
        return vector;
    }

    public SelectUtil select() {
        return select;
    }
}
