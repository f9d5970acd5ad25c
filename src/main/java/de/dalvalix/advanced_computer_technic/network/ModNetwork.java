/*
 * Holds the mod's single Forge SimpleChannel and registers each message type with a fixed numeric
 * id, direction, encoder, decoder and main-thread handler. It also offers two send helpers. Until
 * register has run, the channel has none of these message classes added. Server code replies
 * through sendTo and client code sends through sendToServer.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    /**
     * Both sides must report this exact string. The two PROTOCOL::equals predicates accept a
     * peer's channel version only if it equals "2", so a client and server built with different
     * values refuse each other's channel.
     */
    private static final String PROTOCOL = "2";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            AdvancedComputerTechnic.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private ModNetwork() {}

    public static void register() {
        // Ids are set explicitly and jump in places: tuner packets get 8 and 9, radio packets 12
        // and 13, then 16 to 21 run from PhonePackets.View through BlockTexturesPacket, and
        // PlayerSkinPacket gets 23. Each id must stay unique on the channel and match on both
        // sides, and inserting a new message inside a block shifts every id after it.
        int id = 8;
        CHANNEL.messageBuilder(OpenTunerPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenTunerPacket::encode).decoder(OpenTunerPacket::decode)
                .consumerMainThread(OpenTunerPacket::handle).add();
        CHANNEL.messageBuilder(TunerSetPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(TunerSetPacket::encode).decoder(TunerSetPacket::decode)
                .consumerMainThread(TunerSetPacket::handle).add();
        id = 12;
        CHANNEL.messageBuilder(RadioScreenPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RadioScreenPacket::encode).decoder(RadioScreenPacket::decode)
                .consumerMainThread(RadioScreenPacket::handle).add();
        CHANNEL.messageBuilder(RadioActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RadioActionPacket::encode).decoder(RadioActionPacket::decode)
                .consumerMainThread(RadioActionPacket::handle).add();
        id = 16;
        CHANNEL.messageBuilder(PhonePackets.View.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PhonePackets.View::encode).decoder(PhonePackets.View::decode)
                .consumerMainThread(PhonePackets.View::handle).add();
        CHANNEL.messageBuilder(PhonePackets.Action.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PhonePackets.Action::encode).decoder(PhonePackets.Action::decode)
                .consumerMainThread(PhonePackets.Action::handle).add();
        CHANNEL.messageBuilder(KeypadPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(KeypadPacket::encode).decoder(KeypadPacket::decode)
                .consumerMainThread(KeypadPacket::handle).add();
        CHANNEL.messageBuilder(KeypadPacket.Enter.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(KeypadPacket.Enter::encode).decoder(KeypadPacket.Enter::decode)
                .consumerMainThread(KeypadPacket.Enter::handle).add();
        CHANNEL.messageBuilder(CameraLivePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CameraLivePacket::encode).decoder(CameraLivePacket::decode)
                .consumerMainThread(CameraLivePacket::handle).add();
        CHANNEL.messageBuilder(BlockTexturesPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(BlockTexturesPacket::encode).decoder(BlockTexturesPacket::decode)
                .consumerMainThread(BlockTexturesPacket::handle).add();
        id = 23;
        CHANNEL.messageBuilder(PlayerSkinPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PlayerSkinPacket::encode).decoder(PlayerSkinPacket::decode)
                .consumerMainThread(PlayerSkinPacket::handle).add();
    }

    public static void sendToServer(Object packet) {
        // Meant for client code, and the packet's class must be registered with PLAY_TO_SERVER.
        CHANNEL.sendToServer(packet);
    }

    public static void sendTo(ServerPlayer player, Object packet) {
        // PacketDistributor.PLAYER targets only the one given player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
