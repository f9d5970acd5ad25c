// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: only what the mod calls (see README).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** MARKER. */
    public static final EntityType<Marker> f_147036_ = register("marker", Marker::new, 0f, 0f);
    /**
     * Minecraft builds this type with a factory that makes an ItemEntity, whereas here it has
     * none, so m_20615_ gives null.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25f, 0.25f);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f);

    private final @Nullable EntityFactory<T> factory;
    private final String name;
    private final float width, height;

    public EntityType(@Nullable EntityFactory<T> factory, String name, float width, float height) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> f, float w, float h) {
        EntityType<T> type = new EntityType<>(f, name, w, h);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create(level): a new entity of this type, or null if it cannot be made this way. */
    public @Nullable T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public Component getDescription() { return Component.m_237115_("entity.minecraft." + name); }

    @Override public String toString() { return "minecraft:" + name; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
