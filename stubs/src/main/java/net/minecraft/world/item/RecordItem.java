// Stand-in for Minecraft's net.minecraft.world.item.RecordItem: a music disc (see README).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;

/**
 * Lacks Minecraft's disc tooltip line and its jukebox insertion on use.
 */
public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    public RecordItem(int analogOutput, Supplier<SoundEvent> sound, Properties properties, int lengthInTicks) {
        super(properties);
        this.analogOutput = analogOutput;
        this.sound = sound;
        this.lengthInTicks = lengthInTicks;
    }

    /** getLengthInTicks. */
    public int m_43036_() { return lengthInTicks; }

    public SoundEvent getSound() { return sound.get(); }

    public int getAnalogOutput() { return analogOutput; }
}
