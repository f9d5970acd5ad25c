/*
 * Registers Create's Ponder scenes and one tag for the mod's radio tower, radio and TV items.
 * register() hands one instance to PonderIndex, which then calls registerScenes and registerTags.
 * Both rekey their helper by registry id so item holders can be passed directly, and every
 * storyboard shares the TAG id.
 */
package de.dalvalix.advanced_computer_technic.client.ponder;

import de.dalvalix.advanced_computer_technic.registry.ModItems;

import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;

/**
 * Ponder scenes and tag for the radio tower, radio and TV blocks.
 */
public class ComputerPonderPlugin implements PonderPlugin
{
    /**
     * Shared by all three storyboards and the tag index entry, so changing it moves every scene to
     * another tag.
     */
    public static final ResourceLocation TAG = new ResourceLocation("advanced_computer_technic", "computer_technic");

    public static void register()
    {
        PonderIndex.addPlugin(new ComputerPonderPlugin());
    }

    @Override
    public String getModId()
    {
        return "advanced_computer_technic";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper)
    {
        // Maps each RegistryObject to its registry id, the ResourceLocation key the outer helper
        // expects.
        PonderSceneRegistrationHelper<RegistryObject<?>> h = helper.withKeyFunction(RegistryObject::getId);

        // Every listed tower part opens the same "radio_tower" storyboard.
        h.forComponents(ModItems.RADIO_TOWER, ModItems.TOWER_SEGMENT, ModItems.TOWER_SEGMENT_WHITE, ModItems.TOWER_PLATFORM, ModItems.TOWER_ANTENNA, ModItems.TOWER_LIGHT)
            .addStoryBoard("radio_tower", ComputerScenes::radioTower, TAG);

        h.forComponents(ModItems.RADIO, ModItems.FREQUENCY_TUNER, ModItems.SATELLITE_DISH)
            .addStoryBoard("radio", ComputerScenes::radio, TAG);

        h.forComponents(ModItems.TV)
            .addStoryBoard("tv", ComputerScenes::tv, TAG);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper)
    {
        // RADIO.get() needs the item already registered, so tag registration must come after item
        // registration.
        helper.registerTag(TAG)
            .addToIndex()
            .item(ModItems.RADIO.get(), true, false)
            .title("Advanced Computer Technic")
            .description("Radio, WiFi, TV, cameras and more")
            .register();

        PonderTagRegistrationHelper<RegistryObject<?>> h = helper.withKeyFunction(RegistryObject::getId);
        // Only these three items get the tag, fewer than the items given scenes above.
        for (RegistryObject<?> item : List.of(
            ModItems.RADIO_TOWER, ModItems.RADIO, ModItems.TV))
        {
            h.addTagToComponent(item, TAG);
        }
    }
}
