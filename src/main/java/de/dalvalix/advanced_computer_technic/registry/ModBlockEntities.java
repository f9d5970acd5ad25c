/*
 * Declares one block-entity type for each of five blocks from ModBlocks, all gathered in a single
 * DeferredRegister under the advanced_computer_technic namespace. Each entry's supplier runs only
 * when Forge fires the registration event for this register. At that point it calls get() on the
 * matching ModBlocks entry, so that block must already be registered. ModTech adds further types
 * to this same register, so the names used here must not clash with its names.
 */
package de.dalvalix.advanced_computer_technic.registry;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioTowerBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.SatelliteDishBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    /**
     * ModTech registers into this register as well, and Forge throws if one DeferredRegister is
     * given the same name twice.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "advanced_computer_technic");

    /**
     * Each supplier pairs an entity constructor with exactly one block. The other four entries
     * follow the same pattern with their own block and name.
     */
    public static final RegistryObject<BlockEntityType<RadioBlockEntity>> RADIO =
            BLOCK_ENTITIES.register("radio", () ->
                    BlockEntityType.Builder.m_155273_(RadioBlockEntity::new, ModBlocks.RADIO.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<FrequencyTunerBlockEntity>> FREQUENCY_TUNER =
            BLOCK_ENTITIES.register("frequency_tuner", () ->
                    BlockEntityType.Builder.m_155273_(FrequencyTunerBlockEntity::new, ModBlocks.FREQUENCY_TUNER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<RadioTowerBlockEntity>> RADIO_TOWER =
            BLOCK_ENTITIES.register("radio_tower", () ->
                    BlockEntityType.Builder.m_155273_(RadioTowerBlockEntity::new, ModBlocks.RADIO_TOWER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SatelliteDishBlockEntity>> SATELLITE_DISH =
            BLOCK_ENTITIES.register("satellite_dish", () ->
                    BlockEntityType.Builder.m_155273_(SatelliteDishBlockEntity::new, ModBlocks.SATELLITE_DISH.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TvBlockEntity>> TV =
            BLOCK_ENTITIES.register("tv", () ->
                    BlockEntityType.Builder.m_155273_(TvBlockEntity::new, ModBlocks.TV.get()).m_58966_(null));

    /**
     * Holds only static fields, so it is never instantiated.
     */
    private ModBlockEntities() {
    }
}
