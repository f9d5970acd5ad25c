// Stand-in for the light-bulb addon's computer.CameraFrame: one finished camera picture, row-major pixels.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

public record CameraFrame(int width, int height, int[] pixels) {
}
