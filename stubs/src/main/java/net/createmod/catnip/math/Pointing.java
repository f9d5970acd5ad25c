// Stand-in for Ponder's net.createmod.catnip.math.Pointing: only what the mod calls (see README).
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
