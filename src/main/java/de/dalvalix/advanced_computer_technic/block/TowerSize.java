/*
 * Defines three tower sizes. smaller() steps down one size and stays at SMALL, while next() cycles
 * LARGE, MEDIUM, SMALL and back to LARGE.
 */
package de.dalvalix.advanced_computer_technic.block;

import net.minecraft.util.StringRepresentable;

/** Size of a tower; serialized by its lower-case name. */
public enum TowerSize implements StringRepresentable {
    SMALL,
    MEDIUM,
    LARGE;

    public TowerSize smaller() {
        return this == LARGE ? MEDIUM : SMALL;
    }

    public TowerSize next() {
        return this == LARGE ? MEDIUM : this == MEDIUM ? SMALL : LARGE;
    }

    @Override
    public String m_7912_() {
        // Locale.ROOT keeps names like medium the same in every system locale.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
