// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: a kind of container menu (see README).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x3. */
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>(null);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    /** create: the client side's menu for a window id. */
    public T m_39985_(int id, Inventory inventory) {
        if (constructor == null) throw new UnsupportedOperationException("This menu type is opened by its provider only");
        return constructor.create(id, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
