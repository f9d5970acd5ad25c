package de.dalvalix.advanced_computer_technic.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Registry for GUI menu types; no menus are registered yet. */
public final class ModMenus {
    /**
     * Uses the same namespace as the other registers so future menu ids share the mod's prefix.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "advanced_computer_technic");

    private ModMenus() {
    }
}
