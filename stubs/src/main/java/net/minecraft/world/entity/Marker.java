// Stand-in for Minecraft's net.minecraft.world.entity.Marker: an invisible point entity (see README).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Marker extends Entity {
    public Marker(EntityType<?> type, Level level) {
        super(type, level);
    }
}
