/*
 * Carries one piece of a client's block texture upload to the server. There, BlockTextures.receive
 * gets the part index, total count and bytes under the sender's m_20148_ value. A packet with no
 * sender is dropped but still marked handled.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.computer.BlockTextures;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -&gt; server: block texture data, sent in fixed-size byte[] chunks.
 */
public record BlockTexturesPacket(int part, int total, byte[] data) {

    public static final int CHUNK = 30_000;

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(part);
        buf.m_130130_(total);
        buf.m_130087_(data);
    }

    public static BlockTexturesPacket decode(FriendlyByteBuf buf) {
        // Fields are read in the order encode wrote them, and the byte array read gets CHUNK + 16,
        // that is 30,016.
        return new BlockTexturesPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130101_(CHUNK + 16));
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) BlockTextures.receive(player.m_20148_(), part, total, data);
        context.get().setPacketHandled(true);
    }
}
