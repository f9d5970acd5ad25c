/*
 * Registers a minimal camera block under the securitycraft:security_camera id and checks how
 * ScCameraFeeds turns such blocks near a point into feeds: which are in range and loaded, what
 * each is named, and where each looks from. One test also follows a feed through ComputerLinks to
 * a rendered frame, polled until it appears, and checks its caching. The block and its type are
 * created once for the class, while each test gets a freshly started world.
 */
package de.dalvalix.advanced_computer_technic.compat;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.CameraFrame;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Blocks registered as securitycraft:security_camera become camera feeds. */
class ScCameraFeedsTest {
    /** What SecurityCraft registers: a camera block facing any way, whose block entity may carry a name. */
    static final class ScBlock extends Block implements EntityBlock {
        /**
         * Accepts all six directions, so cameras can face up and down as well as sideways.
         */
        static final DirectionProperty FACING = DirectionProperty.m_156003_("facing", d -> true);
        ScBlock() { super(BlockBehaviour.Properties.m_284310_().m_60955_()); }
        @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(FACING); }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ScEntity(pos, state); }
        // Drawn by its block entity's renderer, so no block model is looked up for it.
        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    }

    static final class ScEntity extends BlockEntity implements Nameable {
        Component name;
        /**
         * TYPE must be set before any entity is created, which the BeforeAll method ensures.
         */
        ScEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }
        @Override public Component m_7755_() { return Component.m_237113_("Security Camera"); }
        /**
         * Null until a test assigns name, so unnamed cameras get a coordinate label instead.
         */
        @Override public Component m_7770_() { return name; }
    }

    static ScBlock BLOCK;
    static BlockEntityType<ScEntity> TYPE;
    private Game game;

    @BeforeAll
    static void registerSecurityCraftCamera() {
        // Loads the host before the block is constructed and registered.
        host.Loader.load();
        BLOCK = new ScBlock();
        TYPE = BlockEntityType.Builder.<ScEntity>m_155273_(ScEntity::new, BLOCK).m_58966_(null);
        // Registered once for the whole class, so every test's world sees the same block.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("securitycraft", "security_camera"), BLOCK);
    }

    @BeforeEach
    void world() {
        game = Game.start();
    }

    private ScEntity camera(BlockPos pos, Direction facing) {
        // Returns the block entity made for the new state, so a test can name it.
        game.level.m_7731_(pos, BLOCK.m_49966_().m_61124_(ScBlock.FACING, facing), 3);
        return (ScEntity) game.level.m_7702_(pos);
    }

    private static void assertNear(Vec3 expected, Vec3 actual) {
        // Compares each component within 1e-9, since eye positions such as 10.8 come out of
        // floating-point sums.
        assertArrayEquals(new double[] {expected.f_82479_, expected.f_82480_, expected.f_82481_},
                new double[] {actual.f_82479_, actual.f_82480_, actual.f_82481_}, 1e-9);
    }

    @Test
    void nearbyCamerasBecomeNamedFeedsWithFramesForComputers() throws InterruptedException {
        BlockPos center = new BlockPos(0, 64, 0);
        camera(new BlockPos(10, 70, 0), Direction.EAST).name = Component.m_237113_("alpha");
        camera(new BlockPos(-5, 70, 3), Direction.DOWN);
        camera(new BlockPos(0, 64, 49), Direction.EAST);                 // beyond 48 blocks
        List<ScCameraFeeds.Feed> feeds = ScCameraFeeds.near(game.level, center);
        // The camera 49 blocks away is missing, and the unnamed camera is labelled with its block
        // coordinates.
        assertEquals(List.of("alpha", "SC-Kamera -5/70/3"), feeds.stream().map(ScCameraFeeds.Feed::name).toList());
        ScCameraFeeds.Feed east = feeds.get(0), down = feeds.get(1);
        // East-facing at 10, 70, 0: the eye sits 0.8 into the block along x, 0.4 up and centred in
        // z; yaw 270, pitch 25.
        assertNear(new Vec3(10.8, 70.4, 0.5), east.eye());
        assertEquals(270f, east.yaw());
        assertEquals(25f, east.pitch());
        // Facing down: centred in x and z and 0.2 up, with yaw 0 and pitch 75.
        assertNear(new Vec3(-4.5, 70.2, 3.5), down.eye());
        assertEquals(0f, down.yaw());
        assertEquals(75f, down.pitch());

        List<? extends ComputerLinks.Camera> extra = ComputerLinks.devices.extraCameras(game.level, center);
        assertEquals("alpha", extra.get(0).getName());
        CameraFrame frame = null;
        // A frame may not exist yet; this polls up to 500 times, 20 ms apart, about ten seconds in
        // all.
        for (int i = 0; i < 500 && frame == null; i++) {
            frame = extra.get(0).frame(0);
            Thread.sleep(20);
        }
        assertNotNull(frame, "no frame rendered");
        assertEquals(320 * 180, frame.pixels().length);
        // Cached: until the interval has passed the same picture is served without a new render.
        Thread.sleep(100);
        // Within the interval the same frame object and pixel array come back.
        assertSame(frame, ScCameraFeeds.frame(game.level, east, 0));
        assertSame(frame.pixels(), ScCameraFeeds.frame(game.level, east));
        // Ten game ticks pass the interval, after which polling must see a different frame.
        game.tick(10);
        CameraFrame next = frame;
        for (int i = 0; i < 500 && next == frame; i++) {
            next = ScCameraFeeds.frame(game.level, east, 0);
            Thread.sleep(20);
        }
        assertNotSame(frame, next);
    }

    @Test
    void upwardCamerasLookNorthAndUnloadedOrForeignBlocksAreSkipped() {
        BlockPos center = new BlockPos(0, 64, 0);
        // Exactly 48 blocks is still in range, unlike 49 in the other test.
        camera(new BlockPos(0, 64, 48), Direction.UP);                  // exactly 48 blocks away
        camera(new BlockPos(20, 64, 20), Direction.WEST);               // its chunk is unloaded below
        camera(new BlockPos(3, 64, 3), Direction.WEST);
        // Chunk 1, 1 holds block x and z 16..31, so the camera at 20, 20 drops out.
        game.level.unloadChunk(1, 1);
        List<ScCameraFeeds.Feed> feeds = ScCameraFeeds.near(game.level, center);
        assertEquals(List.of("SC-Kamera 0/64/48", "SC-Kamera 3/64/3"), feeds.stream().map(ScCameraFeeds.Feed::name).toList());
        // An upward camera gets yaw 180, and its eye is 0.4 up and 0.2 into the block along z.
        assertEquals(180f, feeds.get(0).yaw());
        assertNear(new Vec3(0.5, 64.4, 48.2), feeds.get(0).eye());
        // Facing west gives yaw 90.
        assertEquals(90f, feeds.get(1).yaw());
        // A vanilla block's default state is not recognised as a camera.
        assertFalse(ScCameraFeeds.isScCamera(net.minecraft.world.level.block.Blocks.f_50069_.m_49966_()));
    }
}
