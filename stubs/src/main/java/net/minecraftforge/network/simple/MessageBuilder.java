// Stand-in for Forge's SimpleChannel.MessageBuilder (the mod never names it): registers one packet type.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class MessageBuilder<M> {
    final SimpleChannel channel;
    final Class<M> type;
    final int id;
    final NetworkDirection direction;
    BiConsumer<M, FriendlyByteBuf> encoder;
    Function<FriendlyByteBuf, M> decoder;
    BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

    MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
        this.channel = channel;
        this.type = type;
        this.id = id;
        this.direction = direction;
    }

    public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
        this.encoder = encoder;
        return this;
    }

    public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
        this.decoder = decoder;
        return this;
    }

    /** The handler runs on the main thread; the packet then counts as handled. */
    public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // Calls the handler at once on the calling thread; Forge instead queues it with
        // enqueueWork and then marks the packet handled.
        this.handler = (msg, ctx) -> {
            handler.accept(msg, ctx);
            ctx.get().setPacketHandled(true);
        };
        return this;
    }

    public void add() {
        channel.add(this);
    }
}
