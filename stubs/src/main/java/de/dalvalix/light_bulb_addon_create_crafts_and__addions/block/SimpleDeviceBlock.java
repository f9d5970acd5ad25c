// Part of the light-bulb addon stand-in: the block of its own devices (computer, router), ticking their power.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.block;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SimpleDeviceBlock extends DeviceBlock {
    private final Supplier<? extends BlockEntityType<? extends PoweredDeviceBlockEntity>> type;
    private final BiFunction<BlockPos, BlockState, ? extends PoweredDeviceBlockEntity> factory;

    public SimpleDeviceBlock(BlockBehaviour.Properties properties,
            Supplier<? extends BlockEntityType<? extends PoweredDeviceBlockEntity>> type,
            BiFunction<BlockPos, BlockState, ? extends PoweredDeviceBlockEntity> factory) {
        super(properties);
        this.type = type;
        this.factory = factory;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_ || type != this.type.get()) return null;
        return (l, p, s, be) -> ((PoweredDeviceBlockEntity) be).powerTick();
    }
}
