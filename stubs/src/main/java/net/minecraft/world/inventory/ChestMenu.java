// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: a chest window over a container (see README).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;
    private final Inventory playerInventory;

    /**
     * Unlike Minecraft's ChestMenu, this stub adds no slots and never calls the container's
     * startOpen, nor stopOpen when the menu closes.
     */
    public ChestMenu(MenuType<?> type, int id, Inventory playerInventory, Container container, int rows) {
        super(type, id);
        if (container.m_6643_() < rows * 9)
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + rows * 9);
        this.container = container;
        this.rows = rows;
        this.playerInventory = playerInventory;
    }

    /** threeRows: the generic 9x3 chest menu. */
    public static ChestMenu m_39237_(int id, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, id, playerInventory, container, 3);
    }

    /** getContainer. */
    public Container m_39261_() { return container; }

    /** getRowCount. */
    public int m_39262_() { return rows; }

    public Inventory getPlayerInventory() { return playerInventory; }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }
}
