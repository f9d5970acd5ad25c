// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay: an overlay's identity.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
