// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox: a one-line text field with cursor, filter and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line field: each edit must pass the filter as the whole new string, then the cursor is
 * clamped and the responder told; the stub has no text selection and never scrolls.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(x, y, width, height, narration);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    public void m_94153_(Predicate<String> filter) { this.filter = filter; }

    public void m_94186_(boolean editable) { this.editable = editable; }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public String m_94155_() { return value; }

    public int m_94207_() { return cursor; }

    public void m_94196_(int pos) { cursor = Math.max(0, Math.min(value.length(), pos)); }

    private void changed() {
        cursor = Math.min(cursor, value.length());
        if (responder != null) responder.accept(value);
    }

    private static boolean allowed(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    /** insertText at the cursor, dropping disallowed characters and anything past the maximum length. */
    public void m_94164_(String text) {
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) clean.append(c);
        int room = maxLength - value.length();
        String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        String next = value.substring(0, cursor) + add + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += add.length();
        changed();
    }

    private void delete(int dir) {
        int from = dir < 0 ? cursor - 1 : cursor;
        if (from < 0 || from >= value.length()) return;
        String next = value.substring(0, from) + value.substring(from + 1);
        if (!filter.test(next)) return;
        value = next;
        cursor = from;
        changed();
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_() && editable;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six key codes act; the game's field also handles selection, word jumps and
        // clipboard shortcuts.
        switch (keyCode) {
            case 259 -> delete(-1);
            case 261 -> delete(1);
            case 262 -> m_94196_(cursor + 1);
            case 263 -> m_94196_(cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || !allowed(c)) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override
    public void m_5716_(double mx, double my) {
        // Assumes 6 pixels per character, rounded to the nearest, unlike the game, which measures
        // with the font: 17 pixels past x + 4 gives (int)(17/6 + 0.5) = 3.
        m_94196_((int) ((mx - m_252754_() - 4) / 6 + 0.5));
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int ty = y + (f_93619_ - 8) / 2;
        g.m_280056_(font, value, x + 4, ty, editable ? 0xE0E0E0 : 0x707070, true);
        if (m_93696_()) g.m_280509_(x + 4 + font.m_92895_(value.substring(0, cursor)), ty - 1,
                x + 5 + font.m_92895_(value.substring(0, cursor)), ty + 9, 0xFFD0D0D0);
    }
}
