/*
 * Forwards voice chat microphone packets from players with a live PhoneVoiceLinks target to a
 * locational audio channel placed at the peer phone. Channels are created on demand and reused per
 * target key, so all speakers linked to the same phone share one channel. That channel's position
 * is refreshed on every packet. The event is not cancelled, so the packet is forwarded in addition
 * to its normal handling.
 */
package de.dalvalix.advanced_computer_technic.compat.voice;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.dalvalix.advanced_computer_technic.compat.PhoneVoiceLinks;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Voicechat-Plugin: Mikrofon-Pakete von Spielern mit aktivem Telefonat werden
 * zusätzlich am Telefon der Gegenstelle abgespielt.
 */
@ForgeVoicechatPlugin
public class VoiceChatCompat implements VoicechatPlugin {
    /** Ein Kanal pro Aufnahme-Ziel. */
    private static final Map<Long, LocationalAudioChannel> CHANNELS = new ConcurrentHashMap<>();

    @Override
    public String getPluginId() {
        return "advanced_computer_technic";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        // Only the microphone event is registered; all forwarding happens in onMicrophone.
        registration.registerEvent(MicrophonePacketEvent.class, VoiceChatCompat::onMicrophone);
    }

    private static void onMicrophone(MicrophonePacketEvent event) {
        VoicechatConnection sender = event.getSenderConnection();
        if (sender == null || sender.getPlayer() == null) {
            return;
        }
        // Null when the player has no link or its 1.5 second window has passed, so forwarding
        // stops shortly after PhoneVoiceLinks.update is no longer called.
        PhoneVoiceLinks.Target target = PhoneVoiceLinks.targetOf(sender.getPlayer().getUuid());
        if (target == null) {
            return;
        }
        VoicechatServerApi api = event.getVoicechat();
        LocationalAudioChannel channel = CHANNELS.get(target.key());
        if (channel == null || channel.isClosed()) {
            // Neuer Kanal an der Position des Gegentelefons.
            UUID id = UUID.nameUUIDFromBytes(
                    ByteBuffer.allocate(8).putLong(target.key()).array());
            channel = api.createLocationalAudioChannel(id, api.fromServerLevel(target.level()),
                    api.createPosition(target.x(), target.y(), target.z()));
            // If the API cannot create the channel, this packet is dropped and the next packet
            // tries again.
            if (channel == null) {
                return;
            }
            // The forwarded voice is heard within 10 blocks of the peer phone.
            channel.setDistance(10.0f);
            CHANNELS.put(target.key(), channel);
        } else {
            // Bestehenden Kanal auf die aktuelle Position setzen.
            channel.updateLocation(api.createPosition(target.x(), target.y(), target.z()));
        }
        // The Opus data is passed on as received, without decoding or re-encoding.
        channel.send(event.getPacket().getOpusEncodedData());
    }
}
