// Stand-in for Minecraft's com.mojang.blaze3d.platform.GlStateManager: a tiny in-memory "GL" holding texture images by id.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class GlStateManager {
    private static final Map<Integer, NativeImage> TEXTURES = new HashMap<>();
    private static int nextId = 1;
    private static int bound;

    public static synchronized int _genTexture() {
        // Ids come from a counter starting at 1 and no GL object is created, unlike Minecraft's
        // method, which asks OpenGL for a texture name.
        return nextId++;
    }

    public static synchronized void _deleteTexture(int id) {
        TEXTURES.remove(id);
        if (bound == id) bound = 0;
    }

    public static void _bindTexture(int id) {
        bound = id;
    }

    public static int _getTexLevelParameter(int target, int level, int pname) {
        NativeImage image = TEXTURES.get(bound);
        if (target != 3553 || level != 0 || image == null) return 0;
        return pname == 4096 ? image.m_84982_() : pname == 4097 ? image.m_85084_() : 0;
    }

    /** Stores a copy of the image as the bound texture's contents. */
    static synchronized void upload(NativeImage image) {
        if (bound == 0) throw new IllegalStateException("no texture bound");
        NativeImage copy = new NativeImage(image.m_84982_(), image.m_85084_(), false);
        copy.copyFrom(image);
        TEXTURES.put(bound, copy);
    }

    static NativeImage boundImage() {
        return TEXTURES.get(bound);
    }
}
