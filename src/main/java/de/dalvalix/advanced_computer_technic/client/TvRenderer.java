package de.dalvalix.advanced_computer_technic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import de.dalvalix.advanced_computer_technic.block.TvBlock;
import de.dalvalix.advanced_computer_technic.blockentity.TvBlockEntity;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.PixelDisplay;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.client.WireRenderer;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.Terminal;
import de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer.TvFrame;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Draws the tuned {@link TvFrame} on the TV screen of a powered TV. Per cell:
 * the background square in the cell's bg colour and the char centered in the
 * fg colour; image frames are drawn as a textured quad instead. Without a
 * signal: noise plus "KEIN SIGNAL" and the tuned frequency.
 */
public class TvRenderer extends WireRenderer<TvBlockEntity>
{
    // Top-left corner of the screen area in block units, before rotation.
    private static final float SCREEN_LEFT = 0.9375f;
    /**
     * 120 screen pixels times SCALE give 0.875 block units of width; 81 pixels give about 0.59.
     */
    private static final float SCREEN_TOP  = 0.8578125f;
    private static final float SCREEN_Z    = 0.4355f;
    // Display cells in screen pixels (20x9 cells -> 120x81 pixels).
    private static final int CELL_W = 6, CELL_H = 9;
    private static final int COLS = 20, ROWS = 9;

    /** Block units per screen pixel. */
    private static final float SCALE = 0.0072916667f;

    protected final Font font;

    public TvRenderer(BlockEntityRendererProvider.Context context)
    {
        super(context);
        this.font = context.m_173586_();
    }

