// The example: what the game does for a player. Loads the mod, opens a world, places a radio and a TV,
// feeds them power, right-clicks the radio and sneak-clicks the TV, and prints what the player sees.
package host;

import de.dalvalix.advanced_computer_technic.client.RadioScreen;
import de.dalvalix.advanced_computer_technic.network.ModNetwork;
import de.dalvalix.advanced_computer_technic.network.RadioScreenPacket;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.blockentity.PoweredDeviceBlockEntity;
import java.util.Locale;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Game game = Game.start();
        Item radio = ForgeRegistries.ITEMS.getValue(new ResourceLocation(Loader.MOD_ID, "radio"));
        Item tv = ForgeRegistries.ITEMS.getValue(new ResourceLocation(Loader.MOD_ID, "tv"));
        BlockPos radioPos = new BlockPos(0, 64, 2);
        BlockPos tvPos = new BlockPos(2, 64, 2);

        game.move(1.5, 64, 0.5);
        game.look(Direction.SOUTH);
        System.out.println("Placed radio: " + game.place(radio, radioPos) + ", TV: " + game.place(tv, tvPos));

        // A generator wired to both devices: each tick it pushes energy into their buffers.
        for (int i = 0; i < 40; i++) {
            feed(game, radioPos);
            feed(game, tvPos);
            game.tick(1);
        }

        game.hold(ItemStack.f_41583_);
        game.sneak(false);
        game.use(radioPos);
        System.out.println("Open screen: " + (game.screen() == null ? "none" : game.screen().getClass().getSimpleName()
                + " \"" + game.screen().m_96636_().getString() + "\""));
        RadioScreenPacket state = lastRadioState();
        if (game.screen() instanceof RadioScreen && state != null) {
            System.out.println("  frequency: " + (state.frequency() < 0 ? "-"
                    : String.format(Locale.ROOT, "%.1f", state.frequency() / 10.0)));
            System.out.println("  power:     " + (state.powered() ? "on" : "off"));
            System.out.println("  range:     " + state.range() + " blocks (antenna: " + state.antenna() + ")");
            GuiGraphics g = game.minecraft.render(0, 0, 0.0F);
            System.out.println("  on screen: " + String.join(" | ", g.strings()));
        }
        game.closeScreen();

        game.sneak(true);
        game.use(tvPos);
        Component status = game.player.actionBarMessages.isEmpty() ? null
                : game.player.actionBarMessages.get(game.player.actionBarMessages.size() - 1);
        System.out.println("TV status: " + (status == null ? "(none)" : status.getString()));
        game.stop();
    }

    private static void feed(Game game, BlockPos pos) {
        if (game.level.m_7702_(pos) instanceof PoweredDeviceBlockEntity be) be.receive(1000);
    }

    private static RadioScreenPacket lastRadioState() {
        SimpleChannel ch = ModNetwork.CHANNEL;
        for (int i = ch.sent.size() - 1; i >= 0; i--) {
            if (ch.sent.get(i).decoded() instanceof RadioScreenPacket p) return p;
        }
        return null;
    }
}
