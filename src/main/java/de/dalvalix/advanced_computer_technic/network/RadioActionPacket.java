/*
 * Client-to-server request to act on a radio block. The handler checks the sender's distance to
 * the block and, when a RadioBlockEntity sits at pos, passes the action code and value to its
 * handleAction.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -&gt; server: perform an action on the radio at {@code pos}.
 * {@code action}: 0 = set frequency (value), 1 = scan up, 2 = scan down,
 * 3 = save preset (value), 4 = volume (value), 5 = refresh.
 */
public record RadioActionPacket(BlockPos pos, int action, int value) {

    /**
     * Named action codes for the action field; the handler forwards any other number unchanged as
     * well.
     */
    public static final int SET_FREQUENCY = 0;
    public static final int SCAN_UP = 1;
    public static final int SCAN_DOWN = 2;
    public static final int SAVE_PRESET = 3;
    public static final int VOLUME = 4;
    public static final int REFRESH = 5;

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(action);
        buf.m_130130_(value);
    }

    public static RadioActionPacket decode(FriendlyByteBuf buf) {
        return new RadioActionPacket(buf.m_130135_(), buf.m_130242_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // The sender is taken before enqueueWork, while the distance and block checks run inside
        // the queued task. The block centre is pos plus 0.5 on each axis, and m_20275_ for it may
        // be at most 64.0.
        context.get().enqueueWork(() -> {
            if (player != null && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0) {
                if (player.m_9236_().m_7702_(pos) instanceof RadioBlockEntity radio) radio.handleAction(player, action, value);
            }
        });
        context.get().setPacketHandled(true);
    }
}
