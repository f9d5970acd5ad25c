/*
 * Relays each server chat message to every connected phone near the speaking player, passing the
 * raw text and the name string from m_7755_ to phone.say. Phones come from
 * TelephoneBlockEntity.all for the player's m_9236_ level. The chat event itself is not cancelled.
 */
package de.dalvalix.advanced_computer_technic.computer;

import de.dalvalix.advanced_computer_technic.blockentity.TelephoneBlockEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Gibt Chat-Nachrichten von Spielern in Hörweite eines verbundenen Telefons an das Telefon weiter. */
@Mod.EventBusSubscriber(modid = "advanced_computer_technic", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PhoneChat {
    private PhoneChat() {}

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // The limit of 25 is compared with a squared distance to the phone's block center, so the
        // reach is 5 blocks.
        double hearing = 25; // quadrierter Abstand
        for (TelephoneBlockEntity phone : TelephoneBlockEntity.all(player.m_9236_())) {
            // A player near several connected phones has the message relayed to each of them.
            if (phone.getState() == TelephoneBlockEntity.State.CONNECTED
                    && !phone.m_58901_()
                    && player.m_20275_(phone.m_58899_().m_123341_() + 0.5,
                    phone.m_58899_().m_123342_() + 0.5, phone.m_58899_().m_123343_() + 0.5) <= hearing) {
                phone.say(event.getRawText(), player.m_7755_().getString());
            }
        }
    }
}
