// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas: sprites by id, read from assets/<ns>/textures/<path>.png on the class path.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "missingno");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation m_118330_() { return location; }

    /** getSprite: the sprite of that texture id, or the missing sprite when its png is absent. */
    public synchronized TextureAtlasSprite m_118316_(ResourceLocation id) {
        // Sprites load lazily from the class path on first request and are never stitched into one
        // atlas image. Vanilla only knows sprites stitched at reload and gives the missing sprite
        // for any other id.
        TextureAtlasSprite sprite = sprites.get(id);
        if (sprite == null) {
            NativeImage image = load(id);
            sprite = image == null ? missing() : new TextureAtlasSprite(location, new SpriteContents(id, image));
            sprites.put(id, sprite);
        }
        return sprite;
    }

    /** The sprite for id if its png exists, else a sprite of that id filled with one colour. */
    public synchronized TextureAtlasSprite orPlain(ResourceLocation id, int argb) {
        TextureAtlasSprite sprite = sprites.get(id);
        if (sprite != null && sprite != missing()) return sprite;
        NativeImage image = load(id);
        if (image == null) {
            image = new NativeImage(16, 16, false);
            for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.m_84988_(x, y, NativeImage.argbToAbgr(argb));
        }
        sprite = new TextureAtlasSprite(location, new SpriteContents(id, image));
        sprites.put(id, sprite);
        return sprite;
    }

    public synchronized TextureAtlasSprite missing() {
        return sprites.computeIfAbsent(MISSING, k -> {
            NativeImage image = new NativeImage(16, 16, false);
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 16; x++) image.m_84988_(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
            return new TextureAtlasSprite(location, new SpriteContents(MISSING, image));
        });
    }

    static NativeImage load(ResourceLocation id) {
        String path = "assets/" + id.m_135827_() + "/textures/" + id.m_135815_() + ".png";
        try (InputStream in = TextureAtlas.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : NativeImage.m_85058_(in);
        } catch (IOException e) {
            return null;
        }
    }
}
