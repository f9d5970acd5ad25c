/*
 * Server-to-client snapshot of a radio's state for its screen, handed whole to the client's
 * radioScreen handler. Encode and decode walk the fields in the same order, so a field added to
 * one must be added at the same position in the other.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -&gt; client: radio state for the GUI.
 */
public record RadioScreenPacket(BlockPos pos, boolean open, int frequency, boolean powered,
                                String antenna, int range, int stations, int nearest,
                                int computers, int volume, int[] presets, String message) {

    /**
     * Number of preset slots on the wire. Encode reads presets[0] to presets[5], so the array must
     * hold at least six entries, and any beyond that are dropped.
     */
    public static final int PRESETS = 6;

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(open);
        buf.m_130130_(frequency);
        buf.writeBoolean(powered);
        buf.m_130072_(antenna, 64);
        buf.m_130130_(range);
        buf.m_130130_(stations);
        buf.m_130130_(nearest);
        buf.m_130130_(computers);
        buf.m_130130_(volume);
        // Presets go out as fixed-width ints with writeInt, unlike the other numbers, which use
        // m_130130_. Decode reads exactly PRESETS of them back with readInt.
        for (int i = 0; i < PRESETS; i++) buf.writeInt(presets[i]);
        buf.m_130072_(message, 256);
    }

    public static RadioScreenPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        boolean open = buf.readBoolean();
        int frequency = buf.m_130242_();
        boolean powered = buf.readBoolean();
        String antenna = buf.m_130136_(64);
        int range = buf.m_130242_();
        int stations = buf.m_130242_();
        int nearest = buf.m_130242_();
        int computers = buf.m_130242_();
        int volume = buf.m_130242_();
        int[] presets = new int[PRESETS];
        for (int i = 0; i < PRESETS; i++) presets[i] = buf.readInt();
        return new RadioScreenPacket(pos, open, frequency, powered, antenna, range, stations,
                nearest, computers, volume, presets, buf.m_130136_(256));
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.radioScreen(this));
        context.get().setPacketHandled(true);
    }
}
