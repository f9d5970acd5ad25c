// Stand-in for Minecraft's net.minecraft.world.level.Level: only what the mod calls, plus the host's world (see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * A world of 16x16 chunk columns from y -64 to 319, created empty (air) on first use.
 * Every chunk counts as loaded unless the host unloads it.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")), new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType = new DimensionType(true, -64, 384);
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Long, LevelChunk> unloaded = new ConcurrentHashMap<>();
    private final Set<BlockEntity> blockEntityList = new LinkedHashSet<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);
    private final ChunkSource chunkSource;

    // Host-settable world state.
    public final List<Entity> entities = new CopyOnWriteArrayList<>();
    public long gameTime;
    public long dayTime = 1000;
    public float rainLevel, thunderLevel;

    // What happened, for a test or the host to read.
    public record PlayedSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    public record LevelEvent(int id, BlockPos pos, int data) { }

    public final List<PlayedSound> sounds = new CopyOnWriteArrayList<>();
    public final List<LevelEvent> levelEvents = new CopyOnWriteArrayList<>();

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.chunkSource = createChunkSource();
    }

    protected ChunkSource createChunkSource() {
        return new ChunkSource(this);
    }

    // ---- dimensions and chunks

    public ResourceKey<Level> m_46472_() { return dimension; }

    public DimensionType m_6042_() { return dimensionType; }

    public int m_141937_() { return dimensionType.minY(); }

    public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }

    public int m_151560_() { return m_141937_() >> 4; }

    public int m_151559_() { return dimensionType.height() >> 4; }

    public boolean isOutsideBuildHeight(int y) {
        return y < m_141937_() || y >= m_151558_();
    }

    public ChunkSource m_7726_() { return chunkSource; }

    public LevelLightEngine m_5518_() { return lightEngine; }

    private static long key(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    public boolean m_7232_(int cx, int cz) {
        return !unloaded.containsKey(key(cx, cz));
    }

    public boolean m_46749_(BlockPos pos) {
        return !isOutsideBuildHeight(pos.m_123342_()) && m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getChunk: creates an empty chunk on first use; reloads an unloaded one. */
    public LevelChunk m_6325_(int cx, int cz) {
        long k = key(cx, cz);
        LevelChunk back = unloaded.remove(k);
        if (back != null) {
            chunks.put(k, back);
            for (BlockEntity be : back.m_62954_().values()) addToTicking(be);
            // Loaded again, a block entity is live again even if it marked itself removed on unload.
            for (BlockEntity be : back.m_62954_().values()) be.m_6339_();
            for (BlockEntity be : back.m_62954_().values()) be.onLoad();
            return back;
        }
        return chunks.computeIfAbsent(k, x -> new LevelChunk(this, new ChunkPos(cx, cz)));
    }

    /** The chunk if it exists and is loaded, else null. */
    public @Nullable LevelChunk chunkIfLoaded(int cx, int cz) {
        return chunks.get(key(cx, cz));
    }

    /** Host-facing: unloads a chunk (its block entities get onChunkUnloaded); m_6325_ loads it again. */
    public void unloadChunk(int cx, int cz) {
        LevelChunk c = chunks.remove(key(cx, cz));
        if (c == null) return;
        unloaded.put(key(cx, cz), c);
        for (BlockEntity be : c.m_62954_().values()) {
            synchronized (blockEntityList) { blockEntityList.remove(be); }
            be.onChunkUnloaded();
        }
    }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (isOutsideBuildHeight(pos.m_123342_())) return Blocks.f_50016_.m_49966_();
        LevelChunk c = chunkIfLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return c == null ? Blocks.f_50016_.m_49966_() : c.m_8055_(pos);
    }

    @Override
    public @Nullable BlockEntity m_7702_(BlockPos pos) {
        LevelChunk c = chunkIfLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (c == null) return null;
        BlockEntity be = c.m_62954_().get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    /**
     * setBlock. Flags: 1 neighbour updates, 2 send to clients, 64 moved by piston.
     * The old block's onRemove (server) and the new one's onPlace (server) run; block entities are
     * created (onLoad) or removed (setRemoved) as the states require.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.m_123342_())) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState old = chunk.setState(pos, state);
        if (old == state) return false;
        boolean moving = (flags & 64) != 0;
        boolean sameBlock = old.m_60713_(state.m_60734_());
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, moving);
        BlockEntity stale = chunk.m_62954_().get(pos);
        if (stale != null && (!sameBlock || !state.m_155947_())) m_46747_(pos);
        if (chunk.m_8055_(pos) != state) return false;
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, moving);
        if (state.m_155947_() && chunk.m_8055_(pos) == state) {
            BlockEntity be = chunk.m_62954_().get(pos);
            if (be == null || be.m_58901_() || !be.m_58903_().m_155262_(state)) {
                BlockEntity created = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (created != null) m_151523_(created);
            } else {
                be.m_155250_(state);
            }
        }
        if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        return true;
    }

    /** removeBlock: the block becomes air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0));
    }

    /** setBlockEntity: puts it into its chunk, replacing any older one, and calls onLoad. */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        LevelChunk chunk = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockEntity old = chunk.m_62954_().put(pos, be);
        if (old != null && old != be) {
            synchronized (blockEntityList) { blockEntityList.remove(old); }
            old.m_7651_();
        }
        be.m_142339_(this);
        be.m_6339_();
        addToTicking(be);
        be.onLoad();
    }

    private void addToTicking(BlockEntity be) {
        synchronized (blockEntityList) { blockEntityList.add(be); }
    }

    /** removeBlockEntity: takes it out of its chunk and calls setRemoved. */
    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = chunkIfLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockEntity be = chunk == null ? null : chunk.m_62954_().remove(pos);
        if (be != null) {
            synchronized (blockEntityList) { blockEntityList.remove(be); }
            be.m_7651_();
        }
    }

    /** Called by BlockEntity.setChanged. */
    public void blockEntityChanged(BlockPos pos) {
        LevelChunk chunk = chunkIfLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (chunk != null) chunk.unsaved = true;
    }

    /** updateNeighborsAt: every neighbour's neighborChanged runs. */
    public void m_46672_(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = m_8055_(n);
            s.m_60734_().m_6861_(s, this, n, from, pos, false);
        }
    }

    /** sendBlockUpdated: nothing to send from here; the server level syncs its twin. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- redstone (host-facing)

    /** The weak signal the block at pos sends out toward dir (queried from the neighbour's side). */
    public int getSignal(BlockPos pos, Direction dir) {
        BlockState s = m_8055_(pos);
        return s.getSignal(this, pos, dir);
    }

    /** The strongest signal reaching pos from its six neighbours. */
    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.m_121945_(d), d));
        return best;
    }

    // ---- sounds and events

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, pos, sound, source, volume, pitch));
    }

    /** levelEvent (1010 play record with the item id, 1011 stop record, ...). */
    public void m_46796_(int id, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(id, pos, data));
    }

    // ---- time and weather

    public long m_46467_() { return gameTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** Host-facing: rain and thunder strength 0..1. */
    public void setWeather(float rain, float thunder) {
        rainLevel = rain;
        thunderLevel = thunder;
    }

    /** getSunAngle in radians: 0 at noon (day time 6000), pi at midnight. */
    public float m_46490_(float partialTick) {
        double f = ((dayTime + partialTick) / 24000.0 - 0.25) % 1.0;
        if (f < 0) f += 1.0;
        return (float) (f * Math.PI * 2);
    }

    /** getSkyDarken: 0 in full daylight up to 11 at night, more under rain and thunder. */
    public int m_7445_() {
        double light = Math.max(0, Math.min(1, 0.8 + 2 * Math.cos(m_46490_(1.0F))));
        light *= 1.0 - rainLevel * 5.0 / 16.0;
        light *= 1.0 - thunderLevel * rainLevel * 5.0 / 16.0;
        return (int) ((1.0 - light) * 11.0);
    }

    public boolean m_46462_() { return m_7445_() > 4; }

    public float m_46722_(float partialTick) { return rainLevel; }

    public float m_46661_(float partialTick) { return thunderLevel * rainLevel; }

    public boolean m_46471_() { return m_46722_(1.0F) > 0.2F; }

    public boolean m_46470_() { return m_46661_(1.0F) > 0.9F; }

    // ---- entities

    public boolean m_7967_(Entity e) {
        if (!entities.contains(e)) entities.add(e);
        return true;
    }

    public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_146910_()) out.add(p);
        return out;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities)
            if (e != except && !e.m_146910_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_146910_() && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
        return out;
    }

    /** hasNearbyAlivePlayer: a living, non-spectator player within range (negative range: anywhere). */
    public boolean m_45914_(double x, double y, double z, double range) {
        for (Player p : m_6907_())
            if (p.m_6084_() && !p.m_5833_() && (range < 0 || p.m_20275_(x, y, z) < range * range)) return true;
        return false;
    }

    // ---- ticking

    /** One game tick: time, block entity tickers, entities (tick, then contact with the blocks they touch). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        dayTime++;
        List<BlockEntity> ticking;
        synchronized (blockEntityList) { ticking = new ArrayList<>(blockEntityList); }
        for (BlockEntity be : ticking) {
            if (be.m_58901_() || be.m_58904_() != this) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (!(state.m_60734_() instanceof EntityBlock eb) || !be.m_58903_().m_155262_(state)) continue;
            BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
        for (Entity e : entities) {
            if (e.m_146910_()) {
                entities.remove(e);
                continue;
            }
            e.m_8119_();
            AABB b = e.m_20191_();
            for (int x = Mth.m_14107_(b.f_82288_); x <= Mth.m_14107_(b.f_82291_ - 1.0E-7); x++)
                for (int y = Mth.m_14107_(b.f_82289_); y <= Mth.m_14107_(b.f_82292_ - 1.0E-7); y++)
                    for (int z = Mth.m_14107_(b.f_82290_); z <= Mth.m_14107_(b.f_82293_ - 1.0E-7); z++) {
                        BlockPos p = new BlockPos(x, y, z);
                        BlockState s = m_8055_(p);
                        if (!s.m_60795_()) s.entityInside(this, p, e);
                    }
        }
    }

    /** Host-facing: the block entities that tick in this level, in the order they joined. */
    public List<BlockEntity> blockEntities() {
        synchronized (blockEntityList) { return new ArrayList<>(blockEntityList); }
    }
}
