// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities: only what the mod calls (see README).
package net.minecraft.world.entity.player;

public class Abilities {
    /** flying. */
    public boolean f_35935_;
    /** mayfly. */
    public boolean f_35936_;
    /** instabuild (creative: items are not used up). */
    public boolean f_35937_;
}
