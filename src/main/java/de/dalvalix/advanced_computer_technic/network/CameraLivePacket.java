package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.client.CameraLiveView;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: shows the live view of the camera whose eye is at x, y, z, looking along yaw
 * and pitch, under the given name.
 */
public record CameraLivePacket(double x, double y, double z, float yaw, float pitch, String name) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        buf.m_130072_(name, 256);
    }

    public static CameraLivePacket decode(FriendlyByteBuf buf) {
        return new CameraLivePacket(buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.m_130136_(256));
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CameraLiveView.start(this));
        context.get().setPacketHandled(true);
    }
}
