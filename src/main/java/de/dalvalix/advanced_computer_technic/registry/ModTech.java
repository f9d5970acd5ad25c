/*
 * Adds six device blocks with their items, plus five block-entity types, to the registers owned by
 * ModBlocks, ModItems and ModBlockEntities instead of keeping registers of its own. All of these
 * entries are created by static initializers, which run only when the class is first loaded. That
 * is why init() must be called before those shared registers fire their events. Static fields
 * initialise top to bottom, so each block-entity field is declared after the block field its
 * supplier reads.
 */
package de.dalvalix.advanced_computer_technic.registry;

import de.dalvalix.advanced_computer_technic.block.BigTvBlock;
import de.dalvalix.advanced_computer_technic.block.KeypadBlock;
import de.dalvalix.advanced_computer_technic.block.ParcelStationBlock;
import de.dalvalix.advanced_computer_technic.block.TechDeviceBlock;
import de.dalvalix.advanced_computer_technic.block.TelephoneBlock;
import de.dalvalix.advanced_computer_technic.blockentity.BigTvBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.CameraBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.KeypadBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.ParcelStationBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.Multiblocks;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;

/**
 * The tech registry: cameras, big TVs, telephones, parcel stations and keypads.
 * Each device block also gets a BlockItem.
 */
public final class ModTech {

    /**
     * Shared by the camera, both big TVs and the telephone: the given map color, 1.5F and 6.0F,
     * the sound type and m_60955_(). The parcel station and keypad build their own chains. The
     * parcel station omits m_60955_(), and the keypad passes 5.0F and 1200.0F.
     */
    private static BlockBehaviour.Properties device(MapColor color) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(color)
                .m_60913_(1.5F, 6.0F)
                .m_60918_(SoundType.f_56743_)
                .m_60955_();
    }

    // --- Security cameras -------------------------------------------------

    public static final RegistryObject<TechDeviceBlock> CAMERA =
            block("security_camera", () -> new TechDeviceBlock(device(MapColor.f_283942_),
                    TechDeviceBlock.Kind.CAMERA));

    /**
     * Uses the same name as its block. That causes no clash because blocks and block-entity types
     * live in separate registries.
     */
    public static final RegistryObject<BlockEntityType<CameraBlockEntity>> CAMERA_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("security_camera", () ->
                    BlockEntityType.Builder.m_155273_(CameraBlockEntity::new, CAMERA.get()).m_58966_(null));

    // --- Big TVs -----------------------------------------------------------

    public static final RegistryObject<BigTvBlock> TV_LARGE =
            block("tv_large", () -> new BigTvBlock(device(MapColor.f_283927_),
                    new Multiblocks.Size(3, 2, 1)));

    /**
     * Same class and properties as TV_LARGE; only the Multiblocks.Size differs, (5, 3, 1) here
     * against (3, 2, 1).
     */
    public static final RegistryObject<BigTvBlock> TV_HUGE =
            block("tv_huge", () -> new BigTvBlock(device(MapColor.f_283927_),
                    new Multiblocks.Size(5, 3, 1)));

    /** Shared by both big TV sizes. */
    public static final RegistryObject<BlockEntityType<BigTvBlockEntity>> BIG_TV_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("big_tv", () ->
                    BlockEntityType.Builder.m_155273_(BigTvBlockEntity::new,
                            TV_LARGE.get(), TV_HUGE.get()).m_58966_(null));

    // --- Telephones --------------------------------------------------------

    public static final RegistryObject<TelephoneBlock> TELEPHONE =
            block("telephone", () -> new TelephoneBlock(device(MapColor.f_283913_)));

    /**
     * The telephone is the one device here using map color f_283913_, and it gets its own
     * block-entity type named like the block.
     */
    public static final RegistryObject<BlockEntityType<TelephoneBlockEntity>> TELEPHONE_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("telephone", () ->
                    BlockEntityType.Builder.m_155273_(TelephoneBlockEntity::new, TELEPHONE.get()).m_58966_(null));

    // --- Parcel stations ---------------------------------------------------

    public static final RegistryObject<ParcelStationBlock> PARCEL_STATION =
            block("parcel_station", () -> new ParcelStationBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283832_)
                    .m_60913_(2.5F, 8.0F)
                    .m_60918_(SoundType.f_56743_)));

    /**
     * The parcel station is the only device built without device() and without the m_60955_()
     * call.
     */
    public static final RegistryObject<BlockEntityType<ParcelStationBlockEntity>> PARCEL_STATION_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("parcel_station", () ->
                    BlockEntityType.Builder.m_155273_(ParcelStationBlockEntity::new, PARCEL_STATION.get()).m_58966_(null));

    // --- Keypads -----------------------------------------------------------

    public static final RegistryObject<KeypadBlock> KEYPAD =
            block("keypad", () -> new KeypadBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(5.0F, 1200.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * The keypad's type follows the same single-block pattern; its block uses the highest float
     * pair in this class.
     */
    public static final RegistryObject<BlockEntityType<KeypadBlockEntity>> KEYPAD_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("keypad", () ->
                    BlockEntityType.Builder.m_155273_(KeypadBlockEntity::new, KEYPAD.get()).m_58966_(null));

    /**
     * Never instantiated; only the static fields and the empty init() are used.
     */
    private ModTech() {
    }

    /**
     * Registers a block and a BlockItem under one name in the two shared registers, then returns
     * the block's RegistryObject for the caller's field.
     */
    private static <T extends Block> RegistryObject<T> block(String name, Supplier<T> factory) {
        RegistryObject<T> block = ModBlocks.BLOCKS.register(name, factory);
        // The item supplier captures the RegistryObject, not the block. get() therefore runs
        // during item registration, after the block exists.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /** Touches the class so the registrations above are set up. */
    public static void init() {
    }
}
