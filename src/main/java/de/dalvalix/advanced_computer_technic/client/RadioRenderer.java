/*
 * Renders the radio block, first drawing the inherited wire rendering and then, only when the
 * block is a powered DeviceBlock, two overlays. A red needle and a green numeric readout are drawn
 * in a frame turned to match the block's facing. Both come from the block entity's frequency.
 */
package de.dalvalix.advanced_computer_technic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.dalvalix.advanced_computer_technic.blockentity.RadioBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.DeviceBlock;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.Mesh;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.WireRenderer;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Radio: the shared wire renderer plus, when powered, a frequency needle and readout. */
public class RadioRenderer extends WireRenderer<RadioBlockEntity> {
    private static final float PX = 1f / 16f;

    public RadioRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_6922_(RadioBlockEntity radio, float partial, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        super.m_6922_(radio, partial, pose, buffer, light, overlay);

        BlockState state = radio.m_58900_();
        // Unpowered or foreign blocks keep just the wire rendering.
        if (!(state.m_60734_() instanceof DeviceBlock) || !state.m_61143_(DeviceBlock.POWERED)) {
            return;
        }
        Direction f = state.m_61143_(DeviceBlock.f_54117_);
        // Each facing maps to a quarter turn, and NORTH or anything else gets none. The frame is
        // pivoted about the block centre, so the overlays follow the model.
        int rot = switch (f) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-rot));
        pose.m_85837_(-0.5, 0, -0.5);

        // frequency needle on the dial strip
        double t = (radio.getFrequency() - 10) / 9989.0;
        float nx = (5 + 8.6f - (float) t * 11.2f) * PX;
        Mesh gm = Mesh.glowing(buffer, pose);
        gm.color = 0xFFE02020;
        gm.quadFront(nx, 5.8f * PX, nx + 0.025f, 8.2f * PX, 2.93f * PX, Mesh.sprite("rbmk_glow"));

        // frequency readout
        String txt = String.format(Locale.ROOT, "%.1f", radio.getFrequency() / 10.0);
        Font font = Minecraft.m_91087_().f_91062_;
        pose.m_85836_();
        pose.m_252880_(6.7f * PX, 3.9f * PX, 2.92f * PX);
        pose.m_252781_(Axis.f_252436_.m_252977_(180));
        // Shrinks the text to fit 4.4 pixels of width, capped at 0.325 per glyph unit; the
        // negative y scale flips it upright.
        float size = Math.min(4.4f / font.m_92895_(txt), 0.325f) * PX;
        pose.m_85841_(size, -size, size);
        font.m_271703_(txt, 0, 0, 0xFF5CFF6A, false, pose.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.NORMAL, 0, 0xF000F0);
        // Two pops match the two pushes, restoring the pose stack for the next renderer.
        pose.m_85849_();
        pose.m_85849_();
    }
}
