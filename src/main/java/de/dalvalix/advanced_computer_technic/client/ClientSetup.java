/*
 * Registers client-side parts on the mod event bus. During client setup it adds Ponder scenes, but
 * only when a mod with the id "ponder" is loaded. When renderers are registered, it binds a
 * renderer factory to each of the listed block entity types. Most of those types share
 * WireRenderer from another mod's package, while the radio, the TV and the big TV have their own
 * renderers.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.client.ponder.ComputerPonderPlugin;
import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.WireRenderer;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "advanced_computer_technic", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    /**
     * Ponder-Szenen nur registrieren, wenn Ponder geladen ist.
     **/
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        if (ModList.get().isLoaded("ponder")) {
            ComputerPonderPlugin.register();
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The raw BlockEntityType cast lets each registry value be passed whatever generic type it
        // declares. A type left out of this list gets no block entity renderer from this class.
        event.registerBlockEntityRenderer((BlockEntityType) ModBlockEntities.RADIO.get(), RadioRenderer::new);
        // Seven types use WireRenderer::new as their factory, so a change to WireRenderer affects
        // all of them at once.
        event.registerBlockEntityRenderer((BlockEntityType) ModBlockEntities.RADIO_TOWER.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModBlockEntities.FREQUENCY_TUNER.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModBlockEntities.SATELLITE_DISH.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModBlockEntities.TV.get(), TvRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModTech.CAMERA_BE.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModTech.BIG_TV_BE.get(), BigTvRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModTech.TELEPHONE_BE.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModTech.PARCEL_STATION_BE.get(), WireRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ModTech.KEYPAD_BE.get(), WireRenderer::new);
    }
}
