/*
 * Draws a multiblock TV whose extent comes from BigTvBlock's Size: a cabinet, a back plate, two
 * legs and a status LED. While powered, it also fits the frame image or the fallback content into
 * the screen area. Wires are drawn before the block check, so they appear even when the state's
 * block is not a BigTvBlock.
 */
package de.dalvalix.advanced_computer_technic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.dalvalix.advanced_computer_technic.block.BigTvBlock;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.block.Multiblocks;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.Mesh;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.block.state.BlockState;

public class BigTvRenderer extends TvRenderer {
    /**
     * BORDER insets the screen from the cabinet edge; FRONT and BACK are the cabinet's depth range
     * in block units.
     */
    private static final float BORDER = 0.09f;
    private static final float FRONT = 0.375f, BACK = 0.5625f;

    public BigTvRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_6922_(TvBlockEntity be, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        renderWires(be, partial, pose, buffers, light, overlay);
        BlockState state = be.m_58900_();
        if (!(state.m_60734_() instanceof BigTvBlock)) return;
        Multiblocks.Size size = ((BigTvBlock) state.m_60734_()).getSize();
        float minX = -size.width() / 2, maxX = size.width() / 2 + 1;
        float h = size.height();

        pose.m_85836_();
        // Translate, rotate by rotation(state), then translate back, so the model turns about the
        // block centre in the horizontal plane.
        pose.m_85837_(0.5, 0, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(-rotation(state)));
        pose.m_85837_(-0.5, 0, -0.5);

        Mesh mesh = new Mesh(buffers, pose, light);
        TextureAtlasSprite dark = Mesh.sprite("minecraft:block/black_concrete");
        TextureAtlasSprite metal = Mesh.sprite("minecraft:block/gray_concrete");
        // Gehäuse + dunkler Rahmen vorn
        float bottom = 0.18f;
        mesh.box(minX, bottom, FRONT, maxX, h - 0.02f, BACK, dark);
        mesh.box(minX + 0.4f, bottom + 0.3f, BACK, maxX - 0.4f, h - 0.4f, BACK + 0.08f, metal);
        // Beine
        for (float x : new float[]{minX + 0.5f, maxX - 0.7f}) {
            mesh.box(x, 0, 0.2f, x + 0.2f, bottom, 0.8f, metal);
        }
        Mesh led = Mesh.bright(buffers, pose);
        // The LED colour follows the POWERED state property.
        led.color = state.m_61143_(BigTvBlock.POWERED) ? 0xFF40E060 : 0xFFE04040;
        led.box(0.45f, bottom + 0.02f, 0.365f, 0.55f, bottom + 0.05f, FRONT, Mesh.sprite("minecraft:block/white_concrete"));

        if (state.m_61143_(BigTvBlock.POWERED)) {
            // sw and sh are the screen size inside the border, from the cabinet's front box minus
            // BORDER on each side.
            float sw = maxX - minX - 2 * BORDER;
            float sh = h - 0.02f - bottom - 2 * BORDER;
            // Inhaltsfläche, die in den Bildschirm eingepasst wird
            float contentW = 120f, contentH = 81f;
            // The 120x81 content is scaled uniformly and centred. Example: sw 2.82 and sh 1.62
            // give scale min(0.0235, 0.02) = 0.02, content width 2.4, ox 0.21 and oy 0.
            float scale = Math.min(sw / contentW, sh / contentH);
            float ox = (sw - contentW * scale) / 2;
            float oy = (sh - contentH * scale) / 2;
            // The origin moves to the content's top-right corner just in front of the front face.
            // The 180° turn and the negative Y scale then make content units run rightward and
            // downward.
            pose.m_252880_(maxX - BORDER - ox, h - 0.02f - BORDER - oy, FRONT - 0.003f);
            pose.m_252781_(Axis.f_252436_.m_252977_(180));
            pose.m_85841_(scale, -scale, scale);
            TvFrame frame = be.getFrame();
            if (frame != null && frame.hasImage()) {
                // Images fill the whole screen area rather than the 120x81 box, so the centring
                // offset is undone and the full size is passed in content units.
                pose.m_252880_(-ox / scale, -oy / scale, 0);
                drawImage(pose, buffers, be.m_58899_(), frame, sw / scale, sh / scale);
            } else {
                drawContent(be, pose, buffers);
            }
        }
        // Matches the push before the rotation, so the caller's pose is restored.
        pose.m_85849_();
    }
}
