/*
 * Builds three Ponder tutorial scenes (radio, radio tower and television) as static methods that
 * each receive a SceneBuilder and a SceneBuildingUtil. Each scene sets a title and a 5x5 base
 * plate, reveals single blocks through show, draws wire lines through cable at points that px
 * converts from pixel units, shows text, and ends with markAsFinished. Timing comes only from the
 * idle calls, so each text or line duration is set a little shorter than the idle that follows it.
 * The tv scene also uses the TvFrame built by picture and pushes it into TvBlockEntity instances.
 */
package de.dalvalix.advanced_computer_technic.client.ponder;

import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;

public final class ComputerScenes {

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private ComputerScenes() {}

    /** Pixelkoordinaten innerhalb eines Blocks (1/16) zur Weltposition. */
    private static Vec3 px(BlockPos base, double x, double y, double z) {
        // Each pixel offset is divided by 16 and added to the matching coordinate read from base,
        // so px(pos, 8.0, 4.0, 13.5) lands 0.5, 0.25 and 0.84375 blocks past it. A value of 16.0,
        // as in the computer endpoints, lands exactly on the far face.
        return new Vec3(base.m_123341_() + x / 16.0, base.m_123342_() + y / 16.0, base.m_123343_() + z / 16.0);
    }

    /** Eine Kabel-artige Linie vom Ursprung zum Ziel. */
    private static void cable(SceneBuilder scene, net.createmod.ponder.api.PonderPalette color,
                              Vec3 from, Vec3 to, int ticks) {
        // This only draws an overlay line that disappears after the given ticks; the world itself
        // is not changed, so wiring is shown rather than placed.
        scene.overlay().showLine(color, from, to, ticks);
    }

    private static void show(SceneBuilder scene, SceneBuildingUtil util, BlockPos at) {
        // Selects only the single position at, so each call reveals one block, which slides in
        // from the DOWN direction.
        scene.world().showSection(util.select().position(at), Direction.DOWN);
    }

    // ---------- Radio ----------

