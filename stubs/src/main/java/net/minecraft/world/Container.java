// Stand-in for Minecraft's net.minecraft.world.Container: only what the mod calls (see README).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container extends Clearable {
    /** getContainerSize. */
    int m_6643_();

    /** isEmpty. */
    boolean m_7983_();

    /** getItem. */
    ItemStack m_8020_(int slot);

    /** removeItem: split up to amount off the slot. */
    ItemStack m_7407_(int slot, int amount);

    /** removeItemNoUpdate: take the whole slot. */
    ItemStack m_8016_(int slot);

    /** setItem. */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged. */
    void m_6596_();

    /** stillValid. */
    boolean m_6542_(Player player);

    /** getMaxStackSize. */
    default int m_6893_() { return 64; }

    /** stillValidBlockEntity: the block entity is still in its level and the player within 8 blocks. */
    static boolean m_272074_(BlockEntity be, Player player) {
        Level level = be.m_58904_();
        var pos = be.m_58899_();
        if (level == null || be.m_58901_() || level.m_7702_(pos) != be) return false;
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
