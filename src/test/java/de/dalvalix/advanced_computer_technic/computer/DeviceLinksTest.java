/*
 * Starts a game, places two security cameras 40 blocks apart and checks through the shared
 * ComputerLinks.devices what the addon's computers reach. It covers a radio, the cameras of the
 * server level (none through the client level, one fewer after a block is broken), radio ranges
 * for several arguments and the camera quality cap read from Config.
 */
package de.dalvalix.advanced_computer_technic.computer;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.Config;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import host.Game;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** What the addon's computers reach through DeviceLinks. */
class DeviceLinksTest {
    @Test
    void computersReachRadiosCamerasAndSettings() {
        Game game = Game.start();
        ComputerLinks.Devices devices = ComputerLinks.devices;
        var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("advanced_computer_technic", "security_camera"));
        BlockPos a = new BlockPos(0, 65, 0), b = new BlockPos(40, 65, 0);
        assertTrue(game.place(item, a) && game.place(item, b));

        assertTrue(devices.hasRadio());
        Set<Object> cams = new HashSet<>(devices.cameras(game.level));
        // Compared as sets, so only which cameras are found is checked, not the order cameras()
        // returns them in.
        assertEquals(Set.of(game.level.m_7702_(a), game.level.m_7702_(b)), cams);
        assertTrue(devices.cameras(game.clientLevel).isEmpty());
        game.breakBlock(a);
        assertEquals(List.of(game.level.m_7702_(b)), devices.cameras(game.level));

        // Argument 0 gives 128 and 1 gives 512, while both 2 and 7 give 15_000, so arguments past
        // 2 stay at the top range.
        assertEquals(List.of(128, 512, 15_000, 15_000),
                List.of(devices.radioRange(0), devices.radioRange(1), devices.radioRange(2), devices.radioRange(7)));
        assertEquals(2, devices.maxCameraQuality());
        Config.CAMERA_QUALITY.set(0);
        try {
            assertEquals(0, devices.maxCameraQuality());
        } finally {
            // Puts back the value 2 even when the assert above fails, so later tests still see the
            // cap of 2 that was checked first.
            Config.CAMERA_QUALITY.set(2);
        }
    }
}
