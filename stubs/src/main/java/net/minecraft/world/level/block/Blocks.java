// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and the host use (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * GRASS_BLOCK is a plain Block and BUBBLE_COLUMN a LiquidBlock of water here, so grass never
 * spreads and the column pushes no entity, unlike Minecraft's GrassBlock and BubbleColumnBlock.
 */
public class Blocks {
    /** AIR. */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air().m_60910_().m_280170_().m_222994_()));
    /** STONE. */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_284180_(MapColor.GRASS).m_60978_(0.6F)));
    /** DIRT. */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F)));
    /** OAK_LEAVES. */
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(Properties.m_284310_().m_284180_(MapColor.PLANT).m_60978_(0.2F).m_60955_()));
    /** WATER. */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_()
            .m_284180_(MapColor.WATER).m_60910_().m_280170_().m_60978_(100.0F).m_222994_()));
    /** LAVA. */
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_()
            .m_284180_(MapColor.FIRE).m_60910_().m_280170_().m_60978_(100.0F).m_222994_().m_60953_(s -> 15)));
    /** BUBBLE_COLUMN (holds water). */
    public static final Block f_50628_ = register("bubble_column", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_()
            .m_284180_(MapColor.WATER).m_60910_().m_280170_().m_222994_()));
    /** GLOWSTONE (a light source). */
    public static final Block f_50141_ = register("glowstone", new Block(Properties.m_284310_()
            .m_284180_(MapColor.f_283832_).m_60978_(0.3F).m_60953_(s -> 15)));

    private static Block register(String name, Block block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /** Forces the vanilla blocks into the block registry. */
    public static void init() {
    }
}
