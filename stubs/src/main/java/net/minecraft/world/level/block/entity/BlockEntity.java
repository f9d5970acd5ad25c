// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (with the Forge-added hooks): only what the mod calls (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected @Nullable Level f_58857_;
    private BlockState blockState;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    public @Nullable Level m_58904_() {
        return f_58857_;
    }

    public void m_142339_(Level level) {
        f_58857_ = level;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void m_155250_(BlockState state) {
        blockState = state;
    }

    /** load. */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata: just this block entity's data. */
    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: a fresh tag for client sync. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** setChanged: marks the chunk as needing a save. */
    public void m_6596_() {
        if (f_58857_ != null) f_58857_.blockEntityChanged(f_58858_);
    }

    public void m_7651_() {
        f_58859_ = true;
    }

    public void m_6339_() {
        f_58859_ = false;
    }

    public boolean m_58901_() {
        return f_58859_;
    }

    /** Forge: the block entity joined a level. */
    public void onLoad() {
    }

    /** Forge: the chunk holding it unloaded. */
    public void onChunkUnloaded() {
    }

    /** Forge: render-culling box. */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }
}
