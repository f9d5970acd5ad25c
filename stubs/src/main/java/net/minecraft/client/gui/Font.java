// Stand-in for Minecraft's net.minecraft.client.gui.Font: a fixed 6-pixel advance font; world text becomes glyph-box quads.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public static final ResourceLocation GLYPHS = new ResourceLocation("minecraft", "default/0");
    public final int f_92710_ = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /**
     * Every code point counts as 6 pixels here, § formatting codes included, while Minecraft uses
     * each glyph's own advance and skips formatting codes.
     */
    public int m_92895_(String text) {
        return text == null ? 0 : 6 * text.codePointCount(0, text.length());
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    static int opaque(int color) {
        return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
    }

    static int shadow(int color) {
        return (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
    }

    /** drawInBatch: one quad per visible glyph into the text buffer; a recording BufferSource also keeps the string. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        color = opaque(color);
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            Vector3f p = pose.transformPosition(new Vector3f(x, y, 0));
            source.texts.add(new MultiBufferSource.BufferSource.Text(text, p.x, p.y, p.z, color, light));
        }
        int width = m_92895_(text);
        if (background != 0) {
            quad(buffers.m_6299_(RenderType.m_269058_()), pose, x - 1, y - 1, x + width, y + 9, 0, background, light);
        }
        VertexConsumer glyphs = buffers.m_6299_(RenderType.m_110497_(GLYPHS));
        if (shadow) boxes(glyphs, pose, text, x + 1, y + 1, shadow(color), light);
        boxes(glyphs, pose, text, x, y, color, light);
        return (int) x + width + (shadow ? 1 : 0);
    }

    private static void boxes(VertexConsumer out, Matrix4f pose, String text, float x, float y, int color, int light) {
        int i = 0;
        for (int cp : text.codePoints().toArray()) {
            // A plain box is drawn for each character here, § codes included, whereas Minecraft
            // draws textured glyphs and applies § codes as styles.
            if (!Character.isWhitespace(cp)) quad(out, pose, x + i * 6, y, x + i * 6 + 5, y + 7, 0.01f, color, light);
            i++;
        }
    }

    private static void quad(VertexConsumer out, Matrix4f m, float x0, float y0, float x1, float y1, float z, int c, int light) {
        int a = c >>> 24, r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
        out.m_252986_(m, x0, y0, z).m_6122_(r, g, b, a).m_7421_(0, 0).m_85969_(light).m_5752_();
        out.m_252986_(m, x0, y1, z).m_6122_(r, g, b, a).m_7421_(0, 1).m_85969_(light).m_5752_();
        out.m_252986_(m, x1, y1, z).m_6122_(r, g, b, a).m_7421_(1, 1).m_85969_(light).m_5752_();
        out.m_252986_(m, x1, y0, z).m_6122_(r, g, b, a).m_7421_(1, 0).m_85969_(light).m_5752_();
    }
}
