// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers: registered renderer providers per block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** createEntityRenderers: one renderer per registered type. */
    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new LinkedHashMap<>();
        // A provider that throws lets its exception out unchanged here, while vanilla wraps it in
        // an IllegalStateException that names the block entity type.
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_173570_(context)));
        return out;
    }
}
