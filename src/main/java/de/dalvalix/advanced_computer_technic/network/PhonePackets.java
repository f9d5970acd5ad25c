/*
 * Groups the two telephone messages: Action carries a dial, answer or hang-up request from the
 * client, and View carries the full phone state back. Action.handle checks range and block type
 * and runs the request on the TelephoneBlockEntity. It then answers the sender with a View built
 * by view(), with open false and the request's message.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;
import de.dalvalix.advanced_computer_technic.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class PhonePackets {

    private PhonePackets() {}

    /** Everything the phone screen shows, in one packet. */
    public record View(BlockPos pos, boolean open, int number, String name, String state, String peer,
                       boolean online, List<String> book, List<String> log, String message) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            buf.writeBoolean(open);
            buf.m_130130_(number);
            buf.m_130072_(name, 64);
            buf.m_130072_(state, 32);
            buf.m_130072_(peer, 64);
            buf.writeBoolean(online);
            // At most the first 64 phonebook entries are sent, each passed 64 to m_130072_. The
            // count written is the truncated size, so decode's own cap of 64 agrees with it.
            List<String> sent = book.subList(0, Math.min(64, book.size()));
            buf.m_130130_(sent.size());
            for (String entry : sent) buf.m_130072_(entry, 64);
            buf.m_130130_(log.size());
            for (String entry : log) buf.m_130072_(entry, 128);
            buf.m_130072_(message, 128);
        }

        public static View decode(FriendlyByteBuf buf) {
            BlockPos pos = buf.m_130135_();
            boolean open = buf.readBoolean();
            int number = buf.m_130242_();
            String name = buf.m_130136_(64);
            String state = buf.m_130136_(32);
            String peer = buf.m_130136_(64);
            boolean online = buf.readBoolean();
            List<String> book = new ArrayList<>();
            for (int i = 0, n = Math.min(64, buf.m_130242_()); i < n; i++) book.add(buf.m_130136_(64));
            List<String> log = new ArrayList<>();
            // Decode reads min(16, count) log entries and min(64, count) book entries, so a count
            // taken from the buffer never asks for more than those.
            for (int i = 0, n = Math.min(16, buf.m_130242_()); i < n; i++) log.add(buf.m_130136_(128));
            String message = buf.m_130136_(128);
            return new View(pos, open, number, name, state, peer, online, book, log, message);
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handlePhone(this));
            context.get().setPacketHandled(true);
        }
    }

    /**
     * Each phonebook line is the number, plus a space and the name when the name is not empty:
     * number 42 named Shop gives "42 Shop", an unnamed one just "42". A null peer becomes "", the
     * state is sent as its enum constant name, and the log is copied into a new list.
     */
    public static View view(TelephoneBlockEntity phone, boolean open, String message) {
        List<String> book = new ArrayList<>();
        for (TelephoneBlockEntity p : phone.phonebook()) {
            book.add(p.getNumber() + (p.getName().isEmpty() ? "" : " " + p.getName()));
        }
        TelephoneBlockEntity peer = phone.getPeer();
        return new View(phone.m_58899_(), open, phone.getNumber(), phone.getName(),
                phone.getState().name(), peer == null ? "" : peer.displayName(), phone.online(),
                book, new ArrayList<>(phone.getLog()), message);
    }

    /** Actions: 0=Wählen {value=number}, 1=Annehmen, 2=Auflegen. */
    public record Action(BlockPos pos, int action, String value) {

        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(pos);
            // The action is written with writeByte and read back with readByte, which is signed,
            // so only codes from -128 to 127 arrive unchanged; 0 to 2 are the ones handled.
            buf.writeByte(action);
            buf.m_130072_(value, 32);
        }

        public static Action decode(FriendlyByteBuf buf) {
            return new Action(buf.m_130135_(), buf.readByte(), buf.m_130136_(32));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            ServerPlayer player = context.get().getSender();
            if (player != null
                    && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < 64.0
                    && player.m_9236_().m_7702_(pos) instanceof TelephoneBlockEntity phone) {
                String message = "";
                switch (action) {
                    case 0 -> {
                        try {
                            // The value is trimmed before parsing, so " 110 " dials 110. A
                            // non-numeric value leaves the call untried and sets the fixed prompt
                            // as the message instead.
                            message = phone.call(Integer.parseInt(value.trim()));
                        } catch (NumberFormatException e) {
                            message = "Bitte eine Nummer wählen.";
                        }
                    }
                    case 1 -> message = phone.answer();
                    // Hang-up returns nothing, so the reply carries an empty message. An unknown
                    // action code changes nothing but still gets a fresh view.
                    case 2 -> phone.hangUp();
                    default -> {}
                }
                ModNetwork.sendTo(player, PhonePackets.view(phone, false, message));
            }
            context.get().setPacketHandled(true);
        }
    }
}