    @Override
    public void m_6922_(TvBlockEntity tv, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay)
    {
        // Wires are drawn before the power check, so they show even on an unpowered TV.
        super.m_6922_(tv, partialTick, poseStack, buffer, packedLight, packedOverlay);
        BlockState state = tv.m_58900_();
        // The type check guards the POWERED and facing reads that follow.
        if (!(state.m_60734_() instanceof TvBlock) || !state.m_61143_(TvBlock.POWERED))
        {
            return;
        }
        // Rotate around the block center according to the facing.
        int rotation = TvRenderer.rotation(state);
        // Pushed here and popped at the end of this method, so the rotation and scale never leak
        // into later renders.
        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        // Negated because rotation() gives the facing angle and the screen must turn back by it.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-rotation));
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
        // Display's top-left corner; font x/y grow to the right/down while
        // the local +z is outward — hence the y-flip and the 180° spin.
        poseStack.m_252880_(SCREEN_LEFT, SCREEN_TOP, SCREEN_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // Negative y makes font rows grow downward. One unit becomes one screen pixel.
        poseStack.m_85841_(SCALE, -SCALE, SCALE);
        drawContent(tv, poseStack, buffer);
        poseStack.m_85849_();
    }

    /** Cell grid + fallback: active frame, otherwise noise. */
    protected void drawContent(TvBlockEntity tv, PoseStack poseStack, MultiBufferSource buffer)
    {
        poseStack.m_85836_();
        TvFrame frame = tv.getFrame();
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Image frames: textured quad instead of the cell grid.
        if (frame != null && frame.hasImage())
        {
            // The image area covers the whole 120x81 pixel cell grid.
            drawImage(poseStack, buffer, tv.m_58899_(), frame, 120f, 81f);
            // Popped before the early return so the push above stays balanced.
            poseStack.m_85849_();
            return;
        }
        VertexConsumer background = buffer.m_6299_(RenderType.m_269058_());
        if (frame == null)
        {
            noise(tv, pose, background);
        }
        else
        {
            for (int y = 0; y < ROWS; y++)
            {
                for (int x = 0; x < COLS; x++)
                {
                    // Alpha is forced opaque; palette entries are used as plain RGB.
                    cell(background, pose, x, y, 0xFF000000 | Terminal.PALETTE[frame.bgAt(x, y)]);
                }
            }
        }
        // Moves text 0.3 pixels in front of the background quads so glyphs are not hidden by them.
        poseStack.m_252880_(0.0f, 0.0f, 0.3f);
        // Re-read after the translate so text uses the shifted matrix.
        pose = poseStack.m_85850_().m_252922_();
        if (frame == null)
        {
            centered(pose, buffer, 3, "KEIN SIGNAL", 0xFFFFFFFF);
            // Tuned frequency, stored in tenths of a MHz.
            centered(pose, buffer, 5, String.format(Locale.ROOT,
                "%.1f MHz", tv.getFrequency() / 10.0), 0xFFDEDE6C);
        }
        else
        {
            for (int y = 0; y < ROWS; y++)
            {
                for (int x = 0; x < COLS; x++)
                {
                    char c = frame.charAt(x, y);
                    // Blank cells show only their background.
                    if (c == ' ')
                    {
                        continue;
                    }
                    glyph(pose, buffer, x, y, String.valueOf(c), 0xFF000000 | Terminal.PALETTE[frame.fgAt(x, y)]);
                }
            }
        }
        poseStack.m_85849_();
    }

    /** Image textures per TV position; all are released once more than 64 accumulate. */
    private static final Map<BlockPos, PixelDisplay> IMAGES = new HashMap<>();
    private static final Map<BlockPos, TvFrame> SHOWN = new HashMap<>();

    static void drawImage(PoseStack poseStack, MultiBufferSource buffer, BlockPos pos,
                          TvFrame frame, float w, float h)
    {
        // The cache is flushed at 65 entries. SHOWN is cleared too, so each TV uploads its image
        // again on its next draw.
        if (IMAGES.size() > 64)
        {
            IMAGES.values().forEach(PixelDisplay::close);
            IMAGES.clear();
            SHOWN.clear();
        }
        PixelDisplay display = IMAGES.computeIfAbsent(pos.m_7949_(), p -> new PixelDisplay("tv"));
        // This compares by identity, so an equal but new frame object still triggers an upload.
        if (SHOWN.get(pos) != frame) // new frame: upload its image
        {
            SHOWN.put(pos.m_7949_(), frame);
            display.set(frame.imageWidth(), frame.imageHeight(), frame.image());
        }
        Matrix4f m = poseStack.m_85850_().m_252922_();
        // Black background over the whole area (letterbox bars).
        VertexConsumer back = buffer.m_6299_(RenderType.m_269058_());
        // Full-bright light makes the screen ignore world lighting.
        int light = 0xF000F0;
        back.m_252986_(m, 0.0f, 0.0f, 0.0f).m_6122_(0, 0, 0, 255).m_85969_(light).m_5752_();
        back.m_252986_(m, 0.0f, h, 0.0f).m_6122_(0, 0, 0, 255).m_85969_(light).m_5752_();
        back.m_252986_(m, w, h, 0.0f).m_6122_(0, 0, 0, 255).m_85969_(light).m_5752_();
        back.m_252986_(m, w, 0.0f, 0.0f).m_6122_(0, 0, 0, 255).m_85969_(light).m_5752_();
        // Fit the image into w x h keeping its aspect ratio, centered.
        float iw = frame.imageWidth(), ih = frame.imageHeight();
        // Example: a 64x64 image in 120x81 gives f = min(1.875, 1.265625), so dw = dh = 81, x0 =
        // 19.5, y0 = 0.
        float f = Math.min(w / iw, h / ih);
        float dw = iw * f, dh = ih * f;
        float x0 = (w - dw) / 2f, y0 = (h - dh) / 2f;
        VertexConsumer c = buffer.m_6299_(RenderType.m_110497_(display.texture()));
        float z = 0.3f; // in front of the background
        // UV (0,0) sits at the top-left because y grows downward after the flip.
        c.m_252986_(m, x0, y0, z).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 0.0f).m_85969_(light).m_5752_();
        c.m_252986_(m, x0, y0 + dh, z).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 1.0f).m_85969_(light).m_5752_();
        c.m_252986_(m, x0 + dw, y0 + dh, z).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 1.0f).m_85969_(light).m_5752_();
        c.m_252986_(m, x0 + dw, y0, z).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 0.0f).m_85969_(light).m_5752_();
    }

    protected void renderWires(TvBlockEntity tv, float partialTick, PoseStack poseStack,
                               MultiBufferSource buffer, int packedLight, int packedOverlay)
    {
        // Runs only the base renderer.
        super.m_6922_(tv, partialTick, poseStack, buffer, packedLight, packedOverlay);
    }

    /** Block rotation around the y-axis in degrees. */
    static int rotation(BlockState state)
    {
        // NORTH and any other value fall to 0 degrees.
        return switch (state.m_61143_(TvBlock.f_54117_))
        {
            case SOUTH -> 180;
            case WEST  -> 270;
            case EAST  -> 90;
            default    -> 0;
        };
    }

    private static void noise(TvBlockEntity tv, Matrix4f pose, VertexConsumer consumer)
    {
        // The m_46467_ value is halved, so the noise changes once per two steps of it. Without a
        // level the pattern stays fixed.
        long seed = tv.m_58899_().m_121878_() * 31L + (tv.m_58904_() == null ? 0 : tv.m_58904_().m_46467_() / 2);
        for (int y = 0; y < ROWS; y++)
        {
            for (int x = 0; x < COLS; x++)
            {
                long h = seed ^ (x * 73856093L) ^ (y * 19349663L);
                h = (h ^ (h >>> 13)) * 25214903917L;
                h ^= h >>> 17;
                // (h & 0xFFFF) % 150 lies in 0..149, so each grey level v falls in 40..189.
                int v = 40 + (int) ((h & 0xFFFFL) % 150L);
                cell(consumer, pose, x, y, 0xFF000000 | (v << 16) | (v << 8) | v);
            }
        }
        // Dark stripe behind the status lines; row 4 stays noise.
        for (int y = 2; y <= 6; y++)
        {
            for (int x = 3; x < COLS - 3; x++)
            {
                if (y != 4)
                {
                    cell(consumer, pose, x, y, 0xFF111111);
                }
            }
        }
    }

    private static void cell(VertexConsumer consumer, Matrix4f pose, int x, int y, int argb)
    {
        // Cell x 0..19 and y 0..8 map to 0..120 and 0..81 pixels.
        float x0 = x * CELL_W, y0 = y * CELL_H;
        float x1 = x0 + CELL_W, y1 = y0 + CELL_H;
        int a = argb >>> 24, r = argb >> 16 & 0xFF, g = argb >> 8 & 0xFF, b = argb & 0xFF;
        int light = 0xF000F0;
        consumer.m_252986_(pose, x0, y0, 0.0f).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        consumer.m_252986_(pose, x0, y1, 0.0f).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        consumer.m_252986_(pose, x1, y1, 0.0f).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
        consumer.m_252986_(pose, x1, y0, 0.0f).m_6122_(r, g, b, a).m_85969_(light).m_5752_();
    }

    private void glyph(Matrix4f pose, MultiBufferSource buffer, int x, int y, String c, int argb)
    {
        // Centers the glyph in its 6-pixel cell. A 5-pixel glyph gives px = x*6 + 1.0; the +1 on y
        // adds top padding.
        float px = x * CELL_W + (CELL_W - this.font.m_92895_(c)) / 2.0f + 0.5f;
        this.font.m_271703_(c, px, y * CELL_H + 1, argb, false, pose, buffer,
            Font.DisplayMode.POLYGON_OFFSET, 0, 0xF000F0);
    }

    /** Draws text horizontally centered on the given row. */
    private void centered(Matrix4f pose, MultiBufferSource buffer, int row, String text, int argb)
    {
        // Text wider than 120 pixels gives a negative px and overflows both edges.
        float px = (COLS * CELL_W - this.font.m_92895_(text)) / 2.0f;
        this.font.m_271703_(text, px, row * CELL_H + 1, argb, false, pose, buffer,
            Font.DisplayMode.POLYGON_OFFSET, 0, 0xF000F0);
    }
}
