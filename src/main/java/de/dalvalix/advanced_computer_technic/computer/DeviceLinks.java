/*
 * Plugs this mod's devices into the ComputerLinks.Devices interface, which computer code reaches
 * through the static ComputerLinks.devices field that install sets. The mod's own cameras come
 * from CameraBlockEntity.all. Security Craft cameras found by ScCameraFeeds.near are wrapped as
 * ScCamera records. Range and quality limits are read from Config on every call, so changed values
 * apply without reinstalling. Live-view requests are sent to the player as a CameraLivePacket.
 */
package de.dalvalix.advanced_computer_technic.computer;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.advanced_computer_technic.blockentity.CameraBlockEntity;
import de.dalvalix.advanced_computer_technic.compat.ScCameraFeeds;
import de.dalvalix.advanced_computer_technic.network.CameraLivePacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.WifiNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Stellt die Geräte-Funktionen dieses Mods (Funk, Kameras, Live-Ansicht) über
 * {@link ComputerLinks} bereit; Security-Craft-Kameras kommen als zusätzliche Kameras hinzu.
 */
public final class DeviceLinks implements ComputerLinks.Devices {
    public static void install() {
        // Replaces whatever instance was set before; the object holds no state, so calling this
        // again is harmless.
        ComputerLinks.devices = new DeviceLinks();
    }

    @Override
    public boolean hasRadio() {
        return true;
    }

    @Override
    public List<? extends ComputerLinks.Camera> cameras(Level level) {
        return CameraBlockEntity.all(level);
    }

    @Override
    public List<? extends ComputerLinks.Camera> extraCameras(Level level, BlockPos pos) {
        // near returns the cameras sorted by name, ignoring case, and this order is kept. It
        // returns an empty list when the Security Craft camera block is not registered, so no
        // extra cameras appear then.
        return ScCameraFeeds.near(level, pos).stream()
                .map(feed -> new ScCamera(level, feed))
                .toList();
    }

    @Override
    public int maxCameraQuality() {
        return Config.CAMERA_QUALITY.get();
    }

    @Override
    public int radioRange(int kind) {
        // Kind 0 uses RADIO_RANGE and kind 1 uses DISH_RANGE. Any other value, including negative
        // ones, falls through to TOWER_RANGE.
        return kind == 0 ? Config.RADIO_RANGE.get()
                : kind == 1 ? Config.DISH_RANGE.get() : Config.TOWER_RANGE.get();
    }

    @Override
    public void showCameraLive(ServerPlayer player, Vec3 eye, float yaw, float pitch, String name) {
        // Only the eye coordinates, angles and name are sent; the client renders the live view
        // from them.
        ModNetwork.sendTo(player, new CameraLivePacket(
                eye.f_82479_, eye.f_82480_, eye.f_82481_, yaw, pitch, name));
    }

    /** Eine Security-Craft-Kamera als {@link ComputerLinks.Camera}. Hat kein WLAN. */
    private record ScCamera(Level level, ScCameraFeeds.Feed feed) implements ComputerLinks.Camera {
        @Override
        public String getName() {
            return feed.name();
        }

        @Override
        public boolean isPowered() {
            // Security Craft cameras are treated as always powered, never removed and without
            // WLAN, because nothing of their state is read besides position, name and facing.
            return true;
        }

        @Override
        public Vec3 eye() {
            return feed.eye();
        }

        @Override
        public float viewYaw() {
            return feed.yaw();
        }

        @Override
        public float getTilt() {
            return feed.pitch();
        }

        @Override
        public @Nullable CameraFrame frame(int quality) {
            // ScCameraFeeds clamps the quality and renders in the background, so this is null
            // until the first frame for that camera and quality finishes. A call can start a new
            // render once the cached frame is 10 × (quality + 1) ticks old.
            return ScCameraFeeds.frame(level, feed, quality);
        }

        @Override
        public boolean linkRemoved() {
            return false;
        }

        @Override
        public BlockPos linkPos() {
            return feed.pos();
        }

        @Override
        public Level linkLevel() {
            return level;
        }

        @Override
        public @Nullable WifiNetwork.AccessPoint getWifi() {
            // Callers must handle the null result, since these cameras never join a WifiNetwork.
            return null;
        }
    }
}
