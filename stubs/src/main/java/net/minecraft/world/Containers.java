// Stand-in for Minecraft's net.minecraft.world.Containers: only what the mod calls (see README).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropContents: every slot dropped as item entities at the block. */
    public static void m_19002_(Level level, BlockPos pos, Container c) {
        for (int i = 0; i < c.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), c.m_8020_(i));
        }
    }

    /** dropItemStack: the stack leaves as an item entity (the given stack is emptied). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemEntity e = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.m_41777_());
        stack.m_41764_(0);
        level.m_7967_(e);
    }
}
