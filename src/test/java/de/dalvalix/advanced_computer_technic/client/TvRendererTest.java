/*
 * Places a TV in a started game, charges it, feeds it frames and inspects what rendering that
 * block position puts into a BufferSource: vertex lists per render type plus drawn texts. tv() and
 * power() prepare the block in that order before any test renders. quads() and width() read back
 * geometry, and the tests tell wire, screen and cell quads apart by vertex colour.
 */
package de.dalvalix.advanced_computer_technic.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.WireNodeBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.Terminal;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;
import host.Game;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

/** The TV picture: what TvRenderer draws for a TV in the client's world. */
class TvRendererTest {
    /**
     * Every test places its TV here; the radio goes one block east of it.
     */
    static final BlockPos TV = new BlockPos(2, 64, 2);

    static TvBlockEntity tv(Game g) {
        // Puts the player a block and a half north of the spot, looking south at it, before
        // placing.
        g.move(2.5, 64, 0.5);
        g.look(Direction.SOUTH);
        assertTrue(g.place(ModItems.TV.get(), TV));
        return (TvBlockEntity) g.level.m_7702_(TV);
    }

    static void power(Game g, TvBlockEntity tv) {
        // Fills the TV to its full capacity; the three ticks let it act on that charge before the
        // test renders.
        tv.receive(tv.getCapacity());
        g.tick(3);
    }

    static List<Vertex> quads(BufferSource b) {
        // Wire, noise, stripe and cell quads are all read from this one render type, which is why
        // the tests split them by colour.
        return b.vertices(RenderType.m_269058_());
    }

    /**
     * Horizontal span of a vertex list, max x minus min x; an empty list throws.
     */
    static float width(List<Vertex> v) {
        double min = v.stream().mapToDouble(Vertex::x).min().orElseThrow();
        return (float) (v.stream().mapToDouble(Vertex::x).max().orElseThrow() - min);
    }

    @Test
    void aTunedTvWithoutSignalShowsNoiseAndTheFrequencyOnlyWhenPowered() {
        Game g = Game.start();
        TvBlockEntity tv = tv(g);
        // Stored in tenths: 1234 is shown as 123.4 MHz once powered.
        tv.setFrequency(1234);
        assertTrue(g.place(ModItems.RADIO.get(), TV.m_7918_(1, 0, 0)));
        assertTrue(WireNodeBlockEntity.connect(tv, 0, (WireNodeBlockEntity) g.level.m_7702_(TV.m_7918_(1, 0, 0)), 0));

        BufferSource off = g.render(TV);
        assertTrue(off.texts.isEmpty());
        assertEquals(64, quads(off).size(), "only the wire is drawn (8 segments, two strips each)");
        // Every vertex carries the wire colour, so no screen quad is drawn while unpowered.
        assertTrue(quads(off).stream().allMatch(v -> v.argb() == 0xFFD02020));

        power(g, tv);
        BufferSource on = g.render(TV);
        assertEquals(List.of("KEIN SIGNAL", "123.4 MHz"), on.texts.stream().map(t -> t.text()).toList());
        assertEquals(0xFFFFFFFF, on.texts.get(0).color());
        assertEquals(0xFFDEDE6C, on.texts.get(1).color());
        // Dropping the wire-coloured vertices leaves only the screen.
        List<Vertex> screen = quads(on).stream().filter(v -> v.argb() != 0xFFD02020).toList();
        // 180 noise cells (20 columns by 9 rows) plus 56 stripe quads, four vertices each, give
        // 944 vertices.
        assertEquals((180 + 14 * 4) * 4, screen.size(), "noise cells, then the dark stripe around rows 2..6");
        assertEquals(14 * 4 * 4, screen.stream().filter(v -> v.argb() == 0xFF111111).count());
        // The first 720 vertices are the 180 noise cells; each is a grey with equal channels
        // between 40 and 189.
        assertTrue(screen.subList(0, 720).stream().allMatch(v -> v.r() == v.g() && v.g() == v.b() && v.r() >= 40 && v.r() < 190));
        // 120 pixels times the per-pixel size span 0.875 of a block.
        assertEquals(120 * 0.0072916667f, width(screen), 1e-4, "20 cells of 6 pixels");
    }

    @Test
    void aTextFrameDrawsEachCellAndItsCharacter() {
        Game g = Game.start();
        TvBlockEntity tv = tv(g);
        power(g, tv);
        TvFrame f = new TvFrame();
        // All 180 cells start with background 11.
        f.clear(11);
        // Three cells get foreground 4 and background 14, the space included; the space keeps its
        // background but draws no character.
        f.text(3, 4, "H I", 4, 14);
        tv.showFrame(f);
        g.tick(1);

        BufferSource b = g.render(TV);
        assertEquals(List.of("H", "I"), b.texts.stream().map(t -> t.text()).toList(), "blank cells draw no glyph");
        assertEquals(0xFF000000 | Terminal.PALETTE[4], b.texts.get(0).color());
        List<Vertex> cells = quads(b);
        assertEquals(180 * 4, cells.size());
        // 3 cells times 4 vertices carry background 14; the other 177 cells keep 11.
        assertEquals(3 * 4, cells.stream().filter(v -> v.argb() == (0xFF000000 | Terminal.PALETTE[14])).count());
        assertEquals(177 * 4, cells.stream().filter(v -> v.argb() == (0xFF000000 | Terminal.PALETTE[11])).count());
    }

    @Test
    void anImageFrameIsATexturedQuadFittedIntoTheScreen() {
        Game g = Game.start();
        TvBlockEntity tv = tv(g);
        power(g, tv);
        TvFrame f = new TvFrame();
        int[] px = new int[64 * 64];
        px[0] = 0x123456;
        // Only pixel 0 is non-zero, given as RGB without alpha.
        f.setImage(64, 64, px);
        tv.showFrame(f);
        g.tick(1);

        BufferSource b = g.render(TV);
        assertTrue(b.texts.isEmpty());
        RenderType image = b.buffers.keySet().stream().filter(t -> t.texture() != null).findFirst().orElseThrow();
        List<Vertex> quad = b.vertices(image);
        assertEquals(4, quad.size());
        // The screen area is 120 by 81; a square image fits its height, so its width is 81/120 of
        // the screen quads' width.
        assertEquals(81f / 120f, width(quad) / width(quads(b)), 1e-4, "square image letterboxed into 120x81");
        DynamicTexture tex = (DynamicTexture) g.minecraft.m_91097_().m_118506_(image.texture());
        // RGB 0x123456 is stored with alpha set and red and blue swapped.
        assertEquals(0xFF563412, tex.m_117991_().m_84985_(0, 0), "uploaded as ABGR");

        // a new picture is uploaded again, into the same texture
        TvFrame next = f.copy();
        next.image()[0] = 0x00FF00;
        tv.showFrame(next);
        g.tick(3);
        g.render(TV);
        // The DynamicTexture fetched earlier now holds the new pixel.
        assertEquals(0xFF00FF00, tex.m_117991_().m_84985_(0, 0));
    }
}
