// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: sound categories (see README).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, BLOCKS, PLAYERS, AMBIENT, VOICE
}
