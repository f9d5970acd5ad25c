// Stand-in for the light-bulb addon's computer.ComputerLinks: what its computers can reach (peripherals, radios, cameras).
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

import java.util.List;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ComputerLinks {
    /** Device features another mod adds for the computers; the default knows no devices. */
    public static Devices devices = new Devices() {
        @Override public boolean hasRadio() { return false; }
        @Override public List<? extends Camera> cameras(Level level) { return List.of(); }
        @Override public List<? extends Camera> extraCameras(Level level, BlockPos near) { return List.of(); }
        @Override public int maxCameraQuality() { return 0; }
        @Override public int radioRange(int kind) { return 0; }
        @Override public void showCameraLive(ServerPlayer player, Vec3 eye, float yaw, float pitch, String name) { }
    };

    /** Prices and money of parcel stations are counted in this item. */
    public static Item currency() {
        return ModItems.COIN.get();
    }

    /** A thing at a place in a level; block entities answer from themselves. */
    public interface Link {
        default BlockPos linkPos() { return ((BlockEntity) this).m_58899_(); }
        default Level linkLevel() { return ((BlockEntity) this).m_58904_(); }
        default boolean linkRemoved() { return ((BlockEntity) this).m_58901_(); }
    }

    public interface Peripheral {
        String peripheralType();
    }

    public interface Radio extends Peripheral, Link {
        int getRange();
        int getFrequency();
        void setFrequency(int frequency);
        boolean isPowered();
        List<ComputerBlockEntity> getComputers();
    }

    public interface Tv extends Peripheral, Link {
        int getFrequency();
        void setFrequency(int frequency);
        boolean isPowered();
        void showFrame(TvFrame frame);
        @Nullable TvFrame getFrame();
        void showCamera(@Nullable BlockPos camera);
        void mirror(@Nullable BlockPos computer);
    }

    public interface Camera extends Link {
        String getName();
        boolean isPowered();
        Vec3 eye();
        float viewYaw();
        float getTilt();
        @Nullable CameraFrame frame(int quality);
        @Nullable WifiNetwork.AccessPoint getWifi();
    }

    public interface Phone extends Peripheral {
        String stateName();
        boolean isConnected();
    }

    public interface Keypad extends Peripheral {
    }

    public interface ParcelStation extends Peripheral {
        void setPrice(int slot, int price);
        int getPrice(int slot);
        long getEarned();
        int getSold();
        int money();
        boolean takeMoney(int amount);
        ItemStack insert(ItemStack stack);
        boolean hasRoomFor(ItemStack stack);
        void recordSale(int price);
    }

    public interface Devices {
        boolean hasRadio();
        List<? extends Camera> cameras(Level level);
        List<? extends Camera> extraCameras(Level level, BlockPos near);
        int maxCameraQuality();
        int radioRange(int kind);
        void showCameraLive(ServerPlayer player, Vec3 eye, float yaw, float pitch, String name);
    }
}
