/*
 * Client-to-server request that sets the frequency on whichever tunable block sits at pos: a
 * frequency tuner, radio or TV, tested in that order. A request with no sender, where m_46749_ is
 * false for pos, or from farther than the distance check allows changes nothing but is still
 * marked handled.
 */
package de.dalvalix.advanced_computer_technic.network;

import de.dalvalix.advanced_computer_technic.blockentity.FrequencyTunerBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Client -&gt; server: set the frequency of a tuner, radio or TV. */
public record TunerSetPacket(BlockPos pos, int frequency) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(frequency);
    }

    public static TunerSetPacket decode(FriendlyByteBuf buf) {
        return new TunerSetPacket(buf.m_130135_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        // The level check runs before the block entity lookup. Distance is measured to
        // Vec3.m_82512_(pos) with m_20238_ and must be at most 64.
        if (player != null && player.m_9236_().m_46749_(pos) && player.m_20238_(Vec3.m_82512_(pos)) <= 64) {
            BlockEntity be = player.m_9236_().m_7702_(pos);
            if (be instanceof FrequencyTunerBlockEntity tuner) {
                tuner.setFrequency(frequency);
            } else if (be instanceof RadioBlockEntity radio) {
                radio.setFrequency(frequency);
            } else if (be instanceof TvBlockEntity tv) {
                tv.setFrequency(frequency);
            }
        }
        context.get().setPacketHandled(true);
    }
}
