// Stand-in for the light-bulb addon's client.WireRenderer: draws a wire node's wires (sagging ribbons) and port sockets.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.client;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class WireRenderer<T extends WireNodeBlockEntity> implements BlockEntityRenderer<T> {
    private static final int SEGMENTS = 8;
    private static final float HALF = 1f / 64f;

    public WireRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        VertexConsumer c = buffers.m_6299_(RenderType.m_269058_());
        Matrix4f m = pose.m_85850_().m_252922_();
        List<WireNodeBlockEntity.Port> ports = be.getPorts();
        if (be.showPortSockets()) {
            for (int i = 0; i < ports.size(); i++) {
                Vec3 o = be.getNodeOffset(i);
                cube(c, m, (float) o.f_82479_, (float) o.f_82480_, (float) o.f_82481_, 1.5f / 16f, 0xFF202020, packedLight);
                cube(c, m, (float) o.f_82479_, (float) o.f_82480_, (float) o.f_82481_, 0.75f / 16f, colour(ports.get(i).name()), packedLight);
            }
        }
        Level level = be.m_58904_();
        BlockPos pos = be.m_58899_();
        for (WireNodeBlockEntity.Wire w : be.getWires()) {
            // each wire is drawn once, by the end with the smaller packed position
            if (pos.m_121878_() > w.other().m_121878_()) continue;
            Vec3 from = be.getNodeOffset(w.port());
            Vec3 far = level != null && level.m_7702_(w.other()) instanceof WireNodeBlockEntity node
                    ? node.getNodeOffset(w.otherPort()) : new Vec3(0.5, 0.5, 0.5);
            Vec3 to = far.m_82520_(w.other().m_123341_() - pos.m_123341_(), w.other().m_123342_() - pos.m_123342_(),
                    w.other().m_123343_() - pos.m_123343_());
            String name = w.port() < ports.size() ? ports.get(w.port()).name() : "";
            ribbon(c, m, from, to, colour(name), packedLight);
        }
    }

    static int colour(String portName) {
        return switch (portName) {
            case "plus" -> 0xFFD02020;
            case "minus" -> 0xFF2040D0;
            case "antenna" -> 0xFFC8C8D0;
            case "data" -> 0xFFE08020;
            default -> 0xFF808080;
        };
    }

    private static void ribbon(VertexConsumer c, Matrix4f m, Vec3 a, Vec3 b, int argb, int light) {
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        double sag = Math.min(1.0, Math.sqrt(dx * dx + dy * dy + dz * dz) * 0.04);
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = (float) i / SEGMENTS, t1 = (float) (i + 1) / SEGMENTS;
            float x0 = (float) (a.f_82479_ + dx * t0), x1 = (float) (a.f_82479_ + dx * t1);
            float y0 = (float) (a.f_82480_ + dy * t0 - sag * 4 * t0 * (1 - t0)), y1 = (float) (a.f_82480_ + dy * t1 - sag * 4 * t1 * (1 - t1));
            float z0 = (float) (a.f_82481_ + dz * t0), z1 = (float) (a.f_82481_ + dz * t1);
            // a vertical and a horizontal strip, so the wire shows from every side
            quad(c, m, argb, light, x0, y0 - HALF, z0, x0, y0 + HALF, z0, x1, y1 + HALF, z1, x1, y1 - HALF, z1);
            quad(c, m, argb, light, x0 - HALF, y0, z0 - HALF, x0 + HALF, y0, z0 + HALF, x1 + HALF, y1, z1 + HALF, x1 - HALF, y1, z1 - HALF);
        }
    }

    private static void cube(VertexConsumer c, Matrix4f m, float x, float y, float z, float h, int argb, int light) {
        float a = x - h, b = x + h, d = y - h, e = y + h, f = z - h, g = z + h;
        quad(c, m, argb, light, b, e, f, a, e, f, a, d, f, b, d, f);
        quad(c, m, argb, light, a, e, g, b, e, g, b, d, g, a, d, g);
        quad(c, m, argb, light, a, e, f, a, e, g, a, d, g, a, d, f);
        quad(c, m, argb, light, b, e, g, b, e, f, b, d, f, b, d, g);
        quad(c, m, argb, light, a, e, f, b, e, f, b, e, g, a, e, g);
        quad(c, m, argb, light, a, d, g, b, d, g, b, d, f, a, d, f);
    }

    private static void quad(VertexConsumer c, Matrix4f m, int argb, int light, float... p) {
        for (int i = 0; i < 12; i += 3)
            c.m_252986_(m, p[i], p[i + 1], p[i + 2]).m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24)
                    .m_85969_(light).m_5752_();
    }
}
