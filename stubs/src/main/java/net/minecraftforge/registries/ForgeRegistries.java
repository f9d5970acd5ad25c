// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: only what the mod and the host call (see README).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final List<IForgeRegistry<?>> ORDER = new ArrayList<>();

    // Declared in Forge's filling order: blocks, items, block entity types, sounds, menus, creative tabs.
    public static final IForgeRegistry<Block> BLOCKS = make("block", BuiltInRegistries.f_256975_);
    /**
     * Unlike Forge, whose registries wrap the built-in vanilla ones, each registry from here on is
     * backed by a new, empty MappedRegistry of its own.
     */
    public static final IForgeRegistry<Item> ITEMS = make("item", new MappedRegistry<>());
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", new MappedRegistry<>());
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", new MappedRegistry<>());
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", new MappedRegistry<>());
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = make("creative_mode_tab", new MappedRegistry<>());
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", new MappedRegistry<>());

    private static <V> IForgeRegistry<V> make(String name, Registry<V> vanilla) {
        ForgeRegistry<V> r = new ForgeRegistry<>(new ResourceLocation("minecraft", name), vanilla);
        ORDER.add(r);
        return r;
    }

    /** Every registry in the order the loader fills them. */
    public static List<IForgeRegistry<?>> inOrder() {
        return Collections.unmodifiableList(ORDER);
    }

    @SuppressWarnings("unchecked")
    static <V> IForgeRegistry<V> byName(ResourceLocation name) {
        for (IForgeRegistry<?> r : ORDER) {
            if (r.getRegistryName().equals(name)) return (IForgeRegistry<V>) r;
        }
        return null;
    }
}
