/*
 * Shows a numeric keypad for the block at pos, collects up to twelve digits and sends them to the
 * server in a KeypadPacket.Enter. Mouse clicks, digit characters, Enter and Backspace all go
 * through press, which edits code, sends it and plays a click. Rendering and click handling
 * compute key positions the same way, so both must change together. The server can push a new
 * setup flag and message through update, which also clears the typed digits.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.network.KeypadPacket;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Zahlenpad mit 12 Tasten (Reihen 1-3 / 4-6 / 7-9 / C-0-OK); die Eingabe wird maskiert angezeigt.
 * Tastatur-Eingabe geht genauso. Enter/OK schickt den Code an den Server.
 */
public class KeypadScreen extends Screen {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "OK"};
    private static final int W = 120;
    private static final int H = 150;

    private final BlockPos pos;
    /**
     * In setup mode the empty display asks for a new code, and the text is yellow instead of
     * green.
     */
    private boolean setup;
    /**
     * Shown centered below the panel; nothing is drawn when it is empty.
     */
    private String message;
    private String code = "";
    /**
     * Top-left corner of the panel, centered by m_7856_ from the screen size.
     */
    private int left;
    private int top;

    public KeypadScreen(BlockPos pos, boolean setup, String message) {
        super(Component.m_237115_("gui.advanced_computer_technic.keypad.title"));
        this.pos = pos;
        this.setup = setup;
        this.message = message;
    }

    public BlockPos getPos() {
        return pos;
    }

    public void update(boolean setup, String message) {
        this.setup = setup;
        this.message = message;
        this.code = "";
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - W) / 2;
        top = (f_96544_ - H) / 2;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280509_(left, top, left + W, top + H, 0xFF202226);
        g.m_280509_(left + 2, top + 2, left + W - 2, top + H - 2, 0xFF3A3E46);
        // Anzeige-Fenster
        g.m_280509_(left + 10, top + 10, left + W - 10, top + 30, 0xFF0A100A);
        String shown = code.isEmpty() ? (setup ? "NEUER CODE" : "CODE?") : "*".repeat(code.length());
        g.m_280056_(f_96547_, shown, left + (W - f_96547_.m_92895_(shown)) / 2, top + 16,
                setup ? 0xFFFFD040 : 0xFF60FF70, false);

        for (int i = 0; i < KEYS.length; i++) {
            // Keys form 3 columns 33 pixels apart and rows 24 pixels apart, each key 29 by 20,
            // leaving 4-pixel gaps; i = 10, the "0" key, gives column 1 and row 3, so left + 45
            // and top + 110.
            int kx = left + 12 + (i % 3) * 33;
            int ky = top + 38 + (i / 3) * 24;
            boolean hot = mouseX >= kx && mouseY >= ky && mouseX < kx + 29 && mouseY < ky + 20;
            int color = KEYS[i].equals("OK") ? 0xFF2E9A48
                    : KEYS[i].equals("C") ? 0xFFC03A3A : 0xFF5A606A;
            // Hovering ORs 0x20 into each channel; gray 0xFF5A606A becomes 0xFF7A606A.
            g.m_280509_(kx, ky, kx + 29, ky + 20, hot ? color | 0xFF202020 : color);
            g.m_280056_(f_96547_, KEYS[i], kx + 15 - f_96547_.m_92895_(KEYS[i]) / 2, ky + 6,
                    0xFFFFFFFF, false);
        }
        if (!message.isEmpty()) {
            g.m_280056_(f_96547_, message, (f_96543_ - f_96547_.m_92895_(message)) / 2, top + H + 6,
                    0xFFFFE070, true);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void press(String key) {
        switch (key) {
            case "C" -> code = "";
            case "OK" -> {
                // OK sends even an empty code and clears the entry right away, whatever the server
                // answers.
                ModNetwork.sendToServer(new KeypadPacket.Enter(pos, code));
                code = "";
            }
            default -> {
                // Digits after the twelfth are dropped silently.
                if (code.length() < 12) {
                    code += key;
                }
            }
        }
        // The click sound needs a client player; without one the key still takes effect.
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_5496_(SoundEvents.f_12215_.m_203334_(), 0.4F, 1.6F);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        for (int i = 0; i < KEYS.length; i++) {
            int kx = left + 12 + (i % 3) * 33;
            int ky = top + 38 + (i / 3) * 24;
            if (mx >= kx && my >= ky && mx < kx + 29 && my < ky + 20) {
                press(KEYS[i]);
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (Character.isDigit(c)) {
            press(String.valueOf(c));
            return true;
        }
        return super.m_5534_(c, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // Enter / KP-Enter
            press("OK");
            return true;
        }
        // Backspace clears the whole entry, like C, rather than only the last digit.
        if (keyCode == 259) { // Backspace
            press("C");
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
