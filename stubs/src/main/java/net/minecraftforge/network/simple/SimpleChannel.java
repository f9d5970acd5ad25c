// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: only what the mod calls (see README).
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketTarget;

public class SimpleChannel {
    /** One packet that went over this channel: its wire bytes and the decoded message the handler got. */
    public record Sent(NetworkDirection direction, ServerPlayer player, int id, byte[] bytes, Object decoded, boolean handled) {}

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, MessageBuilder<?>> byId = new LinkedHashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new LinkedHashMap<>();
    /**
     * Log of every delivered packet, kept by this stub only; Forge has no such list.
     */
    public final List<Sent> sent = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** Whether both sides of this channel accept a peer speaking the given protocol version. */
    public boolean accepts(String remoteVersion) {
        return clientAccepts.test(remoteVersion) && serverAccepts.test(remoteVersion);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    void add(MessageBuilder<?> b) {
        if (byId.containsKey(b.id)) throw new IllegalArgumentException("Duplicate packet id " + b.id + " on " + name);
        // Stricter than Forge, which accepts a packet registered without an encoder or decoder.
        if (b.encoder == null || b.decoder == null || b.handler == null) throw new IllegalStateException("Incomplete packet " + b.type);
        byId.put(b.id, b);
        byType.put(b.type, b);
    }

    /** Packet id registered for a message class, or -1. */
    public int idOf(Class<?> type) {
        MessageBuilder<?> b = byType.get(type);
        return b == null ? -1 : b.id;
    }

    public <M> void sendToServer(M packet) {
        deliver(NetworkDirection.PLAY_TO_SERVER, host.Game.serverPlayerOrNull(), packet);
    }

    public <M> void send(PacketTarget target, M packet) {
        for (ServerPlayer p : target.players()) {
            deliver(NetworkDirection.PLAY_TO_CLIENT, p, packet);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(NetworkDirection dir, ServerPlayer player, M packet) {
        MessageBuilder<M> b = (MessageBuilder<M>) byType.get(packet.getClass());
        if (b == null) throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.writeByte(b.id);
        b.encoder.accept(packet, out);
        byte[] bytes = out.array();
        FriendlyByteBuf in = new FriendlyByteBuf(bytes);
        MessageBuilder<M> rb = (MessageBuilder<M>) byId.get(in.readByte() & 0xFF);
        M msg = rb.decoder.apply(in);
        // A packet registered for the other direction, or one for a player whose client is not
        // this one, is not handled.
        boolean handle = rb.direction == dir && (dir == NetworkDirection.PLAY_TO_SERVER || host.Game.isLocal(player));
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, dir == NetworkDirection.PLAY_TO_SERVER ? player : null);
        sent.add(new Sent(dir, player, rb.id, bytes, msg, handle));
        if (handle) rb.handler.accept(msg, () -> ctx);
    }
}
