/*
 * Places a powered radio and a satellite dish through the shared RadioWorld helpers. It then
 * checks that a sneak-use status line names the dish as antenna with a 512-block range, and that
 * the radio drops back to 128 blocks once the dish is broken.
 */
package de.dalvalix.advanced_computer_technic;

import static de.dalvalix.advanced_computer_technic.RadioWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.SatelliteDishBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** A radio beside a satellite dish reaches the dish range, and loses it when the dish goes. */
class SatelliteDishBlockEntityTest {
    @Test
    void aRadioBesideADishReachesTheDishRange() {
        start();
        BlockPos pos = new BlockPos(0, 64, 0);
        RadioBlockEntity radio = radio(pos, true);
        place(ModItems.SATELLITE_DISH.get(), pos.m_6630_(1), SatelliteDishBlockEntity.class);
        game.tick(1);
        game.sneak(true);
        game.use(pos);
        // Only the first action-bar message is read, so the sneak-use must be the first thing in
        // the test that sends one.
        assertEquals("Radio on - 100.0 MHz - antenna: Satellitenschüssel - range: 512 blocks",
                game.player.actionBarMessages.get(0).getString());
        game.breakBlock(pos.m_6630_(1));
        // Ten ticks pass between breaking the dish and reading the range; 128 is the range the
        // radio is expected to report without the dish.
        game.tick(10);
        assertEquals(128, radio.getRange());
    }
}
