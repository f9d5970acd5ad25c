// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSliderButton: a 0..1 slider set by click, drag or arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Value in 0..1 set from the mouse position or key codes 262 and 263; unlike the game's slider,
 * this stub draws flat rectangles and plays no sound on release.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    private void setValueFromMouse(double mx) {
        setValue((mx - (m_252754_() + 4)) / (double) (f_93618_ - 8));
    }

    private void setValue(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, value));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override
    public void m_5716_(double mx, double my) {
        setValueFromMouse(mx);
    }

    @Override
    protected void m_7212_(double mx, double my, double dx, double dy) {
        setValueFromMouse(mx);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || (keyCode != 262 && keyCode != 263)) return false;
        setValue(f_93577_ + (keyCode == 263 ? -1.0 : 1.0) / (f_93618_ - 8));
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_87963_(g, mouseX, mouseY, partialTick);
        int hx = m_252754_() + (int) (f_93577_ * (f_93618_ - 8));
        g.m_280509_(hx, m_252907_(), hx + 8, m_252907_() + f_93619_, 0xFFC0C0C0);
    }
}
