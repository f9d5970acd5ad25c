// Stand-in for Minecraft's net.minecraft.client.resources.model.SimpleBakedModel: fixed culled-face and unculled quad lists.
package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculled = new ArrayList<>();
    private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
    private final TextureAtlasSprite particle;

    /**
     * Vanilla's model also takes ambient-occlusion, gui-3d and block-light flags, item transforms
     * and overrides; this one keeps only quads and the particle sprite.
     */
    public SimpleBakedModel(TextureAtlasSprite particle) {
        this.particle = particle;
    }

    /** Adds a quad; a null cull face puts it in the unculled list. */
    public void add(Direction cullFace, BakedQuad quad) {
        if (cullFace == null) unculled.add(quad);
        else culled.computeIfAbsent(cullFace, d -> new ArrayList<>()).add(quad);
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    @Override
    public TextureAtlasSprite m_6160_() { return particle; }
}
