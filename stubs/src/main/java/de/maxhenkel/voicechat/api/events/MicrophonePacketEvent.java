// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.events.MicrophonePacketEvent: only what the mod calls (see README).
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public interface MicrophonePacketEvent {
    VoicechatConnection getSenderConnection();

    VoicechatServerApi getVoicechat();

    MicrophonePacket getPacket();
}
