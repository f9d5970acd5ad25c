/*
 * Satellite dish block entity with one antenna wire port that can be addressed as a computer
 * peripheral. It has no power or state of its own, and its server tick only runs the wire upkeep
 * inherited from WireNodeBlockEntity.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import de.dalvalix.advanced_computer_technic.registry.ModBlockEntities;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Parabolantenne mit einem Antennenanschluss; als Peripherie ansprechbar.
 */
public class SatelliteDishBlockEntity extends WireNodeBlockEntity implements ComputerLinks.Peripheral {

    public SatelliteDishBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SATELLITE_DISH.get(), pos, state);
    }

    // Antennenanschluss.
    private static final List<WireNodeBlockEntity.Port> PORTS = List.of(
            new WireNodeBlockEntity.Port(8.0, 2.5, 11.0, 0, true, "antenna"));

    @Override
    protected List<WireNodeBlockEntity.Port> ports() {
        return PORTS;
    }

    @Override
    public net.minecraft.world.phys.Vec3 getNodeOffset(int index) {
        // Node offsets come straight from the port table, so index 0 is the antenna.
        return portOffset(index);
    }

    /** Hält die Kabelverbindungen aktuell. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SatelliteDishBlockEntity dish) {
        dish.wireTick();
    }

    @Override
    public String peripheralType() {
        return "satellite_dish";
    }
}
