// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: bounds, label, focus and default mouse/key handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Holds bounds, label, focus and the active and visible flags, and turns clicks, releases and
 * drags of the accepted button into calls on the hooks that subclasses override.
 */
public abstract class AbstractWidget {
    private int x;
    private int y;
    protected int f_93618_;
    protected int f_93619_;
    private Component message;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected boolean f_93622_;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public void m_252865_(int x) { this.x = x; }

    public void m_253211_(int y) { this.y = y; }

    public int m_5711_() { return f_93618_; }

    public int m_93694_() { return f_93619_; }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public boolean m_93696_() { return focused; }

    public void m_93692_(boolean focused) { this.focused = focused; }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget: a framed box with the centred label. */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The game leaves this method abstract and draws sprites; here any widget without its own
        // version gets flat rectangles.
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, f_93622_ || focused ? 0xFFFFFFFF : 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        if (message != null) {
            g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2,
                    f_93623_ ? 0xFFFFFF : 0xA0A0A0);
        }
    }

    public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    protected boolean m_93680_(double mx, double my) {
        return m_5953_(mx, my);
    }

    protected boolean m_7972_(int button) {
        return button == 0;
    }

    public void m_5716_(double mx, double my) {
    }

    public void m_7691_(double mx, double my) {
    }

    protected void m_7212_(double mx, double my, double dx, double dy) {
    }

    public boolean m_6375_(double mx, double my, int button) {
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mx, my)) {
            // No click sound plays here, unlike the game.
            m_5716_(mx, my);
            return true;
        }
        return false;
    }

    public boolean m_6348_(double mx, double my, int button) {
        if (m_7972_(button)) {
            m_7691_(mx, my);
            return true;
        }
        return false;
    }

    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (m_7972_(button)) {
            m_7212_(mx, my, dx, dy);
            return true;
        }
        return false;
    }

    public boolean m_6050_(double mx, double my, double delta) {
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean m_5534_(char c, int modifiers) {
        return false;
    }
}
