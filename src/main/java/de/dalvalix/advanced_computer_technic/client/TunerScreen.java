/*
 * Client-side tuner panel editing one block's frequency, held as integer tenths of a MHz. Step
 * buttons and the text box both go through change(), which clamps to the tuner's MIN..MAX range,
 * rewrites the box text and sends a TunerSetPacket for the stored position. Typed values apply
 * only through the apply button or Enter while the box has focus, and drawing shows the current
 * frequency at double size in the middle.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.TunerSetPacket;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.TerminalRenderer;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Frequency tuner with step buttons and direct MHz input. */
public class TunerScreen extends Screen {

    private static final String KEY = "gui.advanced_computer_technic.tuner.";
    private static final int W = 220;
    private static final int H = 120;

    private final BlockPos pos;
    private int frequency;
    private EditBox input;

    public TunerScreen(BlockPos pos, int frequency) {
        super(Component.m_237115_(KEY + "title"));
        this.pos = pos;
        this.frequency = frequency;
    }

    private int left() { return (f_96543_ - W) / 2; }

    private int top() { return (f_96544_ - H) / 2; }

    @Override
    protected void m_7856_() {
        int x = left();
        int y = top();
        // Steps are tenths, so -100 is the "-10" MHz button.
        int[] steps = {-100, -10, -1, 1, 10, 100};
        String[] labels = {"-10", "-1", "-0.1", "+0.1", "+1", "+10"};
        for (int i = 0; i < steps.length; i++) {
            int step = steps[i];
            m_142416_(Button.m_253074_(Component.m_237113_(labels[i]),
                            b -> change(frequency + step))
                    .m_252987_(x + 10 + i * 34, y + 58, 32, 18).m_253136_());
        }
        input = new EditBox(f_96547_, x + 10, y + 86, 100, 18,
                Component.m_237115_(KEY + "input"));
        // Six characters fit values such as "1234.5".
        input.m_94199_(6);
        input.m_94144_(format(frequency));
        m_142416_(input);
        m_142416_(Button.m_253074_(Component.m_237115_(KEY + "apply"), b -> applyInput())
                .m_252987_(x + 114, y + 86, 96, 18).m_253136_());
    }

    private static String format(int tenths) {
        return String.format(Locale.ROOT, "%.1f", tenths / 10.0);
    }

    private void change(int value) {
        // Input outside the range is clamped, and the box shows the clamped value.
        frequency = Math.max(FrequencyTunerBlockEntity.MIN, Math.min(FrequencyTunerBlockEntity.MAX, value));
        input.m_94144_(format(frequency));
        ModNetwork.sendToServer(new TunerSetPacket(pos, frequency));
    }

    private void applyInput() {
        try {
            // A comma counts as decimal mark: "87,5" parses to 87.5 and becomes 875 tenths.
            double mhz = Double.parseDouble(input.m_94155_().trim().replace(',', '.'));
            change((int) Math.round(mhz * 10));
        } catch (NumberFormatException e) {
            // Unparseable text is replaced by the current frequency and nothing is sent.
            input.m_94144_(format(frequency));
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter
        if (keyCode == 257 || keyCode == 335) {
            // Enter applies only while the box has focus; otherwise it goes to the default
            // handling.
            if (input.m_93696_()) {
                applyInput();
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Keeps the game running while the screen is open.
     */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = left();
        int y = top();
        TerminalRenderer.frame(graphics, x, y, x + W, y + H);
        graphics.m_280614_(f_96547_, f_96539_, x + 8, y + 7, 0xFF404040, false);

        graphics.m_280509_(x + 10, y + 20, x + W - 10, y + 52, 0xFF101410);
        graphics.m_280509_(x + 11, y + 21, x + W - 11, y + 51, 0xFF0B2A12);
        String display = format(frequency) + " MHz";
        graphics.m_280168_().m_85836_();
        // Origin at the panel's horizontal centre; the text is then drawn at double size.
        graphics.m_280168_().m_252880_(x + W / 2f, y + 29, 0);
        graphics.m_280168_().m_85841_(2f, 2f, 1f);
        // Shifting left by half the text width in scaled space centres the frequency on the panel.
        graphics.m_280056_(f_96547_, display, -f_96547_.m_92895_(display) / 2, 0, 0xFF5CFF6A, false);
        graphics.m_280168_().m_85849_();

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
