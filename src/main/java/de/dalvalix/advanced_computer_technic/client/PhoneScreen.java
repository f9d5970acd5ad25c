/*
 * Draws a phone panel and turns clicks and typed keys into action packets for the block at the
 * view's position. The server-supplied view snapshot drives what is shown and which action the
 * green button sends. update swaps in a new snapshot, and the tick handler asks for one every ten
 * ticks. The dialled number lives only in the dial field: it is edited locally, and only the call
 * and Enter paths send it.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.PhonePackets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** Phone UI: dialer keypad, call buttons, contact book and call log. */
public class PhoneScreen extends Screen {
    /**
     * Prefix for translation keys; the title, book, book_empty, log and chat_hint texts append
     * their suffix.
     */
    private static final String KEY = "gui.advanced_computer_technic.phone.";
    /**
     * Keypad order, read row by row in a 3-wide grid; the same index maps to the same cell in both
     * drawing and click handling.
     */
    private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "*", "0", "#" };
    private static final int W = 250, H = 170;
    private PhonePackets.View view;
    private String dial = "";
    /**
     * refresh counts ticks between refresh requests.
     */
    private int left, top, refresh;

    public PhoneScreen(PhonePackets.View view) {
        super(Component.m_237115_(KEY + "title"));
        this.view = view;
    }

    /**
     * Replaces the whole snapshot; dial is kept, so a typed number survives updates.
     */
    public void update(PhonePackets.View next) { this.view = next; }
    public BlockPos getPos() { return view.pos(); }

    @Override protected void m_7856_() {
        // Centres the fixed 250x170 panel, e.g. a width of 480 gives left = 115.
        this.left = (this.f_96543_ - W) / 2;
        this.top = (this.f_96544_ - H) / 2;
    }

    @Override public boolean m_7043_() { return false; }

    @Override public void m_86600_() {
        // Every tenth tick resets the counter and sends action 3 with an empty value.
        if (++refresh >= 10) {
            refresh = 0;
            ModNetwork.sendToServer(new PhonePackets.Action(view.pos(), 3, ""));
        }
    }

    private void send(int action, String value) {
        ModNetwork.sendToServer(new PhonePackets.Action(view.pos(), action, value));
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        // phone chassis
        g.m_280509_(left, top, left + W, top + H, 0xFF1A1C20);
        g.m_280509_(left + 1, top + 1, left + W - 1, top + H - 1, 0xFF2C3036);
        // display
        g.m_280509_(left + 8, top + 8, left + 120, top + 44, 0xFF0E1A10);
        g.m_280509_(left + 9, top + 9, left + 119, top + 43, 0xFF9FC88A);
        // Any state other than the three named ones shows readiness or no signal, depending on
        // view.online().
        String state = switch (view.state()) {
            case "CALLING" -> "Wähle ...";
            case "RINGING" -> "Anruf!";
            case "CONNECTED" -> "Verbunden";
            default -> view.online() ? "Bereit" : "Kein Netz";
        };
        g.m_280056_(f_96547_, state, left + 12, top + 12, 0xFF1A2A18, false);
        // While idle, the line shows the typed number, or "Nr. " plus the own number if nothing is
        // typed; otherwise it shows the peer. It is cut to 12 characters and drawn at 1.4 scale.
        String line = view.state().equals("IDLE") ? (dial.isEmpty() ? "Nr. " + view.number() : dial) : view.peer();
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left + 12, top + 25, 0);
        g.m_280168_().m_85841_(1.4f, 1.4f, 1);
        g.m_280056_(f_96547_, line.length() > 12 ? line.substring(0, 12) : line, 0, 0, 0xFF0A140A,
                false);
        g.m_280168_().m_85849_();

        // keypad
        for (int i = 0; i < KEYS.length; i++) {
            // Index i goes to column i % 3 and row i / 3, e.g. "0" (i = 10) lands at left + 46,
            // top + 112; each key is 32x17 with a 1-pixel darker bottom edge.
            int kx = left + 10 + (i % 3) * 36, ky = top + 52 + (i / 3) * 20;
            boolean hot = mouseX >= kx && mouseY >= ky && mouseX < kx + 32 && mouseY < ky + 17;
            g.m_280509_(kx, ky, kx + 32, ky + 17, hot ? 0xFF6A7280 : 0xFF4A505A);
            g.m_280509_(kx, ky + 16, kx + 32, ky + 17, 0xFF22252A);
            g.m_280056_(f_96547_, KEYS[i], kx + 16 - f_96547_.m_92895_(KEYS[i]) / 2, ky + 5,
                    0xFFFFFFFF, false);
        }

        boolean ringing = view.state().equals("RINGING");
        boolean idle = view.state().equals("IDLE");
        // The green button's label and its click action both follow whether the view state is
        // RINGING.
        button(g, left + 10, top + 134, 52, 18, ringing ? "Annehmen" : "Anrufen",
                0xFF2E9A48, mouseX, mouseY);
        button(g, left + 66, top + 134, 52, 18, "Auflegen", 0xFFC03A3A, mouseX, mouseY);
        // The "<" marker is drawn only while idle with digits typed, though the click area at the
        // same spot works in any state.
        if (idle && !dial.isEmpty()) {
            g.m_280056_(f_96547_, "<", left + 108, top + 12, 0xFF1A2A18, false);
        }

        // contact book
        int bx = left + 128;
        g.m_280614_(f_96547_, Component.m_237115_(KEY + "book"), bx, top + 8, 0xFFD0D6E0, false);
        g.m_280509_(bx, top + 19, left + W - 8, top + 96, 0xFF1E2126);
        // Shows at most seven entries in 11-pixel rows, each cut to 18 characters, using the same
        // rectangles that the click handler tests.
        for (int i = 0; i < Math.min(7, view.book().size()); i++) {
            String entry = view.book().get(i);
            int ey = top + 21 + i * 11;
            boolean hot = mouseX >= bx && mouseY >= ey && mouseX < left + W - 8 && mouseY < ey + 11;
            if (hot) g.m_280509_(bx, ey, left + W - 8, ey + 11, 0xFF3C7FD6);
            g.m_280056_(f_96547_, entry.length() > 18 ? entry.substring(0, 18) : entry, bx + 3, ey + 2,
                    0xFFE6EAF0, false);
        }
        if (view.book().isEmpty()) {
            g.m_280614_(f_96547_, Component.m_237115_(KEY + "book_empty"), bx + 3, top + 23,
                    0xFF808890, false);
        }

        // log
        g.m_280614_(f_96547_, Component.m_237115_(KEY + "log"), bx, top + 102, 0xFFD0D6E0, false);
        for (int i = 0; i < Math.min(4, view.log().size()); i++) {
            // Reads the log from its end, so the newest of at most four entries comes first.
            String entry = view.log().get(view.log().size() - 1 - i);
            g.m_280056_(f_96547_, entry.length() > 20 ? entry.substring(0, 20) : entry, bx + 3,
                    top + 114 + i * 10, 0xFF9AA2AE, false);
        }
        // message
        if (!view.message().isEmpty()) {
            // The message is centred under the panel, outside its bounds.
            g.m_280056_(f_96547_, view.message(), left + (W - f_96547_.m_92895_(view.message())) / 2,
                    top + H + 4, 0xFFFFE070, true);
        }
        if (view.state().equals("CONNECTED")) {
            Component hint = Component.m_237115_(KEY + "chat_hint");
            g.m_280614_(f_96547_, hint, left + (W - f_96547_.m_92852_(hint)) / 2, top - 12, 0xFF80E090,
                    true);
        }
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private void button(GuiGraphics g, int x, int y, int w, int h, String text, int color, int mx, int my) {
        boolean hot = mx >= x && my >= y && mx < x + w && my < y + h;
        // The OR sets the 0x20 bit in each channel to brighten on hover, e.g. 0xFF2E9A48 becomes
        // 0xFF2EBA68.
        g.m_280509_(x, y, x + w, y + h, hot ? (color | 0xFF202020) : color);
        g.m_280056_(f_96547_, text, x + (w - f_96547_.m_92895_(text)) / 2, y + 5, 0xFFFFFFFF, false);
    }

    /**
     * Checks run in a fixed order: keypad, call row, contact book, backspace marker, then the
     * superclass; the first hit consumes the click.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        for (int i = 0; i < KEYS.length; i++) {
            int kx = left + 10 + (i % 3) * 36, ky = top + 52 + (i / 3) * 20;
            if (mx >= kx && my >= ky && mx < kx + 32 && my < ky + 17) {
                press(KEYS[i]);
                return true;
            }
        }
        if (my >= top + 134 && my < top + 152) {
            // While ringing this sends action 1 with an empty value; otherwise it sends action 0
            // with the typed number, even if that is empty.
            if (mx >= left + 10 && mx < left + 62) {
                if (view.state().equals("RINGING")) send(1, "");
                else send(0, dial);
                return true;
            }
            if (mx >= left + 66 && mx < left + 118) {
                // Hang-up sends action 2 and also clears the local number.
                send(2, "");
                dial = "";
                return true;
            }
        }
        int bx = left + 128;
        for (int i = 0; i < Math.min(7, view.book().size()); i++) {
            int ey = top + 21 + i * 11;
            if (mx >= bx && my >= ey && mx < left + W - 8 && my < ey + 11) {
                // Takes the entry's text up to its first space, bypassing the eight-character cap
                // that press enforces.
                dial = view.book().get(i).split(" ")[0];
                return true;
            }
        }
        if (mx >= left + 104 && mx < left + 120 && my >= top + 8 && my < top + 22 && !dial.isEmpty()) {
            dial = dial.substring(0, dial.length() - 1);
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    private void press(String key) {
        // A digit is appended only while fewer than 8 are typed, "*" clears the number, and "#"
        // leaves it unchanged; a sound plays in every case.
        if (key.matches("\\d") && dial.length() < 8) dial = dial + key;
        else if (key.equals("*")) dial = "";
        if (this.f_96541_ != null && f_96541_.f_91074_ != null) {
            // Pitch rises with the key's place in "1234567890", e.g. "5" gives 1.4; "*" and "#"
            // are not found there, giving 1.15.
            f_96541_.f_91074_.m_5496_(SoundEvents.f_12215_.m_203334_(), 0.4f,
                    1.2f + "1234567890".indexOf(key) * 0.05f);
        }
    }

    @Override public boolean m_5534_(char c, int modifiers) {
        // Typed digits go through press, so they get the same cap and sound as clicks.
        if (Character.isDigit(c)) {
            press(String.valueOf(c));
            return true;
        }
        return super.m_5534_(c, modifiers);
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // GLFW: backspace = 259, enter = 257, keypad enter = 335
        if (keyCode == 259 && !dial.isEmpty()) {
            dial = dial.substring(0, dial.length() - 1);
            return true;
        }
        if (keyCode == 257 || keyCode == 335) {
            // Unlike the green button, Enter sends the typed number along with action 1 while
            // ringing.
            send(view.state().equals("RINGING") ? 1 : 0, dial);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
