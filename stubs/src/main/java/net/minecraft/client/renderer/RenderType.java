// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render type, optionally with a texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Factories return one shared instance per name and texture, so equal types are the same object;
 * unlike the game's, they carry no vertex format or render state.
 */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture));
    }

    public static RenderType m_110451_() { return of("solid", null); }

    public static RenderType m_110463_() { return of("cutout", null); }

    public static RenderType m_110466_() { return of("translucent", null); }

    public static RenderType m_110446_(ResourceLocation texture) { return of("entity_cutout", texture); }

    /** textBackground: untextured quads (position, colour, light). */
    public static RenderType m_269058_() { return of("text_background", null); }

    /** text(texture): textured quads (position, colour, uv, light). */
    public static RenderType m_110497_(ResourceLocation texture) { return of("text", texture); }

    public String name() { return name; }

    public ResourceLocation texture() { return texture; }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
