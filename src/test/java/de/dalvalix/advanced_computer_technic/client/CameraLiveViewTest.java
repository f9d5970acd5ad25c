/*
 * Tests the client's live camera view that a computer opens for a player. A CameraLivePacket is
 * sent and the client's camera moves to a Marker at the camera's position. Walking input is
 * frozen, only chat plus REC, the camera name and a hint are drawn, and the player's own look pans
 * the camera within limits. Each test starts with the player at (0, 64, 0) and a look of 10 and 5,
 * which the view restores when it ends by key or pause. After each test, stop closes any view
 * still open.
 */
package de.dalvalix.advanced_computer_technic.client;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.network.CameraLivePacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.ComputerLinks;
import host.Game;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A computer shows a camera live; the client looks through it until the player leaves. */
class CameraLiveViewTest {
    Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        game.move(0, 64, 0);
        game.localPlayer.m_146922_(10);
        game.localPlayer.m_146926_(5);
    }

    @AfterEach
    void end() {
        CameraLiveView.stop();
    }

    private void show(double x, float yaw, float pitch, String name) {
        // Every camera here sits at height 70 and z 3, so only x changes its distance from the
        // player.
        ComputerLinks.devices.showCameraLive(game.player, new Vec3(x, 70, 3), yaw, pitch, name);
    }

    @Test
    void computerShowsCameraUntilTheKeyIsPressed() {
        show(20, 90, 10, "Hof");
        var sent = ModNetwork.CHANNEL.sent.get(ModNetwork.CHANNEL.sent.size() - 1);
        // The packet carries the position, yaw, pitch and name exactly as passed to
        // showCameraLive.
        assertEquals(new CameraLivePacket(20, 70, 3, 90, 10, "Hof"), sent.decoded());
        assertTrue(CameraLiveView.isActive());
        Entity eye = game.minecraft.m_91288_();
        assertInstanceOf(Marker.class, eye);
        assertEquals(List.of(20.0, 70.0, 3.0), List.of(eye.m_20185_(), eye.m_20186_(), eye.m_20189_()));
        // The view entity starts at the camera's own yaw, not the player's.
        assertEquals(90, eye.m_146908_());

        // walking keys are held, but the player stays put
        game.minecraft.f_91066_.f_92085_.m_7249_(true);
        game.tick(1);
        Input in = game.localPlayer.f_108618_;
        assertEquals(0, in.f_108567_);
        assertFalse(in.f_108568_);

        GuiGraphics g = game.minecraft.render(0, 0, 0);
        assertFalse(game.minecraft.handRendered);
        // Only the chat overlay is drawn, and the hand stays hidden while looking through the
        // camera.
        assertEquals(List.of(VanillaGuiOverlay.CHAT_PANEL.type()), game.minecraft.overlaysRendered);
        assertTrue(g.strings().containsAll(List.of("REC", "Hof",
                "Live camera view - press the key again to leave")), g.strings().toString());

        // the player's look pans the camera
        game.localPlayer.m_146922_(30);
        game.tick(1);
        // Panning is relative: the player turned from 10 to 30, so the camera turns 20 degrees
        // from its base of 90, to 110.
        assertEquals(110, eye.m_146908_());

        // the key ends the view only after 5 ticks
        game.minecraft.f_91066_.f_92090_.m_7249_(true);
        game.tick(3);
        assertTrue(CameraLiveView.isActive());
        game.tick(1);
        // Three ticks after the key the view is still on; the fourth ends it, gives the camera
        // back to the player and restores the look of 10 and 5.
        assertFalse(CameraLiveView.isActive());
        assertSame(game.localPlayer, game.minecraft.m_91288_());
        assertEquals(10, game.localPlayer.m_146908_());
        assertEquals(5, game.localPlayer.m_146909_());
        game.minecraft.render(0, 0, 0);
        assertTrue(game.minecraft.handRendered);
    }

    @Test
    void cameraBeyondViewDistanceIsRefused() {
        game.minecraft.f_91066_.renderDistance = 2; // 32 blocks
        show(33, 0, 0, "Weit");
        // A camera 33 blocks away along x is past the 32-block limit and is refused with a red
        // action-bar message; at 31 blocks it is accepted.
        assertFalse(CameraLiveView.isActive());
        assertSame(game.localPlayer, game.minecraft.m_91288_());
        var msg = game.localPlayer.actionBarMessages.get(0);
        assertEquals("The camera is beyond your view distance", msg.getString());
        assertEquals(ChatFormatting.RED.getColor(), msg.getColor());
        show(31, 0, 0, "Nah");
        assertTrue(CameraLiveView.isActive());
    }

    @Test
    void panningIsLimited() {
        show(5, 0, 30, "A");
        Entity eye = game.minecraft.m_91288_();
        game.localPlayer.m_146922_(10 + 200); // wraps to -160, limited to -75
        game.localPlayer.m_146926_(5 + 80);   // basePitch 30 allows at most +55
        game.tick(1);
        // Yaw offset 200 wraps to -160 and is cut to -75, and pitch offset 80 is cut to 55, giving
        // 30 + 55 = 85. The player's look is pulled back to match: 10 - 75 = -65 and 5 + 55 = 60.
        assertEquals(-75, eye.m_146908_(), 1e-4);
        assertEquals(85, eye.m_146909_(), 1e-4);
        assertEquals(10 - 75, game.localPlayer.m_146908_(), 1e-4);
        assertEquals(5 + 55, game.localPlayer.m_146909_(), 1e-4);
        game.localPlayer.m_146926_(-90);      // at least -75
        game.tick(1);
        // Pitch -90 is 95 below the starting 5; limited to 75, the camera ends at 30 - 75 = -45.
        assertEquals(-45, eye.m_146909_(), 1e-4);
    }

    @Test
    void switchingCamerasKeepsTheFirstLookAndPauseEnds() {
        show(5, 0, 0, "A");
        game.localPlayer.m_146922_(40);
        game.tick(1);
        // Switching keeps the first look as the reference: the player turned from 10 to 40, so one
        // tick after B the 30-degree offset puts the camera at 180 + 30 = 210.
        show(6, 180, 0, "B");
        Entity eye = game.minecraft.m_91288_();
        assertEquals(180, eye.m_146908_());
        game.tick(1);
        assertEquals(180 + 30, eye.m_146908_(), 1e-4);
        game.openScreen(new PauseScreen(true));
        game.tick(1);
        // Opening the pause screen ends the view, closes the screen and restores the player's yaw
        // to 10.
        assertFalse(CameraLiveView.isActive());
        assertNull(game.screen());
        assertEquals(10, game.localPlayer.m_146908_());
    }

    @Test
    void viewEndsWithoutRestoringWhenThePlayerDies() {
        show(5, 0, 0, "A");
        game.localPlayer.m_146922_(40);
        game.localPlayer.m_146870_();
        game.tick(1);
        assertFalse(CameraLiveView.isActive());
        assertSame(game.localPlayer, game.minecraft.m_91288_());
        // After the player dies, the view ends but the look is left at 40 instead of going back to
        // the saved 10.
        assertEquals(40, game.localPlayer.m_146908_());
    }
}
