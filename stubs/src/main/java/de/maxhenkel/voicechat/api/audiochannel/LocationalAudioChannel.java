// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel: only what the mod calls (see README).
package de.maxhenkel.voicechat.api.audiochannel;

import de.maxhenkel.voicechat.api.Position;

public interface LocationalAudioChannel {
    boolean isClosed();

    void setDistance(float distance);

    void updateLocation(Position position);

    void send(byte[] opusData);
}
