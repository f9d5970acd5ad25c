/*
 * Registers six sound events, each created from AdvancedComputerTechnic.id with the same string as
 * its registry name. The SoundEvent.m_262824_ calls sit inside suppliers, so they run only during
 * Forge's sound-event registration, not on class load.
 */
package de.dalvalix.advanced_computer_technic.registry;

import de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "advanced_computer_technic");

    /**
     * The registry name and the id argument are written separately; renaming a sound means
     * changing both strings together.
     */
    public static final RegistryObject<SoundEvent> RADIO_STATIC = SOUNDS.register("radio_static",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("radio_static")));
    public static final RegistryObject<SoundEvent> PHONE_RING = SOUNDS.register("phone_ring",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("phone_ring")));
    public static final RegistryObject<SoundEvent> PHONE_HANGUP = SOUNDS.register("phone_hangup",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("phone_hangup")));
    public static final RegistryObject<SoundEvent> KEYPAD_KEY = SOUNDS.register("keypad_key",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("keypad_key")));
    public static final RegistryObject<SoundEvent> KEYPAD_OK = SOUNDS.register("keypad_ok",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("keypad_ok")));
    public static final RegistryObject<SoundEvent> KEYPAD_ERROR = SOUNDS.register("keypad_error",
            () -> SoundEvent.m_262824_(AdvancedComputerTechnic.id("keypad_error")));

    /**
     * Holds only static registry state, so it is never instantiated.
     */
    private ModSounds() {
    }
}
