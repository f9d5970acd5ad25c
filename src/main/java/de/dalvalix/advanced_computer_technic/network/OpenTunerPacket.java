/*
 * Server-to-client message that tells the client to open the tuner screen for a block position
 * with its current frequency. Encode and decode keep the same field order, pos then frequency.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenTunerPacket(BlockPos pos, int frequency) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(frequency);
    }

    public static OpenTunerPacket decode(FriendlyByteBuf buf) {
        return new OpenTunerPacket(buf.m_130135_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // DistExecutor runs the call only on the client side, and the packet is marked handled
        // either way.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.openTuner(pos, frequency));
        context.get().setPacketHandled(true);
    }
}
