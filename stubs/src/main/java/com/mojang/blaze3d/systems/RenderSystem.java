// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only what the mod calls (see README).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public class RenderSystem {
    public static void bindTexture(int id) {
        GlStateManager._bindTexture(id);
    }
}
