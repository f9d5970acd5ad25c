// Stand-in for Simple Voice Chat's level wrapper (the mod never names it): only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

public interface ServerLevel {
    /** The wrapped Minecraft level. */
    Object getServerLevel();
}
