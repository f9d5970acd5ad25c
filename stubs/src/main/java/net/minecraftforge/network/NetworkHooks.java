// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: only what the mod calls (see README).
package net.minecraftforge.network;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    /** The extra open data (the block position) of the last screen opened, as the client would read it. */
    public static BlockPos lastOpenData;

    /** Opens the provider's menu for the player; the position goes along as the extra open data. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        OptionalInt id = player.m_5893_(provider);
        if (id.isPresent()) {
            lastOpenData = pos;
            host.Game.menuOpened(player, provider, pos);
        }
    }
}
