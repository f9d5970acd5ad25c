package de.dalvalix.advanced_computer_technic;

import static org.junit.jupiter.api.Assertions.*;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.registry.ModItems;
import host.Game;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ItemLike;

/** A fresh world for the radio tests: places and powers devices, presses widgets, reads the screen. */
final class RadioWorld {
    static Game game;

    static Game start() {
        game = Game.start();
        game.move(0.5, 64, 3.5);
        return game;
    }

    static <T> T place(ItemLike item, BlockPos pos, Class<T> type) {
        assertTrue(game.place(item, pos), "placed " + item);
        return type.cast(game.level.m_7702_(pos));
    }

    /** A radio at pos, fed from a generator when powered. */
    static RadioBlockEntity radio(BlockPos pos, boolean powered) {
        RadioBlockEntity radio = place(ModItems.RADIO.get(), pos, RadioBlockEntity.class);
        if (powered) radio.receive(10_000);
        return radio;
    }

    /** Clicks the open screen's widget with that label at its centre. */
    static void press(String label) {
        AbstractWidget w = game.screen().m_6702_().stream()
                .filter(x -> x.m_6035_().getString().equals(label)).findFirst().orElseThrow(() -> new AssertionError(label));
        game.screen().m_6375_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
        game.screen().m_6348_(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0, 0);
    }

    static void shift(boolean down) {
        if (down) game.minecraft.heldKeys.add(340);
        else game.minecraft.heldKeys.remove(340);
    }

    /** The text the open screen draws. */
    static List<String> shown() {
        return game.minecraft.render(0, 0, 0).strings();
    }

    private RadioWorld() {
    }
}
