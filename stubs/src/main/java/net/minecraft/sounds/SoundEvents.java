// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod names (see README).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder<SoundEvent> f_12211_ = of("block.note_block.chime");
    public static final Holder<SoundEvent> f_12170_ = of("block.note_block.basedrum");
    public static final Holder<SoundEvent> f_12216_ = of("block.note_block.pling");
    public static final Holder<SoundEvent> f_12215_ = of("block.note_block.hat");
    public static final SoundEvent MUSIC_DISC_13 = SoundEvent.m_262824_(new ResourceLocation("minecraft", "music_disc.13"));
    public static final SoundEvent MUSIC_DISC_CAT = SoundEvent.m_262824_(new ResourceLocation("minecraft", "music_disc.cat"));

    /**
     * These are direct holders that belong to no registry, whereas Minecraft's note block sounds
     * are registry references.
     */
    private static Holder<SoundEvent> of(String name) {
        return Holder.direct(SoundEvent.m_262824_(new ResourceLocation("minecraft", name)));
    }
}
