/*
 * Client-side receiver panel that mirrors a server-sent RadioScreenPacket and turns each user
 * action into a RadioActionPacket for the block at that packet's position. Frequencies are integer
 * tenths of a MHz and are clamped to the tuner's MIN..MAX range before sending. The local
 * frequency field can run ahead of the packet: a drag on the scale changes it locally and sends
 * only on release, and update() leaves it alone while a drag is active. update() also relabels the
 * preset buttons and starts a 60-tick status message that tick counts down, while drawing reads
 * everything else from the latest packet.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.RadioActionPacket;
import de.dalvalix.advanced_computer_technic.network.RadioScreenPacket;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.HbmPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/** Receiver console: frequency, scanning, live reception quality, six presets, volume. */
public class RadioScreen extends Screen {

    /**
     * Prefix for every translation key used on this screen.
     */
    private static final String KEY = "gui.advanced_computer_technic.radio.";
    private static final int W = 300;
    private static final int H = 200;
    /**
     * Width of the visible scale window in tenths of a MHz: 200 means 20 MHz, centred on the
     * current frequency.
     */
    private static final int SPAN = 200;

    /**
     * Replaced whole by each update; presets, power, volume and station data are read from it when
     * drawing or clicking.
     */
    private RadioScreenPacket state;
    private int frequency;
    private String message = "";
    /**
     * Ticks left before message is cleared; set to 60 whenever a packet carries a non-empty
     * message.
     */
    private int messageTicks;

    private final List<HbmPanel.PanelButton> presetButtons = new ArrayList<>();

    /**
     * Drag state: dragStart is the x where the press began, dragFrequency the frequency at that
     * moment, and dragMoved turns true once the pointer has moved more than 2 px.
     */
    private boolean dragging;
    private double dragStart;
    private int dragFrequency;
    private boolean dragMoved;

    public RadioScreen(RadioScreenPacket packet) {
        super(Component.m_237115_(KEY + "title"));
        this.state = packet;
        this.frequency = packet.frequency();
    }

    public BlockPos getPos() { return state.pos(); }

    public void update(RadioScreenPacket packet) {
        this.state = packet;
        // Keeps an in-progress drag from being overwritten by server state.
        if (!dragging) frequency = packet.frequency();
        if (!packet.message().isEmpty()) {
            message = packet.message();
            messageTicks = 60;
        }
        // Before the buttons exist the preset list is empty, so this call changes nothing then.
        refreshPresets();
    }

    /**
     * Centres the panel in the screen width and height.
     */
    private int left() { return (f_96543_ - W) / 2; }

    private int top() { return (f_96544_ - H) / 2; }

    private void send(int action, int value) {
        ModNetwork.sendToServer(new RadioActionPacket(state.pos(), action, value));
    }

    private void tune(int value) {
        // Clamps before sending, so a step past the end lands exactly on MIN or MAX.
        frequency = Math.max(FrequencyTunerBlockEntity.MIN, Math.min(FrequencyTunerBlockEntity.MAX, value));
        send(RadioActionPacket.SET_FREQUENCY, frequency);
    }

    /**
     * Example: 875 tenths gives "87.5"; Locale.ROOT keeps the dot as decimal mark.
     */
    private static String mhz(int tenths) {
        return String.format(Locale.ROOT, "%.1f", tenths / 10.0);
    }

