// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: only what the mod calls (see README).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    /** zza: forward input (> 0 moving forward). */
    public float f_20902_;
    /** xxa: sideways input. */
    public float f_20900_;
    /** yBodyRot. */
    public float f_20883_;
    /** yHeadRot. */
    public float f_20885_;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getYHeadRot. */
    public float m_6080_() { return f_20885_; }

    /** getItemInHand. */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }

    @Override
    public void m_146922_(float yaw) {
        super.m_146922_(yaw);
        f_20883_ = yaw;
        f_20885_ = yaw;
    }

    /** tick: moves by the current motion, which then slows down. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 d = m_20184_();
        if (d.f_82479_ != 0 || d.f_82480_ != 0 || d.f_82481_ != 0) {
            m_6034_(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_);
            m_20334_(d.f_82479_ * 0.6, d.f_82480_ * 0.6, d.f_82481_ * 0.6);
        }
    }
}
