/*
 * Checks the Ponder integration end to end. A started game's client setup registers one plugin,
 * ten storyboard entries over three schematics and one index tag, while posting client setup
 * without the ponder mod registers nothing. play() runs a single storyboard against a hand-built
 * SceneBuilder and checks rules that hold for every board: texts do not overlap, the last text
 * ends within the scene's time, and every shown position lies on the 5 by 5 plate. The final test
 * inspects the block states and TV frames each board leaves behind.
 */
package de.dalvalix.advanced_computer_technic.client.ponder;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.block.TowerPartBlock;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModBlocks;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import host.Game;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.registration.TagBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.Test;

/** Client setup adds the Ponder plugin; its storyboards and tag; each storyboard played. */
class ComputerPonderPluginTest {
    private static final String MOD = "advanced_computer_technic";
    /**
     * Matches a step that starts like "[20] text for 60 ": group 1 is the start time, group 2 the
     * duration.
     */
    private static final Pattern TEXT = Pattern.compile("\\[(\\d+)\\] text for (\\d+) ");

    private static ResourceLocation id(String path) {
        return new ResourceLocation(MOD, path);
    }

    @Test
    void clientSetupRegistersTheStoryboardsAndTheTag() {
        Game.start();
        assertEquals(1, PonderIndex.PLUGINS.stream().filter(p -> p instanceof ComputerPonderPlugin).count());
        // Only entries in this mod's namespace count; others in the index are ignored.
        List<StoryBoardEntry> ours = PonderIndex.SCENES.stream().filter(e -> e.namespace().equals(MOD)).toList();
        // Keys are component paths; a component registered twice would merge into "a,b" and break
        // the equality below.
        Map<String, String> boards = ours.stream().collect(Collectors.toMap(e -> e.component().m_135815_(),
                StoryBoardEntry::schematic, (a, b) -> a + "," + b, TreeMap::new));
        assertEquals(new TreeMap<>(Map.of("radio_tower", "radio_tower", "tower_segment", "radio_tower",
                "tower_segment_white", "radio_tower", "tower_platform", "radio_tower", "tower_antenna", "radio_tower",
                "tower_light", "radio_tower", "radio", "radio", "frequency_tuner", "radio", "satellite_dish", "radio",
                "tv", "tv")), boards);
        // Every entry carries exactly the plugin's one tag.
        assertTrue(ours.stream().allMatch(e -> e.tags().equals(List.of(ComputerPonderPlugin.TAG))));

        TagBuilder tag = PonderIndex.TAGS.get(id("computer_technic"));
        assertTrue(tag.inIndex);
        assertSame(ModItems.RADIO.get(), tag.icon);
        assertEquals("Advanced Computer Technic", tag.title);
        assertEquals("Radio, WiFi, TV, cameras and more", tag.description);
        // Only the three schematic components are tagged, not every component.
        assertEquals(Set.of(id("radio_tower"), id("radio"), id("tv")), PonderIndex.TAGGED.get(tag.id));
    }

    @Test
    void withoutPonderClientSetupAddsNoPlugin() {
        Game.start();
        // Clears what Game.start registered, so only this posting's additions are counted.
        PonderIndex.clear();
        // With the ponder mod removed from the list, client setup must add no plugin.
        ModList.get().remove("ponder");
        try {
            FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
            assertTrue(PonderIndex.PLUGINS.isEmpty());
            assertTrue(PonderIndex.SCENES.isEmpty());
        } finally {
            // Puts the mod back and posts setup again, so the index ends full for later tests; the
            // count below shows registration works again from empty.
            ModList.get().add("ponder");
            FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
        }
        assertEquals(10, PonderIndex.SCENES.size());
    }

