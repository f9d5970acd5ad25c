// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: only what the mod calls (see README).
package net.minecraftforge.fml.javafmlmod;

import host.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    /** Host: the MOD bus, created by host.Loader. */
    public IEventBus modBus = new EventBus("mod");

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
