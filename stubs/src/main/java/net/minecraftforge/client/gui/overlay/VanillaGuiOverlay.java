// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the vanilla HUD overlays in draw order.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

/**
 * Omits some Forge overlays, such as MOUNT_HEALTH, JUMP_BAR and SUBTITLES.
 */
public enum VanillaGuiOverlay {
    VIGNETTE, SPYGLASS, HELMET, FROSTBITE, PORTAL, HOTBAR, CROSSHAIR, BOSS_EVENT_PROGRESS, PLAYER_HEALTH,
    ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, EXPERIENCE_BAR, ITEM_NAME, SLEEP_FADE, DEBUG_TEXT, TITLE_TEXT,
    SCOREBOARD, CHAT_PANEL, PLAYER_LIST;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)));

    public NamedGuiOverlay type() { return type; }
}
