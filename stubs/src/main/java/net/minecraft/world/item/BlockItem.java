// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: an item that places its block (see README).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** getBlock. */
    public Block m_40614_() { return block; }

    /** appendHoverText: the block adds its lines. */
    @Override
    public void m_7373_(ItemStack stack, Level level, java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        block.m_5871_(stack, level, tooltip, flag);
    }

    /** Named like its block: "block.<namespace>.<path>". */
    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /**
     * place: asks the block for its placement state (m_5573_), sets it (flags 11), lets the block see who
     * placed it (m_6402_) and uses up one item unless the player builds instantly.
     */
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        BlockState state = block.m_5573_(ctx);
        if (state == null) return InteractionResult.FAIL;
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        block.m_6402_(level, pos, level.m_8055_(pos), player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
