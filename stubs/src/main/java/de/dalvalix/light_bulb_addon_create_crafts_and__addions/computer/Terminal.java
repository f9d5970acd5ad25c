// Stand-in for the light-bulb addon's computer.Terminal: the 16-colour palette (RGB) cells are drawn with.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

public class Terminal {
    /** Indices 0..15 in the usual terminal order: white, orange, magenta, light blue, yellow, lime, pink, gray,
     *  light gray, cyan, purple, blue, brown, green, red, black. */
    public static final int[] PALETTE = {
            0xF0F0F0, 0xF2B233, 0xE57FD8, 0x99B2F2, 0xDEDE6C, 0x7FCC19, 0xF2B2CC, 0x4C4C4C,
            0x999999, 0x4C99B2, 0xB266E5, 0x3366CC, 0x7F664C, 0x57A64E, 0xCC4C4C, 0x111111};
}
