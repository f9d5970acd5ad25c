// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.BakedQuad: one model face with its sprite, tint index and direction.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/**
 * One face reduced to tint index, direction, sprite and shade flag; unlike the game's quad, it
 * holds no vertex data.
 */
public class BakedQuad {
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    public TextureAtlasSprite m_173410_() { return sprite; }

    public boolean m_111304_() { return tintIndex != -1; }

    public int m_111305_() { return tintIndex; }

    public Direction m_111306_() { return direction; }

    public boolean m_111307_() { return shade; }
}
