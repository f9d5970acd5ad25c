// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite spanning its whole own image (uv 0..1).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlas, SpriteContents contents) {
        this.atlas = atlas;
        this.contents = contents;
    }

    public SpriteContents m_245424_() { return contents; }

    public ResourceLocation m_247685_() { return atlas; }

    /**
     * Always 0 or 1 here because each sprite is its own image. Vanilla returns the sprite's bounds
     * inside the stitched atlas, and its getU and getV interpolate between those bounds rather
     * than dividing by 16.
     */
    public float m_118409_() { return 0.0F; }

    public float m_118410_() { return 1.0F; }

    public float m_118411_() { return 0.0F; }

    public float m_118412_() { return 1.0F; }

    /** getU(0..16). */
    public float m_118367_(double u) { return (float) (u / 16.0); }

    /** getV(0..16). */
    public float m_118393_(double v) { return (float) (v / 16.0); }

    @Override
    public String toString() { return "TextureAtlasSprite{" + contents.m_246162_() + "}"; }
}
