// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: textures by location, loaded from the class path on demand.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final Map<ResourceLocation, Boolean> missing = new HashMap<>();

    /** register. */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = textures.put(location, texture);
        missing.remove(location);
        if (old != null && old != texture) old.close();
    }

    /** getTexture: registered, else read from assets/<ns>/<path>, else the missing texture (16x16 checker). */
    public AbstractTexture m_118506_(ResourceLocation location) {
        AbstractTexture texture = textures.get(location);
        if (texture != null) return texture;
        NativeImage image = null;
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) image = NativeImage.m_85058_(in);
        } catch (IOException ignored) {
        }
        if (image == null) {
            // Each absent location gets its own checker texture here, while vanilla shares one
            // missing texture among all of them.
            image = new NativeImage(16, 16, false);
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 16; x++) image.m_84988_(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
            missing.put(location, true);
        }
        texture = new DynamicTexture(image);
        textures.put(location, texture);
        return texture;
    }

    /** True when a real texture (registered or found on the class path) is there. */
    public boolean isLoaded(ResourceLocation location) {
        if (!textures.containsKey(location)) m_118506_(location);
        return !missing.containsKey(location);
    }

    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = textures.remove(location);
        missing.remove(location);
        if (texture != null) texture.close();
    }
}
