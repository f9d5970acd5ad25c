// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: draws fills and text into a BufferedImage and records drawn strings.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    /** A string as drawn: GUI position after the pose, colour with alpha. */
    public record Text(String text, int x, int y, int color) {}

    private static java.awt.Font awtFont;
    private static boolean awtFailed;

    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() { return image; }

    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }

    public PoseStack m_280168_() { return pose; }

    public int m_280182_() { return image.getWidth(); }

    public int m_280206_() { return image.getHeight(); }

    private Graphics2D graphics() {
        Graphics2D g = image.createGraphics();
        Matrix4f m = pose.m_85850_().m_252922_();
        // Only the pose's x/y part and translation are used and z is dropped, while Minecraft
        // applies the full matrix.
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setComposite(AlphaComposite.SrcOver);
        return g;
    }

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        if (x0 > x1) { int t = x0; x0 = x1; x1 = t; }
        if (y0 > y1) { int t = y0; y0 = y1; y1 = t; }
        Graphics2D g = graphics();
        g.setColor(new Color(argb, true));
        g.fill(new Rectangle2D.Float(x0, y0, x1 - x0, y1 - y0));
        g.dispose();
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null) return 0;
        int color = Font.opaque(argb);
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        texts.add(new Text(text, Math.round(p.x), Math.round(p.y), color));
        if (shadow) glyphs(text, x + 1, y + 1, Font.shadow(color));
        glyphs(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, argb, shadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int argb) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, argb, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int argb) {
        m_280137_(font, text.getString(), centerX, y, argb);
    }

    /** Each character in a 6-pixel cell: AWT text when fonts are available, else a 5x7 box. */
    private void glyphs(String text, int x, int y, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        int i = 0;
        for (int cp : text.codePoints().toArray()) {
            int cx = x + i++ * 6;
            // § formatting codes are drawn as characters here, whereas Minecraft applies them as
            // styles.
            if (Character.isWhitespace(cp)) continue;
            if (!awtFailed) {
                try {
                    if (awtFont == null) awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
                    g.setFont(awtFont);
                    g.drawString(new String(Character.toChars(cp)), cx, y + 7);
                    continue;
                } catch (RuntimeException | Error e) {
                    awtFailed = true;
                }
            }
            g.fillRect(cx, y, 5, 7);
        }
        g.dispose();
    }
}
