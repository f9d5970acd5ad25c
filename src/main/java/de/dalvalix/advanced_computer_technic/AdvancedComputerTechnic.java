package de.dalvalix.advanced_computer_technic;

import com.mojang.logging.LogUtils;

import de.dalvalix.advanced_computer_technic.computer.DeviceLinks;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.advanced_computer_technic.registry.ModBlocks;
import de.dalvalix.advanced_computer_technic.registry.ModCreativeTabs;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.advanced_computer_technic.registry.ModMenus;
import de.dalvalix.advanced_computer_technic.registry.ModSounds;
import de.dalvalix.advanced_computer_technic.registry.ModTech;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/** The mod's start: attaches every register to the mod bus, the server config and, on setup, the network and the computer links. */
@Mod("advanced_computer_technic")
public class AdvancedComputerTechnic {
    public static final Logger LOGGER = LogUtils.getLogger();

    public AdvancedComputerTechnic() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // ModTech adds its blocks, items and block entity types to the registers below, so it is
        // loaded before they are attached.
        ModTech.init();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModMenus.MENUS.register(bus);
        ModCreativeTabs.TABS.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        bus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        ModNetwork.register();
        DeviceLinks.install();
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation("advanced_computer_technic", path);
    }
}
