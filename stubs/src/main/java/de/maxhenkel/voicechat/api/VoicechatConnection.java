// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.VoicechatConnection: only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    ServerPlayer getPlayer();
}
