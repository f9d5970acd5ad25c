// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText: text that can be shown (see README).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
