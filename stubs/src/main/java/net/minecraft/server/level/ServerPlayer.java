// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on the server (see README).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID id, String name) {
        super(level, id, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    /** openMenu: builds the provider's menu and keeps it as the open container menu. */
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu. */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.m_6877_(this);
        containerMenu = null;
    }
}
