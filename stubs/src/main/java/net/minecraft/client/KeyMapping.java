// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key with a held state the host sets.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String m_90860_() { return name; }

    public boolean m_90857_() { return down; }

    public void m_7249_(boolean down) { this.down = down; }
}
