/*
 * Tests the 3x2 "tv_large" and 5x3 "tv_huge" sets from their item ids. Placing one fills its
 * footprint with MultiblockPartBlock cells around one BigTvBlockEntity, powering it keeps the set
 * whole, and breaking that block clears every part. Footprint checks refuse a placement blocked by
 * stone or by the world top. The render tests go through a captured BufferSource and compare the
 * housing width, LED colours, status texts and the size of a dynamic image quad.
 */
package de.dalvalix.advanced_computer_technic.block;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import de.dalvalix.advanced_computer_technic.blockentity.BigTvBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModTech;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.MultiblockPartBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;
import host.Game;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The big TVs — footprint, multiblock, one block entity type, and what BigTvRenderer draws. */
class BigTvBlockTest {
    /**
     * Every test places the main block here, with the player from game() standing south-west of it
     * and looking south.
     */
    static final BlockPos AT = new BlockPos(2, 64, 2);

    static Game game() {
        Game g = Game.start();
        g.move(2.5, 64, -1.5);
        g.look(Direction.SOUTH); // the set faces north, its width runs along x
        return g;
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("advanced_computer_technic", id));
    }

    /**
     * Counts part cells in a 7x5x3 box around AT (dx -3..3, dy 0..4, dz -1..1), wide enough for
     * the 5x3 set. The main block is not a part, so a 3x2 set gives 6 - 1 = 5 and a 5x3 set gives
     * 15 - 1 = 14.
     */
    static long parts(Game g) {
        long n = 0;
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = 0; dy <= 4; dy++)
                for (int dz = -1; dz <= 1; dz++)
                    if (g.level.m_8055_(AT.m_7918_(dx, dy, dz)).m_60734_() instanceof MultiblockPartBlock) n++;
        return n;
    }

    /**
     * The x extent of the vertices, which for this south-facing view is the drawn width;
     * orElseThrow fails the test when nothing was drawn.
     */
    static float span(List<Vertex> v) {
        return (float) (v.stream().mapToDouble(Vertex::x).max().orElseThrow() - v.stream().mapToDouble(Vertex::x).min().orElseThrow());
    }

    @Test
    void placingBuildsTheSetAndBreakingRemovesIt() {
        Game g = game();
        assertTrue(g.place(item("tv_large"), AT));
        // The large set covers dx -1..1 and dy 0..1 in the plane of AT; every cell but (0,0) must
        // hold a part.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy <= 1; dy++)
                if (dx != 0 || dy != 0)
                    assertInstanceOf(MultiblockPartBlock.class, g.level.m_8055_(AT.m_7918_(dx, dy, 0)).m_60734_());
        assertEquals(5, parts(g));
        BigTvBlockEntity be = assertInstanceOf(BigTvBlockEntity.class, g.level.m_7702_(AT));
        assertSame(ModTech.BIG_TV_BE.get(), be.m_58903_());

        // power flips POWERED: the same block, so the set stays whole
        be.receive(be.getCapacity());
        g.tick(3);
        assertTrue(g.level.m_8055_(AT).m_61143_(BigTvBlock.POWERED));
        assertEquals(5, parts(g));

        // Breaking the main block alone removes all five parts, including the cell straight above
        // it.
        g.breakBlock(AT);
        assertEquals(0, parts(g));
        assertTrue(g.level.m_8055_(AT.m_7918_(0, 1, 0)).m_60795_());
    }

    @Test
    void placementIsRefusedUnlessTheWholeFootprintIsFree() {
        Game g = game();
        // The stone sits at dx 2, dy 2, which is outside the large set's dx -1..1, dy 0..1 but
        // inside the huge set's dx -2..2, dy 0..2.
        g.level.m_7731_(AT.m_7918_(2, 2, 0), Blocks.f_50069_.m_49966_(), 3);
        assertTrue(g.place(item("tv_large"), AT), "the stone lies outside the 3x2 footprint");
        g.breakBlock(AT);

        // A refused placement must leave nothing behind, neither parts nor the main block.
        assertFalse(g.place(item("tv_huge"), AT), "the stone is in the 5x3 footprint");
        assertEquals(0, parts(g));
        assertTrue(g.level.m_8055_(AT).m_60795_());

        BlockPos top = new BlockPos(2, g.level.m_151558_() - 1, 2);
        assertFalse(g.place(item("tv_large"), top), "the upper row would be above the world");
    }

    @Test
    void theRendererDrawsHousingLedAndScreen() {
        Game g = game();
        assertTrue(g.place(item("tv_huge"), AT));
        assertEquals(5 * 3 - 1, parts(g));
        BigTvBlockEntity be = (BigTvBlockEntity) g.level.m_7702_(AT);
        assertSame(ModTech.BIG_TV_BE.get(), be.m_58903_(), "both sizes share one type");

        BufferSource off = g.render(AT);
        List<Vertex> solid = off.vertices(RenderType.m_110451_());
        assertEquals(5, span(solid), 1e-4, "the housing spans the set's width");
        // An LED box of 6 faces with 4 vertices each gives 24 solid vertices in the red off
        // colour.
        assertEquals(24, solid.stream().filter(v -> v.argb() == 0xFFE04040).count(), "red LED box");
        assertTrue(off.texts.isEmpty());

        be.receive(be.getCapacity());
        g.tick(3);
        BufferSource on = g.render(AT);
        assertEquals(24, on.vertices(RenderType.m_110451_()).stream().filter(v -> v.argb() == 0xFF40E060).count(), "green LED");
        // Powered with no picture, the set draws two text lines, the no-signal text and the
        // default frequency.
        assertEquals(List.of("KEIN SIGNAL", "100.0 MHz"), on.texts.stream().map(t -> t.text()).toList());

        TvFrame f = new TvFrame();
        // A 16x16 frame needs 16 * 16 = 256 pixels; the values stay at zero because only the size
        // is measured.
        f.setImage(16, 16, new int[256]);
        be.showFrame(f);
        g.tick(1);
        BufferSource image = g.render(AT);
        // The picture is found by the texture path of its render type, which starts with
        // "dynamic/tv".
        RenderType textured = image.buffers.keySet().stream().filter(t -> t.texture() != null
                && t.texture().m_135815_().startsWith("dynamic/tv")).findFirst().orElseThrow();
        // an image gets the whole screen (5 - 2 x 0.09 wide, 3 - 0.2 - 2 x 0.09 high), not the 120x81 text box
        assertEquals(4.82f, span(image.vertices(RenderType.m_269058_())), 1e-3);
        // With a square source the image width equals the screen height, 2.62, rather than the
        // 4.82 screen width.
        assertEquals(2.62f, span(image.vertices(textured)), 1e-3, "a square picture as high as the screen");
    }
}
