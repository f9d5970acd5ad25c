// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity: a dropped item stack (see README).
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;

    /**
     * Minecraft's constructor gives the new item a small random motion, but this stub leaves it at
     * rest.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        m_6034_(x, y, z);
    }

    /** getItem. */
    public ItemStack m_32055_() { return stack; }

    @Override public Component m_7755_() { return stack.m_41786_(); }
}
