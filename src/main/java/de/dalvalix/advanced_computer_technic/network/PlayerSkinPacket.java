/*
 * Sends the player's own skin image and slim flag from client to server, where PlayerSkins.receive
 * stores them under the sender's m_20148_ value. With no sender nothing is stored, yet the packet
 * is marked handled.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.computer.PlayerSkins;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -&gt; server: the player's own skin texture.
 */
public record PlayerSkinPacket(byte[] data, boolean slim) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130087_(data);
        buf.writeBoolean(slim);
    }

    public static PlayerSkinPacket decode(FriendlyByteBuf buf) {
        // Reads the array first, passing 17408 to m_130101_, then the flag, matching encode's
        // order.
        return new PlayerSkinPacket(buf.m_130101_(17408), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) PlayerSkins.receive(player.m_20148_(), data, slim);
        context.get().setPacketHandled(true);
    }
}
