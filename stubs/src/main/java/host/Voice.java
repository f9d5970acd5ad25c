// The host's voice-chat server: registers plugins, posts microphone packets, records what channels play where.
package host;

import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.ServerLevel;
import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public final class Voice implements VoicechatServerApi {
    public record Pos(double x, double y, double z) implements Position {
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
    }

    public record Level(Object level) implements ServerLevel {
        public Object getServerLevel() { return level; }
    }

    /** One frame a channel played: where, how far it carries and the bytes. */
    public record Played(Channel channel, Pos at, float distance, byte[] data) {}

    public final class Channel implements LocationalAudioChannel {
        public final UUID id;
        public final Level level;
        public Pos position;
        public float distance = 32.0F;
        public boolean closed;

        Channel(UUID id, Level level, Pos position) {
            this.id = id;
            this.level = level;
            this.position = position;
        }

        public boolean isClosed() { return closed; }
        public void setDistance(float distance) { this.distance = distance; }
        public void updateLocation(Position p) { position = (Pos) p; }
        /**
         * The frame is only recorded in played, with a copy of the bytes, at the channel's current
         * position and distance. The voice-chat mod's locational channel instead sends the audio
         * to players near that position.
         */
        public void send(byte[] data) { played.add(new Played(this, position, distance, data.clone())); }
    }

    private record Handler<T>(Class<T> type, Consumer<T> handler) {}

    public static final Voice INSTANCE = new Voice();

    public final List<VoicechatPlugin> plugins = new ArrayList<>();
    public final List<Channel> channels = new ArrayList<>();
    public final List<Played> played = new ArrayList<>();
    private final List<Handler<?>> handlers = new ArrayList<>();

    private Voice() {
    }

    public void register(VoicechatPlugin plugin) {
        plugins.add(plugin);
        plugin.registerEvents(new EventRegistration() {
            public <T> void registerEvent(Class<T> type, Consumer<T> handler) {
                handlers.add(new Handler<>(type, handler));
            }
        });
    }

    /** A player (null: not connected to voice chat) sends one microphone frame. */
    public void microphone(net.minecraft.server.level.ServerPlayer player, byte[] opus) {
        VoicechatConnection conn = player == null ? null : () -> new ServerPlayer() {
            public UUID getUuid() { return player.m_20148_(); }
            public Object getPlayer() { return player; }
        };
        MicrophonePacket packet = () -> opus;
        post(new MicrophonePacketEvent() {
            public VoicechatConnection getSenderConnection() { return conn; }
            public VoicechatServerApi getVoicechat() { return Voice.this; }
            public MicrophonePacket getPacket() { return packet; }
        });
    }

    @SuppressWarnings("unchecked")
    private void post(Object event) {
        for (Handler<?> h : handlers) {
            if (h.type.isInstance(event)) ((Consumer<Object>) h.handler).accept(event);
        }
    }

    @Override
    public ServerLevel fromServerLevel(Object level) {
        return new Level(level);
    }

    @Override
    public Position createPosition(double x, double y, double z) {
        return new Pos(x, y, z);
    }

    @Override
    public LocationalAudioChannel createLocationalAudioChannel(UUID id, ServerLevel level, Position pos) {
        Channel c = new Channel(id, (Level) level, (Pos) pos);
        channels.add(c);
        return c;
    }

    /** Forgets plugins' channels and recordings (a fresh game); handlers stay registered. */
    public void reset() {
        channels.forEach(c -> c.closed = true);
        channels.clear();
        played.clear();
    }
}
