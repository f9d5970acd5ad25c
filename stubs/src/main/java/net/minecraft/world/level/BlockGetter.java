// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: only what the mod calls (see README).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @Nullable BlockEntity m_7702_(BlockPos pos);
}
