// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppedEvent: only what the mod calls (see README).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
