// Stand-in for the light-bulb addon's client.HbmPanel: panel-style GUI helpers (sunken insets, panel buttons).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class HbmPanel {
    /** A sunken panel: dark upper-left edge, light lower-right edge, filled with the colour. */
    public static void inset(GuiGraphics g, int x0, int y0, int x1, int y1, int argb) {
        g.m_280509_(x0, y0, x1, y1, 0xFF1A1A1A);
        g.m_280509_(x0 + 1, y0 + 1, x1, y1, 0xFF8A8A8A);
        g.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, argb);
    }

    /** A raised panel button; color tints the label (0 = plain light grey). */
    public static class PanelButton extends Button {
        private final int color;
        private final boolean pressedLook;

        public PanelButton(int x, int y, int w, int h, Component label, int color, boolean pressedLook, Button.OnPress onPress) {
            super(x, y, w, h, label, onPress);
            this.color = color;
            this.pressedLook = pressedLook;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int x0 = m_252754_(), y0 = m_252907_(), x1 = x0 + f_93618_, y1 = y0 + f_93619_;
            boolean down = pressedLook || f_93622_;
            g.m_280509_(x0, y0, x1, y1, down ? 0xFF202020 : 0xFFB0B0B0);
            g.m_280509_(x0 + 1, y0 + 1, x1, y1, down ? 0xFFB0B0B0 : 0xFF202020);
            g.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, f_93623_ ? (down ? 0xFF4A4E52 : 0xFF5A5E62) : 0xFF303234);
            if (m_6035_() != null)
                g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x0 + f_93618_ / 2, y0 + (f_93619_ - 8) / 2,
                        color != 0 ? color : 0xFFE0E0E0);
        }
    }
}
