/*
 * Tests the radio-tower parts. Stacked parts take their TowerSize from the part below, and a
 * platform lays TowerDeckBlock tiles into the free cells of its 3x3 ring, sized to match.
 * Sneak-using a platform with an empty hand cycles its size and rebuilds its decks. Each platform
 * removes only its own decks when broken. A forward-moving player near a column's centre climbs
 * it. The shape test probes collision boxes at pixel points per kind, size and deck offset.
 */
package de.dalvalix.advanced_computer_technic.block;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.registry.ModBlocks;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Tower parts take their size from below, platforms lay out their decks, players climb the column. */
class TowerPartBlockTest {
    /**
     * Shape queries use this position too; they need only some position, the state under test is
     * passed in directly.
     */
    private static final BlockPos BASE = new BlockPos(0, 64, 0);
    /**
     * Replaced by each climbs call, so later calls in the same test run in a fresh game.
     */
    private Game g;

    @BeforeEach
    void start() {
        g = Game.start();
    }

    private BlockState at(BlockPos p) {
        return g.level.m_8055_(p);
    }

    /** The deck tiles around p, as "dx,dz:size" for each tower deck found. */
    private List<String> decks(BlockPos p) {
        // Tiles come in x-then-z order, and the centre (0,0) is counted too when it holds a deck.
        List<String> out = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockState s = at(p.m_7918_(dx, 0, dz));
            if (s.m_60734_() instanceof TowerDeckBlock) out.add(dx + "," + dz + ":" + s.m_61143_(SizedTowerPartBlock.SIZE).m_7912_());
        }
        return out;
    }

    private static TowerSize size(BlockState s) {
        return s.m_61143_(SizedTowerPartBlock.SIZE);
    }

    @Test
    void partsTakeTheSizeFromBelowPlatformsLayDecksAndPlayersClimb() {
        // The segment on the tower and the platform on that segment both come out LARGE, and the
        // white segment above the platform comes out MEDIUM.
        assertTrue(g.place(ModItems.RADIO_TOWER.get(), BASE));
        BlockPos lattice = BASE.m_6630_(1), platform = BASE.m_6630_(2);
        assertTrue(g.place(ModItems.TOWER_SEGMENT.get(), lattice));
        assertTrue(g.place(ModItems.TOWER_PLATFORM.get(), platform));
        assertTrue(g.place(ModItems.TOWER_SEGMENT_WHITE.get(), BASE.m_6630_(3)));
        assertEquals(List.of(TowerSize.LARGE, TowerSize.LARGE, TowerSize.MEDIUM),
                List.of(size(at(lattice)), size(at(platform)), size(at(BASE.m_6630_(3)))));
        // Eight decks are the 3x3 ring around the platform minus its own centre cell.
        assertEquals(8, decks(platform).size());
        assertTrue(decks(platform).stream().allMatch(d -> d.endsWith(":large")));

        // An empty hand while sneaking makes the use a size change: LARGE to MEDIUM, then SMALL,
        // then back to LARGE.
        g.hold(ItemStack.f_41583_);
        g.sneak(true);
        g.use(platform);
        assertEquals("Tower size: medium", g.player.actionBarMessages.get(0).getString());
        assertTrue(decks(platform).stream().allMatch(d -> d.endsWith(":medium")));
        assertEquals(8, decks(platform).size());
        g.use(platform);
        assertEquals(TowerSize.SMALL, size(at(platform)));
        // A SMALL platform keeps no decks at all, so the whole ring is cleared.
        assertEquals(List.of(), decks(platform));
        g.use(platform);
        assertEquals(TowerSize.LARGE, size(at(platform)));

        g.sneak(false);
        // The player stands inside the platform block with forward input 1; after six ticks the
        // asserts expect y 66.0 and an upward speed of exactly 0.2.
        g.move(0.5, 65, 0.5);
        g.player.f_20902_ = 1;
        g.tick(6);
        assertEquals(66.0, g.player.m_20186_(), 1e-9);
        assertEquals(0.2, g.player.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void decksGoOnlyIntoFreeSpaceAndEachPlatformRemovesOnlyItsOwn() {
        BlockPos p1 = new BlockPos(10, 64, 10), p2 = p1.m_7918_(2, 0, 0);
        // Two ring cells of p1 are filled before it is placed, so it lays 8 - 2 = 6 decks and
        // leaves both blocks as they were.
        g.level.m_7731_(p1.m_7918_(-1, 0, 1), Blocks.f_50069_.m_49966_(), 3);
        g.level.m_7731_(p1.m_7918_(-1, 0, 0), Blocks.f_49990_.m_49966_(), 3);
        BlockState large = ModBlocks.TOWER_PLATFORM.get().m_49966_().m_61124_(SizedTowerPartBlock.SIZE, TowerSize.LARGE);
        g.level.m_7731_(p1, large, 3);
        assertEquals(6, decks(p1).size());
        assertSame(Blocks.f_50069_, at(p1.m_7918_(-1, 0, 1)).m_60734_());
        assertSame(Blocks.f_49990_, at(p1.m_7918_(-1, 0, 0)).m_60734_());

        // p2 lies two blocks east of p1, so p1's dx +1 column is p2's dx -1 column, and both
        // platforms want decks there.
        g.level.m_7731_(p2, large, 3);
        g.breakBlock(p2);
        assertEquals(6, decks(p1).size(), "the neighbour's decks in the shared column stay");
        // After p2 is broken, any deck left around it lies only in that shared column, and its own
        // east column is cleared.
        assertTrue(decks(p2).stream().allMatch(d -> d.startsWith("-1,")));
        assertTrue(at(p2.m_7918_(1, 0, 0)).m_60795_());

        g.breakBlock(p1);
        assertEquals(List.of(), decks(p1));
    }

    /** Whether a player standing in a one-block column of the part, offset from its centre, rises. */
    private boolean climbs(Block part, double off, boolean sneaking, boolean flying, float forward) {
        // Each call starts its own game with one part at (4,64,4) and the player's feet at y 64,
        // offset diagonally by off from the centre.
        g = Game.start();
        BlockPos p = new BlockPos(4, 64, 4);
        g.level.m_7731_(p, part.m_49966_(), 3);
        g.move(4.5 + off, 64, 4.5 + off);
        g.sneak(sneaking);
        g.player.m_150110_().f_35935_ = flying;
        g.player.f_20902_ = forward;
        g.tick(3);
        // Counts as a climb only when the player ends higher than the start and has not been
        // falling.
        return g.player.m_20186_() > 64 && g.player.fallDistance == 0;
    }

    @Test
    void onlyAPlayerMovingForwardNearTheCentreClimbsAndNotALight() {
        // An offset of 0.4 still climbs while 0.45 does not. A light never climbs, and sneaking,
        // flying or no forward input each stop the climb.
        assertTrue(climbs(ModBlocks.TOWER_ANTENNA.get(), 0.4, false, false, 1));
        assertTrue(climbs(ModBlocks.TOWER_PLATFORM.get(), 0, false, false, 1));
        assertFalse(climbs(ModBlocks.TOWER_ANTENNA.get(), 0.45, false, false, 1), "too far from the centre");
        assertFalse(climbs(ModBlocks.TOWER_LIGHT.get(), 0, false, false, 1));
        assertFalse(climbs(ModBlocks.TOWER_SEGMENT.get(), 0, true, false, 1));
        assertFalse(climbs(ModBlocks.TOWER_SEGMENT.get(), 0, false, true, 1));
        assertFalse(climbs(ModBlocks.TOWER_SEGMENT.get(), 0, false, false, 0));
    }

    /** Whether a point given in pixels of the block lies in the shape. */
    private static boolean solid(VoxelShape s, double x, double y, double z) {
        // Points are in pixels and divided by 16 into block units. The tests are strict, so a
        // point exactly on a box face counts as outside.
        for (AABB b : s.m_83299_())
            if (x / 16 > b.f_82288_ && x / 16 < b.f_82291_ && y / 16 > b.f_82289_ && y / 16 < b.f_82292_
                    && z / 16 > b.f_82290_ && z / 16 < b.f_82293_) return true;
        return false;
    }

    private VoxelShape collision(BlockState s) {
        return s.m_60812_(g.level, BASE);
    }

    @Test
    void shapesPerKindAndSize() {
        BlockState lattice = ModBlocks.TOWER_SEGMENT.get().m_49966_();
        assertTrue(collision(lattice).m_83281_());
        assertTrue(solid(lattice.m_60808_(g.level, BASE), 8, 8, 8));
        BlockState antenna = ModBlocks.TOWER_ANTENNA.get().m_49966_();
        // The antenna point x 5.5 lies in its m_60808_ shape but not in its collision shape.
        assertTrue(solid(antenna.m_60808_(g.level, BASE), 5.5, 8, 8) && !solid(collision(antenna), 5.5, 8, 8));

        // SMALL platform: floor rim with an opening, rails along the edges
        BlockState platform = ModBlocks.TOWER_PLATFORM.get().m_49966_();
        // At height 0.5 the floor holds at x 1 but not at the centre x 8, which is the opening;
        // the rail is probed at x 0.25, height 5.
        assertTrue(solid(collision(platform), 1, 0.5, 8) && !solid(collision(platform), 8, 0.5, 8));
        assertTrue(solid(collision(platform), 0.25, 5, 8));
        // a bigger platform's column: floor with the same opening, its rails are out on the decks
        BlockState medium = platform.m_61124_(SizedTowerPartBlock.SIZE, TowerSize.MEDIUM);
        assertTrue(solid(collision(medium), 1, 0.5, 8) && !solid(collision(medium), 8, 0.5, 8));
        // A MEDIUM column keeps the floor and its opening but has no rail at the x 0.25 edge.
        assertFalse(solid(collision(medium), 0.25, 5, 8));

        // deck west of a MEDIUM column covers its east half, with the rail at its middle
        BlockState deck = ModBlocks.TOWER_DECK.get().m_49966_().m_61124_(SizedTowerPartBlock.SIZE, TowerSize.MEDIUM)
                .m_61124_(TowerDeckBlock.DX, 0).m_61124_(TowerDeckBlock.DZ, 1);
        // The floor is solid at x 12 but not x 4, so only the east half; the rail is solid at x
        // 8.25 and not at x 12.
        assertTrue(solid(collision(deck), 12, 0.5, 8) && !solid(collision(deck), 4, 0.5, 8));
        assertTrue(solid(collision(deck), 8.25, 5, 8) && !solid(collision(deck), 12, 5, 8));
        // north-west corner of a LARGE deck: whole floor, rails on its west and north edges
        BlockState corner = deck.m_61124_(SizedTowerPartBlock.SIZE, TowerSize.LARGE).m_61124_(TowerDeckBlock.DZ, 0);
        // With DZ set to 0, the same deck becomes the LARGE north-west corner.
        assertTrue(solid(collision(corner), 4, 0.5, 4));
        assertTrue(solid(collision(corner), 0.25, 5, 8) && solid(collision(corner), 8, 5, 0.25));
        // The east and south edges, x and z 15.75, have no rail.
        assertFalse(solid(collision(corner), 15.75, 5, 8) || solid(collision(corner), 8, 5, 15.75));
        assertEquals(net.minecraft.world.level.block.RenderShape.INVISIBLE, corner.m_60799_());
    }
}
