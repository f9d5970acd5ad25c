/*
 * Hands screen packets from the server to client screens. If a screen of the matching type for the
 * same block position is already open, it is updated in place; otherwise a new one is opened.
 */
package de.dalvalix.advanced_computer_technic.client;

import de.dalvalix.advanced_computer_technic.network.KeypadPacket;
import de.dalvalix.advanced_computer_technic.network.PhonePackets;
import de.dalvalix.advanced_computer_technic.network.RadioScreenPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public final class ClientPacketHandler {
    private ClientPacketHandler() {
    }

    public static void handlePhone(PhonePackets.View view) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof PhoneScreen phone && phone.getPos().equals(view.pos())) {
            phone.update(view);
        } else if (view.open()) {
            mc.m_91152_(new PhoneScreen(view));
        }
    }

    public static void handleKeypad(KeypadPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof KeypadScreen pad && pad.getPos().equals(packet.pos())) {
            pad.update(packet.setup(), packet.message());
        } else {
            // Keypad packets always open a screen, replacing whatever screen is showing, including
            // a keypad for another position.
            mc.m_91152_(new KeypadScreen(packet.pos(), packet.setup(), packet.message()));
        }
    }

    public static void radioScreen(RadioScreenPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof RadioScreen radio && radio.getPos().equals(packet.pos())) {
            radio.update(packet);
        } else if (packet.open()) {
            mc.m_91152_(new RadioScreen(packet));
        }
    }

    public static void openTuner(BlockPos pos, int frequency) {
        Minecraft.m_91087_().m_91152_(new TunerScreen(pos, frequency));
    }
}
