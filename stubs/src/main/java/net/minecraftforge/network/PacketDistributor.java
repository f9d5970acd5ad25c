// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: only what the mod calls (see README).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    /**
     * Calls the supplier at once; Forge calls it only when the packet is sent.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }
}
