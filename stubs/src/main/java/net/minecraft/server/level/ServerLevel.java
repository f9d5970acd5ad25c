// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what the mod calls, plus the client twin (see README).
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;

/**
 * The server's world. Every block change is mirrored into {@link #client}, the client's copy of the
 * world; block entity data reaches the client copies through the update tag (m_5995_ into m_142466_).
 */
public class ServerLevel extends Level {
    public ClientLevel client;

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) { }

    public final List<SentParticles> particles = new CopyOnWriteArrayList<>();

    public ServerLevel() {
        this(f_46428_);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false, dimension);
        this.client = new ClientLevel(dimension);
        client.dayTime = dayTime;
    }

    @Override
    protected ChunkSource createChunkSource() {
        return new ServerChunkCache(this);
    }

    @Override
    public ServerChunkCache m_7726_() {
        return (ServerChunkCache) super.m_7726_();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        if (client != null && client.m_8055_(pos) != m_8055_(pos)) {
            client.m_7731_(pos, m_8055_(pos), flags & ~1);
            syncBlockEntity(pos);
        }
        return changed;
    }

    /** sendBlockUpdated: the block entity's update tag goes to the client's copy. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        syncBlockEntity(pos);
    }

    private void syncBlockEntity(BlockPos pos) {
        if (client == null) return;
        BlockEntity server = m_7702_(pos);
        BlockEntity copy = client.m_7702_(pos);
        if (server != null && copy != null) copy.m_142466_(server.m_5995_());
    }

    /** sendParticles: recorded; returns how many were sent. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    @Override
    public void setDayTime(long time) {
        super.setDayTime(time);
        if (client != null) client.setDayTime(time);
    }

    @Override
    public void setWeather(float rain, float thunder) {
        super.setWeather(rain, thunder);
        if (client != null) client.setWeather(rain, thunder);
    }

    /** The server tick; the twin's clock and weather follow. */
    @Override
    public void tick() {
        super.tick();
        if (client != null) {
            client.gameTime = gameTime;
            client.dayTime = dayTime;
            client.setWeather(rainLevel, thunderLevel);
        }
    }
}