    @Override
    protected void m_7856_() {
        int x = left();
        int y = top();
        int bx = x + 14;
        int by = y + 108;

        // Scan requests carry no value; the server side decides the new frequency.
        m_142416_(new HbmPanel.PanelButton(bx, by, 40, 18,
                Component.m_237113_("◀◀"), 0xFF46FF78, false,
                btn -> send(RadioActionPacket.SCAN_DOWN, 0)));
        // Steps are in tenths, so -10 matches the "-1" MHz label.
        int[] steps = {-10, -1, 1, 10};
        String[] labels = {"-1", "-0.1", "+0.1", "+1"};
        for (int i = 0; i < steps.length; i++) {
            // Copied into a local so the button lambda captures this step and not the loop
            // counter.
            int step = steps[i];
            m_142416_(new HbmPanel.PanelButton(bx + 44 + i * 46, by, 42, 18,
                    Component.m_237113_(labels[i]), 0, false,
                    btn -> tune(frequency + step)));
        }
        m_142416_(new HbmPanel.PanelButton(bx + 228, by, 44, 18,
                Component.m_237113_("▶▶"), 0xFF46FF78, false,
                btn -> send(RadioActionPacket.SCAN_UP, 0)));

        presetButtons.clear();
        for (int i = 0; i < RadioScreenPacket.PRESETS; i++) {
            int index = i;
            // Shift-click stores the current frequency, a plain click recalls the preset
            HbmPanel.PanelButton button = new HbmPanel.PanelButton(bx + i * 46, y + 132, 42, 18,
                    Component.m_237119_(), 0xFFFFC040, false, btn -> {
                // Negative preset values mark empty slots, so a plain click on one sends nothing.
                if (m_96638_()) send(RadioActionPacket.SAVE_PRESET, index);
                else if (state.presets()[index] >= 0) tune(state.presets()[index]);
            });
            // Kept so refreshPresets can relabel them; they start with empty text, filled by the
            // call below.
            presetButtons.add(m_142416_(button));
        }
        refreshPresets();

        // Slider position runs 0..1, so a volume of 40 starts it at 0.4.
        m_142416_(new AbstractSliderButton(bx, y + 156, 272, 16,
                Component.m_237119_(), state.volume() / 100.0) {
            {
                // Sets the label at creation so it shows before the slider is first moved.
                m_5695_();
            }

            @Override
            protected void m_5695_() {
                m_93666_(Component.m_237110_(KEY + "volume", Math.round(f_93577_ * 100)));
            }

            @Override
            protected void m_5697_() {
                // Sends the rounded percentage, 0..100, each time the slider applies a new value.
                send(RadioActionPacket.VOLUME, (int) Math.round(f_93577_ * 100));
            }
        });
    }

    private void refreshPresets() {
        for (int i = 0; i < presetButtons.size(); i++) {
            // Indexes the packet's presets by button index, so the array must hold at least as
            // many entries as there are buttons.
            int f = state.presets()[i];
            presetButtons.get(i).m_93666_(Component.m_237113_(
                    (i + 1) + ": " + (f < 0 ? "—" : mhz(f))));
        }
    }

    @Override
    public void m_86600_() {
        // Counts down only while positive and clears the message when it reaches zero.
        if (messageTicks > 0 && --messageTicks == 0) message = "";
    }

    /**
     * The scale is 272 px wide (W minus 14 on each side) and 44 px high.
     */
    private int scaleX0() { return left() + 14; }

    private int scaleX1() { return left() + W - 14; }

    private int scaleY0() { return top() + 18; }

    private int scaleY1() { return top() + 62; }

    private boolean overScale(double mx, double my) {
        return mx >= scaleX0() && mx < scaleX1() && my >= scaleY0() && my < scaleY1();
    }

