/*
 * Registers eleven blocks in one DeferredRegister. Each is built from its own property chain
 * starting at BlockBehaviour.Properties.m_284310_(), and they differ in map color, the pair of
 * floats, extra per-state callbacks and, for tower parts, a TowerPartBlock.Kind. The chains are
 * built inside suppliers, so the block objects are created during Forge's block registration and
 * not when the class loads. ModBlockEntities and ModItems look these blocks up through the
 * RegistryObjects, and ModTech adds more blocks to the same BLOCKS register.
 */
package de.dalvalix.advanced_computer_technic.registry;

import de.dalvalix.advanced_computer_technic.block.FrequencyTunerBlock;
import de.dalvalix.advanced_computer_technic.block.RadioBlock;
import de.dalvalix.advanced_computer_technic.block.RadioTowerBlock;
import de.dalvalix.advanced_computer_technic.block.SatelliteDishBlock;
import de.dalvalix.advanced_computer_technic.block.SizedTowerPartBlock;
import de.dalvalix.advanced_computer_technic.block.TowerDeckBlock;
import de.dalvalix.advanced_computer_technic.block.TowerPartBlock;
import de.dalvalix.advanced_computer_technic.block.TvBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    /**
     * Shared with ModTech's block() helper, so block names must be unique across both files or
     * Forge rejects the duplicate.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "advanced_computer_technic");

    /**
     * Radio and satellite dish both pass 2.0F and 6.0F, but use different map colors.
     */
    public static final RegistryObject<RadioBlock> RADIO = BLOCKS.register("radio", () ->
            new RadioBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(2.0F, 6.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * Frequency tuner and TV pass the lower pair 1.5F and 6.0F, with different map colors.
     */
    public static final RegistryObject<FrequencyTunerBlock> FREQUENCY_TUNER = BLOCKS.register("frequency_tuner", () ->
            new FrequencyTunerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(1.5F, 6.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * Apart from the map color f_283942_ and its block class, this matches RADIO.
     */
    public static final RegistryObject<SatelliteDishBlock> SATELLITE_DISH = BLOCKS.register("satellite_dish", () ->
            new SatelliteDishBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283942_)
                    .m_60913_(2.0F, 6.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * Radio tower passes 4.0F and 12.0F, the largest pair among the non-deck blocks here.
     */
    public static final RegistryObject<RadioTowerBlock> RADIO_TOWER = BLOCKS.register("radio_tower", () ->
            new RadioTowerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(4.0F, 12.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * TV uses map color f_283927_, the same one ModTech gives its big TVs.
     */
    public static final RegistryObject<TvBlock> TV = BLOCKS.register("tv", () ->
            new TvBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(1.5F, 6.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * The two segment blocks are identical SizedTowerPartBlock instances of Kind.LATTICE,
     * differing only in map color. They still need separate registry names and items.
     */
    public static final RegistryObject<SizedTowerPartBlock> TOWER_SEGMENT = BLOCKS.register("tower_segment", () ->
            new SizedTowerPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(3.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_(), TowerPartBlock.Kind.LATTICE));

    /**
     * Same properties and Kind as TOWER_SEGMENT except the map color f_283811_.
     */
    public static final RegistryObject<SizedTowerPartBlock> TOWER_SEGMENT_WHITE = BLOCKS.register("tower_segment_white", () ->
            new SizedTowerPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283811_)
                    .m_60913_(3.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_(), TowerPartBlock.Kind.LATTICE));

    /**
     * The per-state lambda reads TowerPartBlock.LIT from whatever state it is given and returns 12
     * when that value is true, 0 otherwise. For example, a platform state with LIT false yields 0.
     * The same lambda appears on TOWER_LIGHT.
     */
    public static final RegistryObject<SizedTowerPartBlock> TOWER_PLATFORM = BLOCKS.register("tower_platform", () ->
            new SizedTowerPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60913_(3.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> state.m_61143_(TowerPartBlock.LIT) ? 12 : 0)
                    .m_60955_(), TowerPartBlock.Kind.PLATFORM));

    /**
     * Antenna and light are plain TowerPartBlock, not the sized subclass. The antenna gets no
     * LIT-based callback, unlike the light.
     */
    public static final RegistryObject<TowerPartBlock> TOWER_ANTENNA = BLOCKS.register("tower_antenna", () ->
            new TowerPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(3.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_(), TowerPartBlock.Kind.ANTENNA));

    /**
     * This is the only unsized tower part with the LIT lambda, and its Kind.LIGHT distinguishes it
     * from the antenna.
     */
    public static final RegistryObject<TowerPartBlock> TOWER_LIGHT = BLOCKS.register("tower_light", () ->
            new TowerPartBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283913_)
                    .m_60913_(3.0F, 8.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60953_(state -> state.m_61143_(TowerPartBlock.LIT) ? 12 : 0)
                    .m_60955_(), TowerPartBlock.Kind.LIGHT));

    /**
     * The deck passes -1.0F and 3_600_000.0F as its float pair and adds m_222994_(). Its two
     * state/level/pos predicates return false for every input, and it uses PushReaction.BLOCK, so
     * pistons cannot move it. ModItems gives it no item.
     */
    public static final RegistryObject<TowerDeckBlock> TOWER_DECK = BLOCKS.register("tower_deck", () ->
            new TowerDeckBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_222994_()
                    .m_60955_()
                    .m_60960_((state, level, pos) -> false)
                    .m_60971_((state, level, pos) -> false)
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * Holds only static registry fields, so it is never instantiated.
     */
    private ModBlocks() {
    }
}
