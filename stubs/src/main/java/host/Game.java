// The host's game: a world with one player on an integrated server and its client, and the actions a player takes.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    private static Game current;

    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    public final Minecraft minecraft;
    /** Menus opened through NetworkHooks.openScreen, with the position sent along. */
    public final List<OpenedMenu> openedMenus = new ArrayList<>();

    public record OpenedMenu(AbstractContainerMenu menu, Component title, BlockPos pos) {}

    private Game() {
        level = new ServerLevel();
        clientLevel = new ClientLevel();
        level.client = clientLevel;
        UUID id = UUID.nameUUIDFromBytes("Dev".getBytes());
        player = new ServerPlayer(level, id, "Dev");
        localPlayer = new LocalPlayer(clientLevel, id, "Dev");
        level.m_7967_(player);
        clientLevel.m_7967_(localPlayer);
        minecraft = Minecraft.reset();
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = localPlayer;
    }

    /** Loads the mod (once) and opens a fresh world with one player, who logs in. */
    public static Game start() {
        Loader.load();
        if (current != null) current.stop();
        current = new Game();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(current.localPlayer));
        return current;
    }

    public static Game current() {
        return current;
    }

    public static ServerPlayer serverPlayerOrNull() {
        return current == null ? null : current.player;
    }

    /** Whether the player's client is this JVM's client (true when no game runs). */
    public static boolean isLocal(ServerPlayer p) {
        return current == null || current.player == p;
    }

    public static void menuOpened(ServerPlayer p, MenuProvider provider, BlockPos pos) {
        if (current != null && current.player == p) {
            current.openedMenus.add(new OpenedMenu(p.containerMenu, provider.m_5446_(), pos));
        }
    }

    /** Stops the server: ServerStoppedEvent, screen closed, voice channels closed. */
    public void stop() {
        minecraft.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        Voice.INSTANCE.reset();
        if (current == this) current = null;
    }

    // ---- the player

    /** Puts a copy of the stack in the main hand, on the server and the client player. */
    public void hold(ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        localPlayer.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
    }

    public void sneak(boolean sneaking) {
        player.m_20260_(sneaking);
        localPlayer.m_20260_(sneaking);
    }

    public void move(double x, double y, double z) {
        player.m_6034_(x, y, z);
        localPlayer.m_6034_(x, y, z);
    }

    /** Turns the player to look in a horizontal direction. */
    public void look(Direction dir) {
        player.m_146922_(dir.m_122435_());
        localPlayer.m_146922_(dir.m_122435_());
    }

    /** Places the item's block at pos as if the player clicked the given face there; true when placed. */
    public boolean place(ItemLike item, BlockPos pos, Direction face) {
        if (!(item.m_5456_() instanceof BlockItem bi)) throw new IllegalArgumentException(item + " is no block item");
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack stack = new ItemStack(bi);
        hold(stack);
        Vec3 at = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        BlockPlaceContext ctx = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(at, face, pos, false));
        InteractionResult r = bi.m_40576_(ctx);
        hold(held);
        return r != InteractionResult.FAIL && level.m_8055_(pos).m_60734_() == bi.m_40614_();
    }

    /** Places the item's block on the floor at pos (top face clicked). */
    public boolean place(ItemLike item, BlockPos pos) {
        return place(item, pos, Direction.UP);
    }

    /** Right-clicks the block at pos with the main hand: the client side first, then the server's answer. */
    public InteractionResult use(BlockPos pos) {
        return use(pos, Direction.UP);
    }

    public InteractionResult use(BlockPos pos, Direction face) {
        Vec3 at = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)
                .m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        clientLevel.m_8055_(pos).m_60664_(clientLevel, localPlayer, InteractionHand.MAIN_HAND, hit);
        return level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
    }

    /** Breaks the block at pos: playerWillDestroy, removal, and (not in creative) the block's item as a drop. */
    public List<ItemEntity> breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        List<ItemEntity> before = level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(2));
        block.m_5707_(level, pos, state, player);
        level.m_7471_(pos, false);
        if (!player.m_150110_().f_35937_) {
            Item item = itemOf(block);
            if (item != null) {
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        new ItemStack(item)));
            }
        }
        List<ItemEntity> after = new ArrayList<>(level.m_45976_(ItemEntity.class, new net.minecraft.world.phys.AABB(pos).m_82400_(2)));
        after.removeAll(before);
        return after;
    }

    private static Item itemOf(Block block) {
        for (Item i : ForgeRegistries.ITEMS) {
            if (i instanceof BlockItem bi && bi.m_40614_() == block) return i;
        }
        return null;
    }

    /** Says a line in chat: ServerChatEvent, then (unless canceled) every player reads "<name> text". */
    public boolean chat(String text) {
        ServerChatEvent e = new ServerChatEvent(player, text);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;
        Component line = Component.m_237113_("<" + player.m_7755_().getString() + "> " + text);
        for (Player p : level.m_6907_()) p.m_213846_(line);
        return true;
    }

    /** Runs n game ticks: server tick events around the server level's tick, then the client's tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            minecraft.m_91398_();
            clientLevel.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    // ---- the client's picture

    /** Draws the client copy's block entity at pos as the level renderer does: with its type's registered
     *  renderer, full light, into a recording buffer that tells what was drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.client.renderer.MultiBufferSource.BufferSource render(BlockPos pos) {
        var buffers = new net.minecraft.client.renderer.MultiBufferSource.BufferSource();
        net.minecraft.world.level.block.entity.BlockEntity be = clientLevel.m_7702_(pos);
        if (be == null) return buffers;
        var renderer = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer) net.minecraft.client.renderer.blockentity.BlockEntityRenderers
                .m_173598_(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context(minecraft.f_91062_))
                .get(be.m_58903_());
        if (renderer != null) renderer.m_6922_(be, 0.0F, new com.mojang.blaze3d.vertex.PoseStack(), buffers, 0xF000F0, 0);
        return buffers;
    }

    // ---- screens

    public Screen screen() {
        return minecraft.f_91080_;
    }

    public void openScreen(Screen screen) {
        minecraft.m_91152_(screen);
    }

    public void closeScreen() {
        minecraft.m_91152_(null);
        player.closeContainer();
    }

    /** The menu open on the server for the player, or null. */
    public AbstractContainerMenu menu() {
        return player.containerMenu;
    }
}
