// Stand-in for the light-bulb addon's client.TerminalRenderer: GUI helpers in the terminal look.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.client;

import net.minecraft.client.gui.GuiGraphics;

public class TerminalRenderer {
    /** A framed panel: light outer bezel, dark inner border, dark background. */
    public static void frame(GuiGraphics g, int x0, int y0, int x1, int y1) {
        g.m_280509_(x0, y0, x1, y1, 0xFFC6C6C6);
        g.m_280509_(x0 + 2, y0 + 2, x1 - 2, y1 - 2, 0xFF555555);
        g.m_280509_(x0 + 3, y0 + 3, x1 - 3, y1 - 3, 0xFF111111);
    }
}
