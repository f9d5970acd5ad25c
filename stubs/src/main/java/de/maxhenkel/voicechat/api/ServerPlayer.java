// Stand-in for Simple Voice Chat's player wrapper (the mod never names it): only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface ServerPlayer {
    UUID getUuid();

    /** The wrapped Minecraft player. */
    Object getPlayer();
}
