// Stand-in for Minecraft's net.minecraft.core.Direction: only what the mod calls (see README).
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int dx, dy, dz;
    /** Horizontal index counted clockwise from SOUTH (yaw 0), -1 for vertical. */
    private final int horizontal;

    Direction(int dx, int dy, int dz, int horizontal) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.horizontal = horizontal;
    }

    public int m_122429_() { return dx; }

    public int m_122430_() { return dy; }

    public int m_122431_() { return dz; }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Yaw in degrees: SOUTH 0, WEST 90, NORTH 180, EAST 270. */
    public float m_122435_() {
        return (horizontal & 3) * 90.0F;
    }

    /** The horizontal direction a yaw (degrees) looks at. */
    public static Direction m_122364_(double yaw) {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (i) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public Axis m_122434_() {
        return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z;
    }

    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean m_122479_() {
            return this != Y;
        }

        @Override
        public String m_7912_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
