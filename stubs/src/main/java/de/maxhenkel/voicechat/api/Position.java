// Stand-in for Simple Voice Chat's position value (the mod never names it): only what the mod calls (see README).
package de.maxhenkel.voicechat.api;

public interface Position {
    double getX();

    double getY();

    double getZ();
}
