// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.VoicechatServerApi: only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;
import java.util.UUID;

public interface VoicechatServerApi {
    ServerLevel fromServerLevel(Object level);

    Position createPosition(double x, double y, double z);

    LocationalAudioChannel createLocationalAudioChannel(UUID channelId, ServerLevel level, Position initialPosition);
}
