/*
 * Checks the devices through the addon's ComputerLinks interfaces. One test places each item and
 * compares the peripheralType it reports. The radio is wired to a computer with
 * WireNodeBlockEntity.connect, and its link, range and frequency limits are read. The TV checks
 * frame copying and clearing, and the camera checks eye, view yaw, tilt, wifi and frames. The
 * phones go through call, answer and hang-up states. A powered router is placed first where wifi
 * is needed.
 */
package de.dalvalix.advanced_computer_technic.blockentity;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.ComputerBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.RouterBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems;
import host.Game;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Every device as the computers see it, through the addon's ComputerLinks interfaces. */
class DevicePeripheralsTest {
    /**
     * A fresh game per test, with the player's feet at (0.5, 64, 0.5).
     */
    Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        game.move(0.5, 64, 0.5);
    }

    static ItemLike item(String name) {
        // Looks up an item of this mod by id; an unknown id gives no usable item, and the
        // placement assert fails.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("advanced_computer_technic", name));
    }

    <T> T place(ItemLike item, BlockPos pos, Class<T> type) {
        // Fails the test when placement is refused; the cast fails when the block entity is not of
        // the expected type.
        assertTrue(game.place(item, pos), "placed " + item);
        return type.cast(game.level.m_7702_(pos));
    }

    <T extends PoweredDeviceBlockEntity> T powered(ItemLike item, BlockPos pos, Class<T> type) {
        T be = place(item, pos, type);
        // 10,000 energy is pushed in once; these tests rely on that lasting for the ticks they
        // run.
        be.receive(10_000);
        return be;
    }

    @Test
    void everyDeviceAnswersItsPeripheralType() {
        // A LinkedHashMap keeps insertion order, so the devices are placed in this order.
        Map<String, Class<?>> devices = new LinkedHashMap<>();
        devices.put("radio", ComputerLinks.Radio.class);
        devices.put("frequency_tuner", ComputerLinks.Peripheral.class);
        devices.put("satellite_dish", ComputerLinks.Peripheral.class);
        devices.put("radio_tower", ComputerLinks.Peripheral.class);
        devices.put("tv", ComputerLinks.Tv.class);
        devices.put("tv_large", ComputerLinks.Tv.class);
        devices.put("security_camera", ComputerLinks.Camera.class);
        devices.put("telephone", ComputerLinks.Phone.class);
        devices.put("parcel_station", ComputerLinks.ParcelStation.class);
        devices.put("keypad", ComputerLinks.Keypad.class);
        Map<String, String> types = new LinkedHashMap<>();
        int x = 0;
        for (var e : devices.entrySet()) {
            // x is raised before each use, so the ten devices stand at x 6, 12 up to 60, six
            // blocks apart at z 8.
            BlockEntity be = place(item(e.getKey()), new BlockPos(x += 6, 64, 8), BlockEntity.class);
            assertInstanceOf(e.getValue(), be, e.getKey());
            types.put(e.getKey(), ((ComputerLinks.Peripheral) be).peripheralType());
        }
        // Three ids report a different type: tv_large as "tv", security_camera as "camera" and
        // telephone as "phone".
        assertEquals(Map.of("radio", "radio", "frequency_tuner", "frequency_tuner", "satellite_dish", "satellite_dish",
                "radio_tower", "radio_tower", "tv", "tv", "tv_large", "tv", "security_camera", "camera",
                "telephone", "phone", "parcel_station", "parcel_station", "keypad", "keypad"), types);
    }

    @Test
    void radioAndTvAsComputersSeeThem() {
        BlockPos at = new BlockPos(2, 64, 2);
        ComputerLinks.Radio radio = powered(item("radio"), at, RadioBlockEntity.class);
        ComputerBlockEntity computer = place(ModItems.COMPUTER.get(), at.m_7495_(), ComputerBlockEntity.class);
        // Both ends are connected at index 2, and connect must report success.
        assertTrue(WireNodeBlockEntity.connect((WireNodeBlockEntity) radio, 2, computer, 2));
        // Before the first tick the radio is not yet powered and reports range 0. After one tick
        // it is powered and reports its base range.
        assertFalse(radio.isPowered());
        assertEquals(0, radio.getRange(), "no range before the first scan");
        game.tick(1);
        assertTrue(radio.isPowered());
        assertEquals(at, radio.linkPos());
        assertSame(game.level, radio.linkLevel());
        assertEquals(java.util.List.of(computer), radio.getComputers());
        assertEquals(((RadioBlockEntity) radio).getBaseRange(), radio.getRange());
        // Frequencies clamp to 10..9999: 5 becomes 10 and 12000 becomes 9999.
        radio.setFrequency(5);
        assertEquals(10, radio.getFrequency());
        radio.setFrequency(12000);
        assertEquals(9999, radio.getFrequency());
        // Breaking the computer leaves the radio with no computers. Breaking the radio itself
        // makes linkRemoved true on the object still held.
        game.breakBlock(at.m_7495_());
        assertEquals(java.util.List.of(), radio.getComputers());
        game.breakBlock(at);
        assertTrue(radio.linkRemoved());

        ComputerLinks.Tv tv = place(item("tv"), at.m_7918_(4, 0, 0), TvBlockEntity.class);
        game.tick(1);
        assertFalse(tv.isPowered());
        assertNull(tv.getFrame());
        TvFrame frame = new TvFrame();
        // The frame is changed after showFrame, so the TV's 'H' proves it copied the text.
        frame.text(0, 0, "HALLO", 0xF, 0);
        tv.showFrame(frame);
        frame.text(0, 0, "X", 0xF, 0);
        assertEquals('H', tv.getFrame().charAt(0, 0), "the TV keeps its own copy");
        // 99,999 clamps to 9999, and the frequency change clears the frame.
        tv.setFrequency(99_999);
        assertEquals(9999, tv.getFrequency());
        assertNull(tv.getFrame(), "a new frequency drops the old picture");
    }

    @Test
    void cameraEyeYawTiltWifiAndFrame() throws InterruptedException {
        BlockPos at = new BlockPos(0, 65, 0);
        RouterBlockEntity router = powered(ModItems.ROUTER.get(), new BlockPos(4, 64, 4), RouterBlockEntity.class);
        game.look(Direction.WEST);
        // Placed while the player looks west, the camera ends up facing east.
        CameraBlockEntity cam = place(item("security_camera"), at, CameraBlockEntity.class);
        ComputerLinks.Camera camera = cam;
        Direction face = Direction.EAST;
        Vec3 eye = camera.eye();
        // For a camera in block (0,65,0), the eye sits 0.05 past the east face at x 1.05, at y
        // 65.55 and centred at z 0.5.
        assertArrayEquals(new double[] {1.05, 65.55, 0.5}, new double[] {eye.f_82479_, eye.f_82480_, eye.f_82481_}, 1e-9);
        assertEquals(face.m_122435_(), camera.viewYaw());
        assertEquals(18f, camera.getTilt());
        cam.turn(120, -60);
        // viewYaw is the facing's yaw plus the pan; a request of 120 clamps to 80.
        assertEquals(face.m_122435_() + 80, camera.viewYaw());
        assertEquals(-40f, camera.getTilt());
        assertTrue(camera.getName().startsWith("Kamera-"));
        assertNull(camera.frame(0), "no picture without power");

        cam.receive(10_000);
        game.tick(1);
        assertSame(router, camera.getWifi());
        camera.frame(0);
        // The first frame call starts the render, then the loop polls up to 200 times at 50 ms,
        // about 10 seconds.
        for (int i = 0; i < 200 && camera.frame(0) == null; i++) Thread.sleep(50);
        assertNotNull(camera.frame(0));
    }

    @Test
    void phoneStateAsComputersSeeIt() {
        // The router gives both phones wifi, and one tick lets them register before dialling.
        powered(ModItems.ROUTER.get(), new BlockPos(0, 64, 4), RouterBlockEntity.class);
        TelephoneBlockEntity a = powered(item("telephone"), new BlockPos(3, 64, 0), TelephoneBlockEntity.class);
        TelephoneBlockEntity b = powered(item("telephone"), new BlockPos(-3, 64, 0), TelephoneBlockEntity.class);
        game.tick(1);
        ComputerLinks.Phone pa = a, pb = b;
        assertEquals("idle", pa.stateName());
        // Dialling b's number sets a to "calling" and b to "ringing"; neither counts as connected
        // until b answers.
        a.call(b.getNumber());
        assertEquals("calling", pa.stateName());
        assertEquals("ringing", pb.stateName());
        assertFalse(pb.isConnected());
        b.answer();
        assertTrue(pa.isConnected() && pb.isConnected());
        assertEquals("connected", pb.stateName());
        // One side hanging up returns the caller to "idle" as well.
        b.hangUp();
        assertEquals("idle", pa.stateName());
        assertFalse(pa.isConnected());
    }
}
