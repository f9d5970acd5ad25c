// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: size, font, widgets and default input dispatch to them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Keeps widgets to draw and widgets that take input; the first child to accept a press gets focus,
 * and for button 0 the drag; releases and scrolls go to the child under the pointer, keys and
 * characters to the focused one.
 */
public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    public final List<AbstractWidget> f_169369_ = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() { return f_96539_; }

    /** init(minecraft, width, height): called by Minecraft.m_91152_. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public boolean m_7043_() { return true; }

    public boolean m_6913_() { return true; }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends AbstractWidget> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_169411_(AbstractWidget widget) {
        f_169369_.remove(widget);
        children.remove(widget);
        if (focused == widget) m_7522_(null);
    }

    protected void m_169413_() {
        f_169369_.clear();
        children.clear();
    }

    public List<AbstractWidget> m_6702_() {
        return Collections.unmodifiableList(children);
    }

    public AbstractWidget m_7222_() { return focused; }

    public void m_7522_(AbstractWidget widget) {
        if (focused != null) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : List.copyOf(f_169369_)) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) {
        // One flat fill; the game draws a gradient over a loaded world and a textured backdrop
        // when there is none.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    private AbstractWidget childAt(double mx, double my) {
        for (AbstractWidget w : List.copyOf(children)) if (w.m_5953_(mx, my)) return w;
        return null;
    }

    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.m_6375_(mx, my, button)) {
                m_7522_(w);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    public boolean m_6348_(double mx, double my, int button) {
        dragging = false;
        AbstractWidget w = childAt(mx, my);
        return w != null && w.m_6348_(mx, my, button);
    }

    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mx, my, button, dx, dy);
    }

    public boolean m_6050_(double mx, double my, double delta) {
        AbstractWidget w = childAt(mx, my);
        return w != null && w.m_6050_(mx, my, delta);
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // Unlike the game's screen, no key moves focus between widgets here.
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    /** hasShiftDown: left (340) or right (344) shift held on the host's keyboard. */
    public static boolean m_96638_() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.heldKeys.contains(340) || mc.heldKeys.contains(344);
    }
}
