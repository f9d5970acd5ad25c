// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: an open container window (see README).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    private final @Nullable MenuType<?> menuType;
    /** containerId. */
    public final int f_38840_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType. */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** stillValid. */
    public abstract boolean m_6875_(Player player);

    /** removed: the player closed it. */
    public void m_6877_(Player player) {
    }
}
