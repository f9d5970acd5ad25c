// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's player with movement input and skin.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public Input f_108618_ = new Input();
    /** Skin model name: "default" or "slim". */
    public String modelName = "default";
    private final ResourceLocation skin;

    public LocalPlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
        this.skin = new ResourceLocation("minecraft", "skins/" + id.toString().replace("-", ""));
    }

    /** isSkinLoaded: a real texture is registered (or on the class path) at the skin location. */
    public boolean m_108559_() {
        return Minecraft.m_91087_().m_91097_().isLoaded(skin);
    }

    public ResourceLocation m_108560_() { return skin; }

    public String m_108564_() { return modelName; }
}
