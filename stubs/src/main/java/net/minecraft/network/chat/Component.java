// Stand-in for Minecraft's net.minecraft.network.chat.Component: only what the mod calls (see README).
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    /** translatable(key). */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable(key, args). */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** literal(text). */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); }

    /** empty(). */
    static MutableComponent m_237119_() { return new MutableComponent("", null, null); }

    /** This component's own text, without siblings. */
    String contents();

    List<Component> siblings();

    List<ChatFormatting> formats();

    /** Whole plain text: own text then siblings. */
    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(contents());
        for (Component c : siblings()) b.append(c.getString());
        return b.toString();
    }

    /** RGB of the last colour format given, or null. */
    default Integer getColor() {
        Integer c = null;
        for (ChatFormatting f : formats()) if (f.isColor()) c = f.getColor();
        return c;
    }
}
