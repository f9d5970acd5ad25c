// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what the mod calls (see README).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements Nameable {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    /** yRotO: yaw in the previous tick. */
    public float f_19859_;
    /** xRotO: pitch in the previous tick. */
    public float f_19860_;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private UUID uuid = UUID.randomUUID();
    private boolean removed, shiftKeyDown, invisible;
    public float fallDistance;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** level(). */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getType. */
    public EntityType<?> m_6095_() { return type; }

    public UUID m_20148_() { return uuid; }

    /** setUUID. */
    public void m_20084_(UUID id) { this.uuid = id; }

    /**
     * Gives the type's name even when m_7770_ returns a custom name, whereas Minecraft's Entity
     * shows the custom name instead.
     */
    @Override public Component m_7755_() { return type.getDescription(); }

    /** hasPermissions(level). */
    public boolean m_20310_(int permissionLevel) { return false; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    /** position. */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition. */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    /** setPos. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: position and rotation, previous values too. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = this.yRot;
        f_19860_ = this.xRot;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    /**
     * A non-finite yaw is stored as given, whereas Minecraft's setYRot keeps the old value.
     */
    public void m_146922_(float yaw) { this.yRot = yaw; }

    /** setXRot, clamped to +-90. */
    public void m_146926_(float pitch) { this.xRot = Math.max(-90f, Math.min(90f, pitch)); }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** getEyeHeight. */
    public float m_20192_() { return type.getHeight() * 0.85f; }

    /** getEyePosition. */
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }

    /** getBoundingBox: the type's width and height around the feet position. */
    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public void m_20256_(Vec3 v) { deltaMovement = v; }

    /** resetFallDistance. */
    public void m_183634_() { fallDistance = 0; }

    /** isShiftKeyDown (sneaking). */
    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean sneaking) { this.shiftKeyDown = sneaking; }

    public boolean m_5833_() { return false; }

    public boolean m_20145_() { return invisible; }

    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    /** isAlive. */
    public boolean m_6084_() { return !removed; }

    public boolean m_146910_() { return removed; }

    /** discard. */
    public void m_146870_() { removed = true; }

    /** sendSystemMessage: nobody reads it on a plain entity. */
    public void m_213846_(Component message) {
    }

    /**
     * Minecraft's Entity defaults to the NEUTRAL category, which this stub's SoundSource lacks, so
     * BLOCKS is used here.
     */
    protected SoundSource getSoundSource() { return SoundSource.BLOCKS; }

    /** playSound at the entity, through its level. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays at the entity's block position rather than its exact coordinates as Minecraft
        // does, and without checking whether the entity is silent.
        if (level != null) level.m_5594_(null, m_20183_(), sound, getSoundSource(), volume, pitch);
    }

    /** tick: remembers the previous position and rotation. */
    public void m_8119_() {
        xo = x;
        yo = y;
        zo = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        tickCount++;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "', x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