    private int frequencyAt(double mx) {
        // Example: at frequency 1000, a release at the middle gives share 0.5 and 1000; at the
        // left edge share 0 gives 900.
        double share = (mx - scaleX0()) / (scaleX1() - scaleX0());
        return (int) Math.round(frequency - SPAN / 2.0 + share * SPAN);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // A left press on the scale starts a drag; returning true keeps it from reaching the
        // widgets.
        if (button == 0 && overScale(mx, my)) {
            dragging = true;
            dragStart = mx;
            dragFrequency = frequency;
            return true;
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (dragging) {
            // 200 tenths over 272 px is about 0.735 tenths per pixel.
            double perPixel = SPAN / (double) (scaleX1() - scaleX0());
            // The minus makes the scale follow the cursor: dragging 136 px right from 1000 gives
            // 900.
            int f = (int) Math.round(dragFrequency - (mx - dragStart) * perPixel);
            if (Math.abs(mx - dragStart) > 2) dragMoved = true;
            // Only the local value changes while dragging; nothing is sent until release.
            frequency = Math.max(FrequencyTunerBlockEntity.MIN, Math.min(FrequencyTunerBlockEntity.MAX, f));
            return true;
        }
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (dragging) {
            dragging = false;
            // A click without dragging jumps to the frequency under the cursor
            tune(dragMoved ? frequency : frequencyAt(mx));
            // Reset so the next press starts out as a plain click.
            dragMoved = false;
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Scrolling also works anywhere in the upper 100 px of the panel, which covers the
        // frequency display.
        if (overScale(mx, my) || my < top() + 100) {
            // signum makes any scroll amount one step: 1 MHz with shift held, otherwise 0.1 MHz.
            tune(frequency + (int) Math.signum(delta) * (m_96638_() ? 10 : 1));
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    /**
     * Keeps the game running while the screen is open.
     */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int x = left();
        int y = top();
        // Layered fills draw the outer frame, the body, then the dark inner face with a gold top
        // edge.
        g.m_280509_(x, y, x + W, y + H, 0xFF3A2414);
        g.m_280509_(x + 2, y + 2, x + W - 2, y + H - 2, 0xFF5A3820);
        // Every third row gets a translucent dark stripe.
        for (int i = 0; i < H - 4; i += 3)
            g.m_280509_(x + 2, y + 2 + i, x + W - 2, y + 3 + i, 0x22000000);
        g.m_280509_(x + 6, y + 6, x + W - 6, y + H - 6, 0xFF2C2E30);
        g.m_280509_(x + 6, y + 6, x + W - 6, y + 7, 0xFFC8A040);
        g.m_280614_(f_96547_, f_96539_, x + 12, y + 8, 0xFFE8D8B0, false);

        boolean on = state.powered();
        // Power lamp: bright red when powered, dark red otherwise.
        g.m_280509_(x + W - 20, y + 9, x + W - 13, y + 15, on ? 0xFFFF5040 : 0xFF401010);
        renderScale(g, on);

        int dy = y + 68;
        HbmPanel.inset(g, x + 14, dy, x + 160, dy + 34, 0xFF0A1A0E);
        String display = mhz(frequency) + " MHz";
        // Push, translate and scale draw the frequency at double size from (x+22, dy+8); pop
        // restores the pose.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x + 22, dy + 8, 0);
        g.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
        g.m_280056_(f_96547_, display, 0, 0,
                on ? 0xFF46FF78 : 0xFF1C3A22, false);
        g.m_280168_().m_85849_();
        // Example: 2 stations, nearest 10, range 40 gives 1 + 2 + 1 = 4 bars, since 10 is under
        // half the range; the result is capped at 5.
        int bars = state.stations() <= 0 ? 0
                : Math.min(5, 1 + state.stations() + (state.nearest() >= 0 && state.nearest() < state.range() / 2 ? 1 : 0));
        for (int i = 0; i < 5; i++) {
            int h = 4 + i * 4;
            int bx = x + 136 + i * 4;
            g.m_280509_(bx, dy + 30 - h, bx + 3, dy + 30,
                    on && i < bars ? 0xFF46FF78 : 0xFF1C3A22);
        }

        HbmPanel.inset(g, x + 166, dy, x + W - 14, dy + 34, 0xFF14181C);
        int ty = dy + 4;
        g.m_280614_(f_96547_, Component.m_237110_(KEY + "antenna", state.antenna()),
                x + 170, ty, 0xFFC8CCD0, false);
        g.m_280614_(f_96547_, Component.m_237110_(KEY + "range", state.range()),
                x + 170, ty + 10, 0xFFC8CCD0, false);
        Component stations = state.stations() <= 0
                ? Component.m_237115_(KEY + "stations_none")
                : Component.m_237110_(KEY + "stations", state.stations(), state.nearest());
        // Thresholds are in tenths: below 300 (30.0 MHz) is SW, below 3000 (300.0 MHz) VHF, the
        // rest UHF.
        String band = frequency < 300 ? "band_sw" : frequency < 3000 ? "band_vhf" : "band_uhf";
        g.m_280614_(f_96547_, Component.m_237115_(KEY + band),
                x + 22, dy + 26, on ? 0xFF22A048 : 0xFF1C3A22, false);
        if (state.stations() > 0 && state.range() > 0) {
            // Quality falls with the square of distance over range: nearest 20 at range 40 gives 1
            // - 0.25 = 0.75, shown as 75% in green.
            double q = Math.max(0, 1.0 - Math.pow(state.nearest() / (double) state.range(), 2));
            g.m_280614_(f_96547_, Component.m_237110_(KEY + "signal", Math.round(q * 100)),
                    x + 64, dy + 26, q >= 0.6 ? 0xFF46FF78 : q >= 0.3 ? 0xFFE0C040 : 0xFFFF5040, false);
        }
        g.m_280614_(f_96547_, stations, x + 170, ty + 20,
                state.stations() > 0 ? 0xFF46FF78 : 0xFF8A8E92, false);

        g.m_280614_(f_96547_, Component.m_237115_(KEY + "presets"), x + 14, y + 123, 0xFFB8A880, false);

        // A status message is used as a translation key; otherwise the footer shows power state
        // and computer count.
        Component footer = !message.isEmpty() ? Component.m_237115_(message)
                : Component.m_237110_(KEY + "footer",
                on ? Component.m_237115_(KEY + "on") : Component.m_237115_(KEY + "off"),
                state.computers());
        g.m_280614_(f_96547_, footer, x + 14, y + H - 22,
                message.isEmpty() ? 0xFF9A9EA2 : 0xFFFFD060, false);

        // Widgets are drawn last, on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderScale(GuiGraphics g, boolean on) {
        int x0 = scaleX0(), x1 = scaleX1();
        int y0 = scaleY0(), y1 = scaleY1();
        g.m_280509_(x0 - 2, y0 - 2, x1 + 2, y1 + 2, 0xFF141414);
        g.m_280509_(x0, y0, x1, y1, on ? 0xFFE8D6A0 : 0xFF8A806A);
        // Example: frequency 1000 shows 900..1100.
        int start = frequency - SPAN / 2;
        double perTenth = (x1 - x0) / (double) SPAN;
        // Starts at start rounded to a multiple of 5; for start 903 the loop begins at 900, which
        // the next line skips, so 905 is the first tick.
        for (int f = (start / 5) * 5; f <= start + SPAN; f += 5) {
            if (f < start) continue;
            int px = x0 + (int) Math.round((f - start) * perTenth);
            // Major ticks every 2 MHz, mid ticks every 1 MHz, minor every 0.5 MHz.
            boolean major = f % 20 == 0;
            boolean mid = f % 10 == 0;
            int h = major ? 14 : mid ? 9 : 5;
            g.m_280509_(px, y1 - h - 2, px + 1, y1 - 2, 0xFF3A2A1A);
            // Labels are whole MHz (f / 10) and only inside the tunable range, so ticks past
            // either end stay unnumbered.
            if (major && f >= FrequencyTunerBlockEntity.MIN && f <= FrequencyTunerBlockEntity.MAX) {
                String label = String.valueOf(f / 10);
                g.m_280056_(f_96547_, label,
                        px - f_96547_.m_92895_(label) / 2, y0 + 6, 0xFF3A2A1A, false);
            }
        }
        // Preset markers are drawn only for set presets inside the visible 20 MHz window.
        for (int p : state.presets()) {
            if (p < 0 || p < start || p > start + SPAN) continue;
            int px = x0 + (int) Math.round((p - start) * perTenth);
            g.m_280509_(px - 1, y0 + 1, px + 2, y0 + 4, 0xFFC08020);
        }
        // The centre of the window is the current frequency, since start is frequency minus half
        // the span.
        int cx = (x0 + x1) / 2;
        g.m_280509_(cx - 1, y0 + 1, cx + 1, y1 - 1, 0xFFD02020);
        // Thin translucent highlight along the top edge of the scale.
        g.m_280509_(x0, y0, x1, y0 + 1, 0x40FFFFFF);
    }
}
