// Stand-in for the light-bulb addon's registry.ModItems: its registers (computer, router, multiblock part, coin, main tab).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.MultiblockPartBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.SimpleDeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final String MODID = "light_bulb_addon_create_crafts_and__addions";

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MODID);

    public static final RegistryObject<SimpleDeviceBlock> COMPUTER_BLOCK = BLOCKS.register("computer",
            () -> new SimpleDeviceBlock(device(), ModItems.COMPUTER_BE, ComputerBlockEntity::new));
    public static final RegistryObject<SimpleDeviceBlock> ROUTER_BLOCK = BLOCKS.register("router",
            () -> new SimpleDeviceBlock(device(), ModItems.ROUTER_BE, RouterBlockEntity::new));
    public static final RegistryObject<MultiblockPartBlock> MULTIBLOCK_PART = BLOCKS.register("multiblock_part",
            () -> new MultiblockPartBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2f, 6f).m_60918_(SoundType.f_56743_)
                    .m_60955_().m_222994_().m_278166_(PushReaction.BLOCK)));

    public static final RegistryObject<BlockEntityType<ComputerBlockEntity>> COMPUTER_BE = BLOCK_ENTITIES.register("computer",
            () -> BlockEntityType.Builder.m_155273_(ComputerBlockEntity::new, COMPUTER_BLOCK.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RouterBlockEntity>> ROUTER_BE = BLOCK_ENTITIES.register("router",
            () -> BlockEntityType.Builder.m_155273_(RouterBlockEntity::new, ROUTER_BLOCK.get()).m_58966_(null));

    public static final RegistryObject<BlockItem> COMPUTER = ITEMS.register("computer",
            () -> new BlockItem(COMPUTER_BLOCK.get(), new Item.Properties()));
    public static final RegistryObject<BlockItem> ROUTER = ITEMS.register("router",
            () -> new BlockItem(ROUTER_BLOCK.get(), new Item.Properties()));
    /** The money parcel stations count in. */
    public static final RegistryObject<Item> COIN = ITEMS.register("coin", () -> new Item(new Item.Properties()));

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup." + MODID))
            .m_257737_(() -> new ItemStack(COMPUTER.get()))
            .m_257501_((params, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
            .m_257652_());

    private static BlockBehaviour.Properties device() {
        return BlockBehaviour.Properties.m_284310_().m_60913_(2f, 6f).m_60918_(SoundType.f_56743_).m_60955_();
    }

    /** Attaches every register to the mod bus; the loader calls this before the dependent mod is built. */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        TABS.register(modBus);
    }

    private ModItems() {
    }
}