    public static void radio(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("radio", "Radio and Music");
        // A 5x5 plate starting at 0,0 covers grid x and z from 0 to 4, which is the range every
        // position below uses.
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // All devices sit at y=1, one layer above the plate.
        BlockPos radio = util.grid().at(1, 1, 2);
        BlockPos pc = util.grid().at(1, 1, 4);
        BlockPos tuner = util.grid().at(3, 1, 3);
        BlockPos dish = util.grid().at(3, 1, 1);
        BlockPos other = util.grid().at(4, 1, 0);

        show(scene, util, radio);
        show(scene, util, pc);
        scene.idle(15);

        // The line runs from a point on the radio to z=16 on the computer, which is the computer's
        // far face. The line lasts 80 ticks so it stays visible for the whole 70-tick text and its
        // 80-tick idle.
        cable(scene, net.createmod.ponder.api.PonderPalette.OUTPUT,
                px(radio, 10.5, 6.0, 14.5), px(pc, 11.5, 11.0, 16.0), 80);
        scene.overlay().showText(70)
                .text("The radio sends and receives for the computer it is wired to")
                .pointAt(util.vector().blockSurface(radio, Direction.WEST)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        // The block is set to POWERED before the right-click hint so the radio appears switched on
        // while its controls are shown. The final false means no particles are spawned by the
        // change.
        scene.world().modifyBlock(radio,
                s -> s.m_61124_(DeviceBlock.POWERED, true), false);
        scene.overlay().showControls(util.vector().blockSurface(radio, Direction.NORTH), Pointing.DOWN, 50)
                .rightClick();
        scene.overlay().showText(70)
                .text("Right-click to set the frequency - sneak + right-click shows its status")
                .pointAt(util.vector().blockSurface(radio, Direction.NORTH)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        show(scene, util, tuner);
        scene.idle(10);
        // The tuner wire meets the radio at x 13.75, not the 10.5 used for the computer wire, so
        // both lines stay separately visible on the radio.
        cable(scene, net.createmod.ponder.api.PonderPalette.OUTPUT,
                px(tuner, 8.0, 4.0, 13.5), px(radio, 13.75, 6.0, 14.5), 70);
        scene.overlay().showText(70)
                .text("A connected Frequency Tuner can set the frequency instead")
                .pointAt(util.vector().topOf(tuner)).placeNearTarget();
        scene.idle(80);

        show(scene, util, dish);
        scene.idle(10);
        cable(scene, net.createmod.ponder.api.PonderPalette.WHITE,
                px(dish, 8.0, 2.5, 11.0), px(radio, 13.75, 6.0, 14.5), 80);
        scene.overlay().showText(80)
                .text("On its own it reaches 128 blocks, 512 with a satellite dish and up to 8000 with a radio tower")
                .pointAt(util.vector().topOf(dish)).placeNearTarget().attachKeyFrame();
        scene.idle(90);

        // A second powered radio stands for a remote receiver on the same frequency; the particle
        // loop below treats it the same as the first.
        show(scene, util, other);
        scene.world().modifyBlock(other,
                s -> s.m_61124_(DeviceBlock.POWERED, true), false);
        scene.idle(10);
        scene.overlay().showText(70)
                .text("radio.play(\"c d e g\") in code plays music ...")
                .pointAt(util.vector().topOf(pc)).placeNearTarget().attachKeyFrame();
        // There are eight passes with 10 ticks each, which gives 80 ticks and outlasts the 70-tick
        // text. Each pass emits one particle above each radio with x motion i/24: the motion is 0
        // at i=0 and about 0.29 at i=7, so later notes drift further. Both radios receive the same
        // motion so their notes appear in step.
        for (int i = 0; i < 8; i++) {
            Vec3 motion = new Vec3(i / 24.0, 0, 0);
            scene.effects().emitParticles(util.vector().topOf(radio).m_82520_(0, 0.2, 0),
                    scene.effects().simpleParticleEmitter(ParticleTypes.f_123758_, motion), 1, 1);
            scene.effects().emitParticles(util.vector().topOf(other).m_82520_(0, 0.2, 0),
                    scene.effects().simpleParticleEmitter(ParticleTypes.f_123758_, motion), 1, 1);
            scene.idle(10);
        }
        scene.overlay().showText(70)
                .text("... from every radio on the same frequency within range")
                .pointAt(util.vector().topOf(other)).placeNearTarget();
        scene.idle(80);
        scene.markAsFinished();
    }

    // ---------- Radio tower ----------

    public static void radioTower(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("radio_tower", "Building a Radio Tower");
        scene.configureBasePlate(0, 0, 5);
        // The tower reaches y=14, so the view is shrunk to 0.4 and shifted down 2 to keep the
        // whole mast in frame.
        scene.scaleSceneView(0.4f);
        scene.setSceneOffsetY(-2);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos base = util.grid().at(2, 1, 2);
        BlockPos energy = util.grid().at(4, 1, 0);
        BlockPos radio = util.grid().at(0, 1, 0);

        show(scene, util, base);
        scene.idle(10);
        scene.overlay().showText(70)
                .text("The Radio Tower Base is the foundation of the tower")
                .pointAt(util.vector().blockSurface(base, Direction.WEST)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        show(scene, util, energy);
        scene.idle(10);
        Vec3 energyAt = util.vector().topOf(energy);
        // Both lines start at the same point on top of the energy block but end at x 4.5 and x
        // 11.5 on the base, so red and blue mark the two separate terminals. The text below points
        // at x 8.0, midway between them.
        cable(scene, net.createmod.ponder.api.PonderPalette.RED, energyAt, px(base, 4.5, 4.5, 4.5), 80);
        cable(scene, net.createmod.ponder.api.PonderPalette.BLUE, energyAt, px(base, 11.5, 4.5, 4.5), 80);
        scene.overlay().showText(70)
                .text("It needs power: wire + and - to Crafts & Additions with a wire spool")
                .pointAt(px(base, 8.0, 4.5, 4.5)).placeNearTarget();
        scene.idle(80);

        show(scene, util, radio);
        scene.idle(10);
        // The antenna wire ends at z 11.5, on the opposite side from the two power terminals at z
        // 4.5.
        cable(scene, net.createmod.ponder.api.PonderPalette.WHITE,
                px(radio, 13.75, 6.0, 14.5), px(base, 4.5, 4.5, 11.5), 80);
        scene.overlay().showText(70)
                .text("Connect the silver antenna port to a radio or computer")
                .pointAt(util.vector().topOf(radio)).placeNearTarget();
        scene.idle(80);

        // Mast bauen
        for (int y = 2; y <= 4; y++) {
            show(scene, util, util.grid().at(2, y, 2));
            scene.idle(6);
        }
        scene.overlay().showText(70)
                .text("Stack lattice segments on top - red or white. On the base they start out wide")
                .pointAt(util.vector().blockSurface(util.grid().at(2, 3, 2), Direction.WEST))
                .placeNearTarget().attachKeyFrame();
        scene.idle(80);
        scene.overlay().showText(60)
                .text("Every segment adds 300 blocks of range")
                .pointAt(util.vector().blockSurface(util.grid().at(2, 4, 2), Direction.WEST)).placeNearTarget();
        scene.idle(70);

        show(scene, util, util.grid().at(2, 5, 2));
        scene.idle(10);
        for (int y = 6; y <= 8; y++) {
            show(scene, util, util.grid().at(2, y, 2));
            scene.idle(6);
        }
        scene.overlay().showText(80)
                .text("Platforms count as a segment - above them the tower automatically gets one step narrower")
                .pointAt(util.vector().blockSurface(util.grid().at(2, 5, 2), Direction.WEST))
                .placeNearTarget().attachKeyFrame();
        scene.idle(90);

        // Layer 9 is a second separate reveal; the lamp text after the lights turn on points at
        // this layer.
        show(scene, util, util.grid().at(2, 9, 2));
        scene.idle(10);
        for (int y = 10; y <= 11; y++) {
            show(scene, util, util.grid().at(2, y, 2));
            scene.idle(6);
        }
        scene.overlay().showControls(util.vector().blockSurface(util.grid().at(2, 7, 2), Direction.WEST),
                Pointing.RIGHT, 50).rightClick().whileSneaking();
        scene.overlay().showText(70)
                .text("Sneak + right-click with an empty hand changes the width of a layer")
                .pointAt(util.vector().blockSurface(util.grid().at(2, 7, 2), Direction.WEST)).placeNearTarget();
        scene.idle(80);
        // Layers 12 and 13 are the mast pieces named in the text that follows, which points at
        // layer 13.
        for (int y = 12; y <= 13; y++) {
            show(scene, util, util.grid().at(2, y, 2));
            scene.idle(6);
        }
        scene.overlay().showText(70)
                .text("The antenna mast goes on top: each piece adds 600 blocks")
                .pointAt(util.vector().blockSurface(util.grid().at(2, 13, 2), Direction.WEST)).placeNearTarget()
                .attachKeyFrame();
        scene.idle(80);

        BlockPos light = util.grid().at(2, 14, 2);
        show(scene, util, light);
        scene.idle(10);
        scene.overlay().showText(60)
                .text("The warning light finishes the tower")
                .pointAt(util.vector().centerOf(light)).placeNearTarget();
        scene.idle(70);

        // Lichter an
        net.createmod.ponder.api.scene.Selection lit = util.select().fromTo(2, 2, 2, 2, 14, 2);
        // The ternary leaves a state untouched when the first check on LIT fails, so only blocks
        // whose state passes that check are set to lit. The others in the column come back
        // unchanged.
        scene.world().modifyBlocks(lit,
                s -> s.m_61138_(de.dalvalix.advanced_computer_technic.block.TowerPartBlock.LIT)
                        ? s.m_61124_(de.dalvalix.advanced_computer_technic.block.TowerPartBlock.LIT, true) : s,
                false);
        scene.world().modifyBlock(base,
                s -> s.m_61124_(DeviceBlock.POWERED, true), false);
        scene.overlay().showText(70)
                .text("When powered, the warning light and platform lamps turn on")
                .pointAt(util.vector().centerOf(util.grid().at(2, 9, 2))).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        scene.overlay().showText(80)
                .text("You can climb up the centre pole inside the tower - just like a ladder")
                .pointAt(util.vector().centerOf(util.grid().at(2, 3, 2))).placeNearTarget().attachKeyFrame();
        scene.idle(90);

        // The right-click hint sits on the base's north face, the same point the range text below
        // uses.
        scene.overlay().showControls(util.vector().blockSurface(base, Direction.NORTH), Pointing.DOWN, 50)
                .rightClick();
        scene.overlay().showText(80)
                .text("Right-click the base to see height and range (up to 8000 blocks)")
                .pointAt(util.vector().blockSurface(base, Direction.NORTH)).placeNearTarget();
        scene.idle(90);
        scene.markAsFinished();
    }

    // ---------- TV ----------

    private static TvFrame picture() {
        // The frame is built in steps that paint over earlier ones. After clear(11), row 0 is
        // filled 20 cells wide and the channel text is written over that band. Two text lines
        // follow at rows 3 and 5. The last four fills are each 4 wide at row 7, starting at x 2,
        // 6, 10 and 14, so they form one unbroken strip from x 2 to x 17 in four colour values.
        TvFrame frame = new TvFrame();
        frame.clear(11);
        frame.fill(0, 0, 20, 1, 1);
        frame.text(1, 0, "KANAL 1", 15, -1);
        frame.text(4, 3, "HALLO WELT!", 4, -1);
        frame.text(3, 5, "Create Power TV", 0, -1);
        frame.fill(2, 7, 4, 1, 14);
        frame.fill(6, 7, 4, 1, 5);
        frame.fill(10, 7, 4, 1, 3);
        frame.fill(14, 7, 4, 1, 2);
        return frame;
    }

    /**
     * The scene first wires the TV directly to the computer, then shows a second TV with no
     * picture, then feeds that second TV over the air through a radio.
     */
    public static void tv(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("tv", "The Television");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        BlockPos pc = util.grid().at(1, 1, 3);
        BlockPos tv = util.grid().at(2, 1, 1);
        BlockPos radio = util.grid().at(0, 1, 4);
        BlockPos far = util.grid().at(4, 1, 2);

        show(scene, util, pc);
        show(scene, util, tv);
        scene.idle(15);

        scene.overlay().showText(70)
                .text("The TV shows pictures a computer sends with tv.show()")
                .pointAt(util.vector().blockSurface(tv, Direction.NORTH)).placeNearTarget().attachKeyFrame();
        scene.idle(80);

        cable(scene, net.createmod.ponder.api.PonderPalette.OUTPUT,
                px(tv, 11.5, 9.0, 13.0), px(pc, 11.5, 11.0, 16.0), 90);
        TvFrame frame = picture();
        scene.world().modifyBlock(tv,
                s -> s.m_61124_(DeviceBlock.POWERED, true), false);
        // The TV is powered first and then given the frame, so it appears on with the picture
        // rather than off.
        scene.world().modifyBlockEntity(tv, TvBlockEntity.class, be -> be.showFrame(frame));
        scene.overlay().showText(70)
                .text("Wired to the computer's data port it gets the picture directly")
                .pointAt(px(tv, 11.5, 9.0, 13.0)).placeNearTarget();
        scene.idle(80);

        show(scene, util, far);
        scene.world().modifyBlock(far,
                s -> s.m_61124_(DeviceBlock.POWERED, true), false);
        scene.idle(10);
        scene.overlay().showText(60)
                .text("Without a signal it shows static")
                .pointAt(util.vector().blockSurface(far, Direction.NORTH)).placeNearTarget();
        scene.idle(70);

        show(scene, util, radio);
        scene.idle(10);
        cable(scene, net.createmod.ponder.api.PonderPalette.OUTPUT,
                px(radio, 10.5, 6.0, 14.5), px(pc, 11.5, 11.0, 16.0), 90);
        scene.overlay().showControls(util.vector().blockSurface(far, Direction.NORTH), Pointing.DOWN, 40)
                .rightClick();
        scene.overlay().showText(80)
                .text("It also works over the air: right-click the TV to tune it to the radio's frequency")
                .pointAt(util.vector().blockSurface(far, Direction.NORTH)).placeNearTarget().attachKeyFrame();
        // The frame arrives after 50 of the 80 ticks of text, with 40 more ticks of idle. The
        // picture therefore appears on the far TV while the tuning text is still shown, and the
        // two idles add up to 90 ticks.
        scene.idle(50);
        scene.world().modifyBlockEntity(far, TvBlockEntity.class, be -> be.showFrame(frame));
        scene.idle(40);
        scene.overlay().showText(80)
                .text("In code: tv.clear(), tv.text(x, y, \"Hello\", \"yellow\") and then tv.show()")
                .pointAt(util.vector().topOf(pc)).placeNearTarget();
        scene.idle(90);
        // Nothing follows this call; the final 90-tick idle above lets the code hint finish before
        // the scene ends.
        scene.markAsFinished();
    }
}
