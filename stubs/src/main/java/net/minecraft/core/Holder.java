// Stand-in for Minecraft's net.minecraft.core.Holder: only what the mod calls (see README).
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
