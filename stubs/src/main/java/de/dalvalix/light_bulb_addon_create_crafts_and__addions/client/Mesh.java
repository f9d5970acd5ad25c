// Stand-in for the light-bulb addon's client.Mesh: textured boxes and quads in block units into a MultiBufferSource.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class Mesh {
    private static final int FULL_BRIGHT = 0xF000F0;
    private final MultiBufferSource buffers;
    private final PoseStack pose;
    private final int light;
    private final RenderType type;
    /** ARGB tint of the following quads. */
    public int color = 0xFFFFFFFF;

    public Mesh(MultiBufferSource buffers, PoseStack pose, int packedLight) {
        this(buffers, pose, packedLight, RenderType.m_110451_());
    }

    private Mesh(MultiBufferSource buffers, PoseStack pose, int packedLight, RenderType type) {
        this.buffers = buffers;
        this.pose = pose;
        this.light = packedLight;
        this.type = type;
    }

    /** Full-bright, ignoring world light (LEDs). */
    public static Mesh bright(MultiBufferSource buffers, PoseStack pose) {
        return new Mesh(buffers, pose, FULL_BRIGHT);
    }

    /** Full-bright and translucent (glowing parts). */
    public static Mesh glowing(MultiBufferSource buffers, PoseStack pose) {
        return new Mesh(buffers, pose, FULL_BRIGHT, RenderType.m_110466_());
    }

    /** A block-atlas sprite: "ns:path", or a bare name for this addon's block textures. */
    public static TextureAtlasSprite sprite(String id) {
        ResourceLocation rl = id.indexOf(':') >= 0 ? new ResourceLocation(id)
                : new ResourceLocation("light_bulb_addon_create_crafts_and__addions", "block/" + id);
        return Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(rl);
    }

    public void box(float x0, float y0, float z0, float x1, float y1, float z1, TextureAtlasSprite sprite) {
        quad(sprite, 0, 0, -1, x1, y1, z0, x0, y1, z0, x0, y0, z0, x1, y0, z0); // north
        quad(sprite, 0, 0, 1, x0, y1, z1, x1, y1, z1, x1, y0, z1, x0, y0, z1);  // south
        quad(sprite, -1, 0, 0, x0, y1, z0, x0, y1, z1, x0, y0, z1, x0, y0, z0); // west
        quad(sprite, 1, 0, 0, x1, y1, z1, x1, y1, z0, x1, y0, z0, x1, y0, z1);  // east
        quad(sprite, 0, 1, 0, x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1);  // up
        quad(sprite, 0, -1, 0, x0, y0, z1, x1, y0, z1, x1, y0, z0, x0, y0, z0); // down
    }

    /** One quad facing the front (-Z) at depth z. */
    public void quadFront(float x0, float y0, float x1, float y1, float z, TextureAtlasSprite sprite) {
        quad(sprite, 0, 0, -1, x1, y1, z, x0, y1, z, x0, y0, z, x1, y0, z);
    }

    /** Corners in order top-left, top-right, bottom-right, bottom-left as seen from outside. */
    private void quad(TextureAtlasSprite s, float nx, float ny, float nz, float ax, float ay, float az, float bx, float by, float bz,
            float cx, float cy, float cz, float dx, float dy, float dz) {
        VertexConsumer c = buffers.m_6299_(type);
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        float u0 = s.m_118409_(), u1 = s.m_118410_(), v0 = s.m_118411_(), v1 = s.m_118412_();
        vertex(c, m, n, ax, ay, az, u0, v0, nx, ny, nz);
        vertex(c, m, n, bx, by, bz, u1, v0, nx, ny, nz);
        vertex(c, m, n, cx, cy, cz, u1, v1, nx, ny, nz);
        vertex(c, m, n, dx, dy, dz, u0, v1, nx, ny, nz);
    }

    private void vertex(VertexConsumer c, Matrix4f m, Matrix3f n, float x, float y, float z, float u, float v,
            float nx, float ny, float nz) {
        c.m_252986_(m, x, y, z).m_6122_(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24)
                .m_7421_(u, v).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
    }
}
