package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.blockentity.KeypadBlockEntity;
import de.dalvalix.advanced_computer_technic.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Two directions in one record:
 *
 * <ul>
 *   <li>{@link Enter} (client -&gt; server): a code was entered; the server
 *       answers with a {@link KeypadPacket}.</li>
 *   <li>{@link KeypadPacket} (server -&gt; client): feedback about an entry,
 *       handed to the client keypad handler.</li>
 * </ul>
 */
public record KeypadPacket(BlockPos pos, boolean setup, String message) {

    // --- server -> client -------------------------------------------------

    public void encode(FriendlyByteBuf buf) {
        // Field order here must match decode exactly; the message is limited to 128 on both sides.
        buf.m_130064_(pos);
        buf.writeBoolean(setup);
        buf.m_130072_(message, 128);
    }

    public static KeypadPacket decode(FriendlyByteBuf buf) {
        // Arguments are read left to right, so pos, setup and message come back in the order
        // encode wrote them.
        return new KeypadPacket(buf.m_130135_(), buf.readBoolean(), buf.m_130136_(128));
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The nested lambda keeps ClientPacketHandler from being loaded unless running on the
        // client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleKeypad(this));
        context.get().setPacketHandled(true);
    }

    // --- client -> server -------------------------------------------------

    /** One code entered on the keypad. */
    public record Enter(BlockPos pos, String code) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            // The limit of 16 must stay equal to the one in decode.
            buf.m_130072_(code, 16);
        }

        public static Enter decode(FriendlyByteBuf buf) {
            return new Enter(buf.m_130135_(), buf.m_130136_(16));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            // The entry is processed only when a sender exists, the m_20275_ check passes and the
            // block at pos is a keypad; otherwise nothing is sent back.
            if (player != null
                    && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < 36.0
                    && player.m_9236_().m_7702_(pos) instanceof KeypadBlockEntity keypad) {
                // Only digits are kept, so "12-34" becomes "1234" and a code with no digits
                // becomes empty.
                String code = this.code.replaceAll("[^0-9]", "");
                String message = keypad.enter(code, player);
                // The reply's setup flag is true while the keypad still has no code.
                ModNetwork.sendTo(player, new KeypadPacket(pos, !keypad.hasCode(), message));
            }
            context.get().setPacketHandled(true);
        }
    }
}
