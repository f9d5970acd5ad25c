// Stand-in for the light-bulb addon's block.TickerHelper: hands out a ticker only for the expected block entity type.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

public class TickerHelper {
    @SuppressWarnings("unchecked")
    @Nullable
    public static <T extends BlockEntity, E extends BlockEntity> BlockEntityTicker<T> create(
            BlockEntityType<T> requested, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
        return requested == expected ? (BlockEntityTicker<T>) ticker : null;
    }
}
