/*
 * Records, per player UUID, where that player's voice should also be heard while a phone call is
 * connected. update is meant to be called repeatedly for a connected phone. Each call stamps every
 * ServerPlayer within TelephoneBlockEntity.HEARING of the phone with a Target at the peer phone,
 * valid for 1.5 seconds. targetOf reads that entry back and discards it once it has expired, so
 * links lapse on their own when update stops being called.
 */
package de.dalvalix.advanced_computer_technic.compat;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

/**
 * Verknüpft Spieler in der Nähe eines verbundenen Telefons mit der Position der
 * Gegenstelle — für die Voicechat-Erweiterung.
 */
public final class PhoneVoiceLinks {
    /** Aufnahme-Ziel: Welt, Position, Kanal-Schlüssel und Ablaufzeit. */
    public record Target(ServerLevel level, double x, double y, double z, long key, long until) {}

    /**
     * Keyed by player UUID. A later update overwrites an older target, so a player near two
     * connected phones keeps whichever phone was updated last.
     */
    private static final Map<UUID, Target> LINKS = new ConcurrentHashMap<>();

    private PhoneVoiceLinks() {}

    /** Aktualisiert die Spieler-Kanal-Verknüpfungen eines verbundenen Telefons. */
    public static void update(TelephoneBlockEntity phone) {
        TelephoneBlockEntity peer = phone.getPeer();
        if (!(phone.m_58904_() instanceof ServerLevel level) || peer == null
                || !(peer.m_58904_() instanceof ServerLevel peerLevel)
                || phone.getState() != TelephoneBlockEntity.State.CONNECTED) {
            return;
        }
        // The link lives 1500 ms: if it is created at t, targetOf still returns it at t+1500 and
        // drops it afterwards.
        long until = System.currentTimeMillis() + 1500L;
        // Schlüssel aus Position und Dimension der Gegenstelle.
        BlockPos p = peer.m_58899_();
        // The target is the peer block's center in x and z and 0.6 above its base; a peer at (10,
        // 64, -3) gives (10.5, 64.6, -2.5). The key XORs p.m_121878_() with the hash of the peer
        // level's m_46472_().m_135782_(), so equal positions in different levels usually get
        // different keys.
        Target target = new Target(peerLevel, p.m_123341_() + 0.5, p.m_123342_() + 0.6,
                p.m_123343_() + 0.5, p.m_121878_() ^ peerLevel.m_46472_().m_135782_().hashCode(), until);
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class,
                new AABB(phone.m_58899_()).m_82400_(TelephoneBlockEntity.HEARING))) {
            LINKS.put(player.m_20148_(), target);
        }
    }

    public static Target targetOf(UUID player) {
        Target t = LINKS.get(player);
        if (t != null && t.until() < System.currentTimeMillis()) {
            // The two-argument remove only deletes the entry if it still maps to this expired
            // target, so a fresh target stored meanwhile by update is kept.
            LINKS.remove(player, t);
            return null;
        }
        return t;
    }
}
