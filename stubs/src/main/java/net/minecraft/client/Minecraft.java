// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client singleton (screen, level, player, options, textures, models) and its frame/tick.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    /** Physical keys held (GLFW codes), e.g. 340/344 for shift. */
    public final Set<Integer> heldKeys = new HashSet<>();
    /** What the last frame drew: whether the hand was drawn and which HUD overlays were drawn. */
    public boolean handRendered;
    public final List<NamedGuiOverlay> overlaysRendered = new ArrayList<>();
    private Entity cameraEntity;
    private final Window window = new Window(854, 480, 2.0);
    private final TextureManager textureManager = new TextureManager();
    private final TextureAtlas blockAtlas = new TextureAtlas(TextureAtlas.f_118259_);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(blockAtlas);
    private final BlockColors blockColors = new BlockColors();

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** A fresh client for a new game. */
    public static Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }

    /** setScreen: the old screen is removed, the new one is initialised at the GUI size. */
    public void m_91152_(Screen screen) {
        // Minecraft opens the title screen when given null with no level loaded, while this stub
        // just leaves no screen open.
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void m_91118_(Entity entity) { cameraEntity = entity; }

    public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }

    public TextureManager m_91097_() { return textureManager; }

    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    public BlockColors m_91298_() { return blockColors; }

    /** getTextureAtlas: sprites of the block atlas by texture id. */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        // The atlas argument is ignored here and every id is looked up in the block atlas, whereas
        // Minecraft looks sprites up in the atlas it names.
        return blockAtlas::m_118316_;
    }

    /** The client part of one game tick: screen tick, then the player's movement input from the keys. */
    public void m_91398_() {
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ == null) return;
        // Minecraft fills movement input during the local player's own update, not in the client
        // tick as this stub does.
        Input in = f_91074_.f_108618_;
        Options o = f_91066_;
        in.f_108568_ = o.f_92085_.m_90857_();
        in.f_108569_ = o.f_92087_.m_90857_();
        in.f_108570_ = o.f_92086_.m_90857_();
        in.f_108571_ = o.f_92088_.m_90857_();
        in.f_108572_ = o.f_92089_.m_90857_();
        in.f_108573_ = o.f_92090_.m_90857_();
        in.f_108567_ = in.f_108568_ == in.f_108569_ ? 0 : in.f_108568_ ? 1 : -1;
        in.f_108566_ = in.f_108570_ == in.f_108571_ ? 0 : in.f_108570_ ? 1 : -1;
        if (in.f_108573_) {
            // The sneak factor is fixed at 0.3 here, while Minecraft passes a factor that Swift
            // Sneak can raise.
            in.f_108567_ *= 0.3F;
            in.f_108566_ *= 0.3F;
        }
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, in));
    }

    /** Draws one frame at GUI size: hand, HUD overlays, RenderGuiEvent.Post, then the open screen. */
    public GuiGraphics render(int mouseX, int mouseY, float partialTick) {
        GuiGraphics g = new GuiGraphics(window.m_85445_(), window.m_85446_());
        overlaysRendered.clear();
        handRendered = false;
        if (f_91074_ != null) {
            RenderHandEvent hand = new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack());
            MinecraftForge.EVENT_BUS.post(hand);
            // Only the events run here: no hand, overlay or world is drawn, and unlike Forge there
            // is no RenderGuiEvent.Pre and no modded overlay.
            handRendered = !hand.isCanceled();
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                RenderGuiOverlayEvent.Pre pre = new RenderGuiOverlayEvent.Pre(g, partialTick, overlay.type());
                MinecraftForge.EVENT_BUS.post(pre);
                if (!pre.isCanceled()) overlaysRendered.add(overlay.type());
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partialTick));
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        return g;
    }
}
