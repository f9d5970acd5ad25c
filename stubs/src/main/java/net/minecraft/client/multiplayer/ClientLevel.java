// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world (see README).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Filled by its ServerLevel; its own tick runs client tickers and entities but leaves time to the server. */
public class ClientLevel extends Level {
    public ClientLevel() {
        this(f_46428_);
    }

    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }

    @Override
    public void tick() {
        long g = gameTime, d = dayTime;
        super.tick();
        gameTime = g;
        dayTime = d;
    }
}
