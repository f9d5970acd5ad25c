/*
 * Checks the client renderer registry and the output of one renderer. The first test builds every
 * registered block-entity renderer, keeps those whose type id is in this mod's namespace, and maps
 * the id path to the renderer class name. The second places a radio and inspects what its renderer
 * writes into a BufferSource. It does this before power, after power, and at both ends of the
 * frequency range.
 */
package de.dalvalix.advanced_computer_technic.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import host.Game;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Renderer registration on the client, and the radio's needle and readout. */
class ClientSetupTest {

    @Test
    void everyBlockEntityTypeGetsItsRenderer() {
        Game g = Game.start();
        Map<String, String> renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(g.minecraft.f_91062_))
                .entrySet().stream().filter(e -> ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(e.getKey()).m_135827_()
                        .equals("advanced_computer_technic"))
                .collect(Collectors.toMap(e -> ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(e.getKey()).m_135815_(),
                        e -> ((BlockEntityRenderer<?>) e.getValue()).getClass().getSimpleName()));
        // Ten types are expected: three have their own renderer and seven share WireRenderer, so
        // any missing or extra type fails the comparison.
        assertEquals(Map.of("radio", "RadioRenderer", "tv", "TvRenderer", "big_tv", "BigTvRenderer",
                "radio_tower", "WireRenderer", "frequency_tuner", "WireRenderer", "satellite_dish", "WireRenderer",
                "security_camera", "WireRenderer", "telephone", "WireRenderer", "parcel_station", "WireRenderer",
                "keypad", "WireRenderer"), renderers);
    }

    static float needleX(BufferSource b) {
        // The needle must be exactly four vertices in one colour; its smallest x marks where it
        // sits on the dial.
        List<Vertex> needle = b.vertices(RenderType.m_110466_());
        assertEquals(4, needle.size());
        assertTrue(needle.stream().allMatch(v -> v.argb() == 0xFFE02020));
        return (float) needle.stream().mapToDouble(Vertex::x).min().orElseThrow();
    }

    @Test
    void theRadioShowsNeedleAndReadoutOnlyWhenPowered() {
        Game g = Game.start();
        BlockPos pos = new BlockPos(2, 64, 2);
        g.move(2.5, 64, 0.5);
        g.look(Direction.SOUTH);
        assertTrue(g.place(ModItems.RADIO.get(), pos));
        RadioBlockEntity radio = (RadioBlockEntity) g.level.m_7702_(pos);
        radio.setFrequency(10);
        g.tick(1);

        // Without power the radio draws neither text nor needle.
        BufferSource off = g.render(pos);
        assertTrue(off.texts.isEmpty());
        assertTrue(off.vertices(RenderType.m_110466_()).isEmpty());

        // A full buffer plus three ticks lets the powered state settle before rendering.
        radio.receive(radio.getCapacity());
        g.tick(3);
        BufferSource low = g.render(pos);
        // Frequency 10 reads 1.0 as the single text, drawn in colour 0xFF5CFF6A.
        assertEquals(List.of("1.0"), low.texts.stream().map(t -> t.text()).toList());
        assertEquals(0xFF5CFF6A, low.texts.get(0).color());

        radio.setFrequency(9999);
        g.tick(10); // the radio syncs its frequency with each scan
        BufferSource high = g.render(pos);
        // 9999 reads 999.9; the needle's positions at 10 and 9999 span the whole sweep, 11.2 / 16
        // = 0.7 of a block.
        assertEquals("999.9", high.texts.get(0).text());
        // the needle runs 11.2 pixels along the dial from the lowest to the highest frequency
        assertEquals(11.2f / 16f, Math.abs(needleX(low) - needleX(high)), 1e-4);
    }
}
