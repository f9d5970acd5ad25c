/*
 * Switches the client view to a Marker entity placed at a camera's position, and keeps it there
 * until a key press, the pause menu, death or a level change ends it. start fills the static
 * state, and every event handler checks it through eye, where null means the view is off. On each
 * client tick the player's own yaw and pitch are read as an offset from their values at start; the
 * offset is clamped, written back to the player and added to the camera's base rotation. While the
 * view is on, movement input is cleared, the hand and every overlay except chat are hidden, and a
 * viewfinder frame is drawn.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.network.CameraLivePacket;

import java.time.LocalTime;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.Input;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Live-Ansicht einer Kamera: die Sicht wechselt auf einen Marker an der Kameraposition, der Spieler
 * bleibt stehen (Eingaben werden geleert) und schwenkt die Kamera nur mit dem Blick.
 * Beenden per Taste oder Pause-Menü.
 */
@Mod.EventBusSubscriber(modid = "advanced_computer_technic", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CameraLiveView {
    /**
     * Largest yaw offset in degrees, either way, that the player's look can pan the camera from
     * its base yaw.
     */
    private static final float MAX_PAN = 75.0F;
    /**
     * Marker the view renders from; null means inactive, and each handler returns early on null.
     */
    private static Marker eye;
    private static String name = "";
    /**
     * Rotation sent by the camera packet; each tick's pan offsets are added to these.
     */
    private static float baseYaw;
    private static float basePitch;
    /**
     * Player rotation saved when the view first starts; it is the zero point for panning and is
     * restored by stop.
     */
    private static float playerYaw;
    private static float playerPitch;
    private static int ticks;

    private CameraLiveView() {
    }

    public static boolean isActive() {
        return eye != null;
    }

    public static void start(CameraLivePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            return;
        }
        // Kamera nur anzeigen, wenn sie innerhalb der Sichtweite liegt
        double view = mc.f_91066_.m_193772_() * 16.0;
        // Render distance times 16 gives a block range, compared squared with the squared
        // distance; a setting of 12 allows 192 blocks, so anything beyond 36864 is refused with a
        // red message.
        if (mc.f_91074_.m_20275_(packet.x(), packet.y(), packet.z()) > view * view) {
            mc.f_91074_.m_5661_(Component.m_237115_("message.advanced_computer_technic.camera_live.far")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        Marker e = EntityType.f_147036_.m_20615_(mc.f_91073_);
        if (e == null) {
            return;
        }
        e.m_7678_(packet.x(), packet.y(), packet.z(), packet.yaw(), packet.pitch());
        // Only the first start saves the player rotation, so switching from one camera straight to
        // another still restores the rotation from before any live view.
        if (eye == null) {
            playerYaw = mc.f_91074_.m_146908_();
            playerPitch = mc.f_91074_.m_146909_();
        }
        eye = e;
        name = packet.name();
        baseYaw = packet.yaw();
        basePitch = packet.pitch();
        ticks = 0;
        mc.m_91152_(null);
        mc.m_91118_(e);
    }

    public static void stop() {
        Minecraft mc = Minecraft.m_91087_();
        if (eye == null) {
            return;
        }
        // Cleared first so the handlers stop acting even when there is no player to switch back
        // to.
        eye = null;
        if (mc.f_91074_ != null) {
            // Kamera zurück auf den Spieler
            mc.m_91118_(mc.f_91074_);
            // Spielerblick auf den Stand vor der Live-Ansicht zurücksetzen
            mc.f_91074_.m_146922_(playerYaw);
            mc.f_91074_.m_146926_(playerPitch);
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || eye == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Ansicht beenden, wenn Spieler oder Welt fehlen, die Welt gewechselt hat oder der Spieler tot ist
        if (mc.f_91074_ == null || mc.f_91073_ == null || eye.m_9236_() != mc.f_91073_ || !mc.f_91074_.m_6084_()) {
            // The marker belongs to the level that was current at start, so after a level change
            // the two no longer match.
            eye = null;
            if (mc.f_91074_ != null) {
                mc.m_91118_(mc.f_91074_);
            }
            return;
        }
        ticks++;
        // Opening the pause menu ends the view and then clears that screen as well, leaving no
        // menu open.
        if (mc.f_91080_ instanceof PauseScreen) {
            stop();
            mc.m_91152_(null);
            return;
        }
        // Nach den ersten 5 Ticks beendet diese Taste die Ansicht
        if (ticks > 5 && mc.f_91066_.f_92090_.m_90857_()) {
            stop();
            return;
        }
        // Spielerkörper bleibt stehen, nur der Blick schwenkt die Kamera (begrenzt)
        float yaw = Mth.m_14036_(Mth.m_14177_(mc.f_91074_.m_146908_() - playerYaw), -MAX_PAN, MAX_PAN);
        // The yaw offset above is clamped to ±75 degrees: after a 100-degree turn it stays 75. The
        // pitch bounds are shifted by basePitch so the camera's own pitch stays within -45 to 85;
        // with basePitch 20 the offset may range from -65 to 65.
        float pitch = Mth.m_14036_(mc.f_91074_.m_146909_() - playerPitch, -45.0F - basePitch, 85.0F - basePitch);
        // Writing the clamped values back pins the player's look at the limit, so turning further
        // has no effect.
        mc.f_91074_.m_146922_(playerYaw + yaw);
        mc.f_91074_.m_146926_(playerPitch + pitch);
        // Vorherige Rotation mitführen, damit die Interpolation der Kamera stimmt
        eye.f_19859_ = eye.m_146908_();
        eye.f_19860_ = eye.m_146909_();
        eye.m_146922_(baseYaw + yaw);
        eye.m_146926_(basePitch + pitch);
    }

    @SubscribeEvent
    public static void onInput(MovementInputUpdateEvent event) {
        if (eye == null) {
            return;
        }
        // Alle Bewegungseingaben leeren, solange die Live-Ansicht aktiv ist
        Input in = event.getInput();
        in.f_108567_ = 0.0F;
        in.f_108566_ = 0.0F;
        in.f_108568_ = false;
        in.f_108569_ = false;
        in.f_108570_ = false;
        in.f_108571_ = false;
        in.f_108572_ = false;
        in.f_108573_ = false;
    }

    @SubscribeEvent
    public static void onHand(RenderHandEvent event) {
        // Hides the first-person hand while viewing through the marker.
        if (eye != null) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        // The chat panel is the only overlay left drawn, so chat stays readable while the rest of
        // the HUD is hidden.
        if (eye != null && event.getOverlay() != VanillaGuiOverlay.CHAT_PANEL.type()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        if (eye == null) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        int w = g.m_280182_();
        int h = g.m_280206_();
        int c = 0xC0FFFFFF;
        // Eckklammern wie in einem Kamerasucher
        int m = 12;
        // m is the margin from each screen edge and l the arm length; each corner is made of two
        // bars 2 pixels thick, one horizontal and one vertical.
        int l = 22;
        g.m_280509_(m, m, m + l, m + 2, c);
        g.m_280509_(m, m, m + 2, m + l, c);
        g.m_280509_(w - m - l, m, w - m, m + 2, c);
        g.m_280509_(w - m - 2, m, w - m, m + l, c);
        g.m_280509_(m, h - m - 2, m + l, h - m, c);
        g.m_280509_(m, h - m - l, m + 2, h - m, c);
        g.m_280509_(w - m - l, h - m - 2, w - m, h - m, c);
        g.m_280509_(w - m - 2, h - m - l, w - m, h - m, c);
        // Scanlines
        for (int y = 0; y < h; y += 3) {
            g.m_280509_(0, y, w, y + 1, 0x0C000000);
        }
        // blinkender roter REC-Punkt links oben
        boolean blink = (System.currentTimeMillis() / 600L) % 2L == 0L;
        // Dividing the millisecond clock by 600 flips its parity every 600 ms, so the dot is shown
        // for 600 ms and then hidden for 600 ms.
        if (blink) {
            g.m_280509_(m + 8, m + 9, m + 14, m + 15, 0xFFE02020);
        }
        g.m_280056_(mc.f_91062_, "REC", m + 18, m + 8, 0xFFFFFFFF, true);
        g.m_280056_(mc.f_91062_, name, m + 8, h - m - 18, 0xFFFFFFFF, true);
        String time = String.format("%02d:%02d:%02d", LocalTime.now().getHour(),
                LocalTime.now().getMinute(), LocalTime.now().getSecond());
        // Text is right-aligned by subtracting its width from the right margin; the hint below
        // uses the same rule.
        g.m_280056_(mc.f_91062_, time, w - m - 8 - mc.f_91062_.m_92895_(time), m + 8, 0xFFFFFFFF, true);
        Component hint = Component.m_237115_("message.advanced_computer_technic.camera_live.hint");
        g.m_280614_(mc.f_91062_, hint, w - m - 8 - mc.f_91062_.m_92852_(hint), h - m - 18, 0xFFD0D0D0, true);
    }
}