    /** Plays the component's storyboard in a scene holding the given blocks (the schematic's part). */
    private static SceneBuilder play(String component, Map<BlockPos, Block> blocks, TvBlockEntity... tvs) {
        // Each component must map to exactly one storyboard.
        List<StoryBoardEntry> entries = PonderIndex.scenesOf(id(component));
        assertEquals(1, entries.size());
        // Built with the namespaced schematic name; after the board runs, scene.id must equal the
        // bare schematic name.
        SceneBuilder scene = new SceneBuilder(MOD + ":" + entries.get(0).schematic());
        // Each block goes in at its default state; the board may change states, which the tests
        // check.
        blocks.forEach((pos, block) -> scene.blocks.put(pos, block.m_49966_()));
        for (TvBlockEntity tv : tvs) scene.blockEntities.put(tv.m_58899_(), tv);
        entries.get(0).board().program(scene, new SceneBuildingUtil());

        assertTrue(scene.finished);
        assertEquals(entries.get(0).schematic(), scene.id);
        // each text ends before the next appears, and the last before the scene ends
        int end = 0;
        for (String step : scene.steps) {
            Matcher m = TEXT.matcher(step);
            // Steps that are not texts are skipped.
            if (!m.lookingAt()) continue;
            // Worked example: "[20] text for 60 " sets end to 80, so the next text may start at 80
            // at the earliest.
            assertTrue(Integer.parseInt(m.group(1)) >= end, step);
            end = Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2));
        }
        // At least one text ran, and the last ends no later than the scene's total time.
        assertTrue(end > 0 && end <= scene.time);
        // everything shown stands on the 5x5 base plate
        assertEquals(5, scene.basePlateSize);
        // x and z in 0..4 and y at least 1, above the plate itself.
        assertTrue(scene.shown.stream().allMatch(p -> p.m_123341_() >= 0 && p.m_123341_() < 5
                && p.m_123343_() >= 0 && p.m_123343_() < 5 && p.m_123342_() >= 1), scene.shown::toString);
        return scene;
    }

    private static boolean powered(SceneBuilder scene, BlockPos pos) {
        // The position must be among the scene's blocks; a missing one makes get return null and
        // this line throw.
        return scene.blocks.get(pos).m_61143_(DeviceBlock.POWERED);
    }

    @Test
    void eachStoryboardPlaysItsSteps() {
        Game.start();
        Block computer = de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.COMPUTER_BLOCK.get();

        BlockPos radio = new BlockPos(1, 1, 2), other = new BlockPos(4, 1, 0), tuner = new BlockPos(3, 1, 3);
        // The satellite dish and computer are present for the board but are not checked
        // afterwards.
        SceneBuilder s = play("frequency_tuner", Map.of(radio, ModBlocks.RADIO.get(), other, ModBlocks.RADIO.get(),
                tuner, ModBlocks.FREQUENCY_TUNER.get(), new BlockPos(3, 1, 1), ModBlocks.SATELLITE_DISH.get(),
                new BlockPos(1, 1, 4), computer));
        assertEquals("Radio and Music", s.title);
        assertTrue(powered(s, radio) && powered(s, other));
        // The tuner keeps its default state instance, so the board leaves it unchanged.
        assertSame(ModBlocks.FREQUENCY_TUNER.get().m_49966_(), s.blocks.get(tuner));
        assertEquals(5, s.shown.size());
        // Sixteen steps mention particles.
        assertEquals(16, s.steps.stream().filter(t -> t.contains("particles")).count());

        BlockPos base = new BlockPos(2, 1, 2), side = new BlockPos(0, 1, 0);
        // A mutable HashMap, since Map.of is immutable and its overloads stop at ten pairs, while
        // the tower needs fifteen entries.
        Map<BlockPos, Block> tower = new java.util.HashMap<>(Map.of(base, ModBlocks.RADIO_TOWER.get(),
                side, ModBlocks.RADIO.get()));
        for (int y = 2; y <= 14; y++) {
            // y 5 and 9 are platforms, 12 and 13 antennas and 14 the light; the rest are segments,
            // on top of the base at y 1.
            tower.put(new BlockPos(2, y, 2), y == 5 || y == 9 ? ModBlocks.TOWER_PLATFORM.get()
                    : y >= 12 ? (y == 14 ? ModBlocks.TOWER_LIGHT.get() : ModBlocks.TOWER_ANTENNA.get())
                    : ModBlocks.TOWER_SEGMENT.get());
        }
        s = play("tower_light", tower);
        assertEquals("Building a Radio Tower", s.title);
        assertEquals(0.4f, s.scale);
        assertEquals(-2f, s.offsetY);
        // Every tower part from y 2 to 14 ends lit.
        for (int y = 2; y <= 14; y++) assertTrue(s.blocks.get(new BlockPos(2, y, 2)).m_61143_(TowerPartBlock.LIT));
        assertTrue(powered(s, base));
        // The radio standing apart at the corner stays unpowered while the base is powered.
        assertFalse(powered(s, side));
        assertEquals(16, s.shown.size());

        BlockPos tv = new BlockPos(2, 1, 1), far = new BlockPos(4, 1, 2);
        // Each TV gets its own block entity, handed to play() so the board can write frames into
        // them.
        TvBlockEntity near = new TvBlockEntity(tv, ModBlocks.TV.get().m_49966_());
        TvBlockEntity tuned = new TvBlockEntity(far, ModBlocks.TV.get().m_49966_());
        s = play("tv", Map.of(tv, ModBlocks.TV.get(), far, ModBlocks.TV.get(), new BlockPos(1, 1, 3), computer,
                new BlockPos(0, 1, 4), ModBlocks.RADIO.get()), near, tuned);
        assertEquals("The Television", s.title);
        assertTrue(powered(s, tv) && powered(s, far));
        for (TvBlockEntity t : List.of(near, tuned)) {
            StringBuilder row = new StringBuilder();
            // Columns 4 to 14 of row 3 hold the eleven characters.
            for (int x = 4; x < 15; x++) row.append(t.getFrame().charAt(x, 3));
            assertEquals("HALLO WELT!", row.toString());
            assertEquals(1, t.getFrame().bgAt(0, 0));
            // Column 0 has background 1 in row 0 and 11 in row 8.
            assertEquals(11, t.getFrame().bgAt(0, 8));
        }
        // The two TVs must not share one frame object.
        assertNotSame(near.getFrame(), tuned.getFrame());
    }
}
