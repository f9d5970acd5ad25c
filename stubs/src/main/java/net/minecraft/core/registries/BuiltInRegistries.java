// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: only what the mod calls (see README).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    /** BLOCK: the vanilla blocks first, then what the Forge registers add. */
    public static final Registry<Block> f_256975_ = new MappedRegistry<>();

    static {
        Blocks.init();
    }
}
