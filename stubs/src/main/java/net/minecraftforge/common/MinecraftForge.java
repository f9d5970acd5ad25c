// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: only what the mod and the host call (see README).
package net.minecraftforge.common;

import host.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}
