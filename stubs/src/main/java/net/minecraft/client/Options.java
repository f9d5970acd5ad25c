// Stand-in for Minecraft's net.minecraft.client.Options: movement keys and the render distance.
package net.minecraft.client;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    /** Render distance in chunks (the video setting). */
    public int renderDistance = 12;
    /** Limit the server sends, 0 = none. */
    public int serverRenderDistance;

    public int m_193772_() {
        return serverRenderDistance > 0 ? Math.min(renderDistance, serverRenderDistance) : renderDistance;
    }
}
