// Stand-in for Forge's PacketDistributor.PacketTarget (the mod never names it): who gets a packet.
package net.minecraftforge.network;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public record PacketTarget(List<ServerPlayer> players) {
}
