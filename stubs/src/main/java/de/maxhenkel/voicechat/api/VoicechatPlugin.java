// Stand-in for Simple Voice Chat's de.maxhenkel.voicechat.api.VoicechatPlugin: only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {
    String getPluginId();

    default void registerEvents(EventRegistration registration) {
    }
}
