// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher: bakes block models from the class path's blockstate/model JSON.
package net.minecraft.client.renderer.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bakes a model the first time a block state is asked for and caches it: the blockstate JSON
 * chooses a model, the parent chain supplies textures and the first elements list, and each
 * element face becomes a quad. Unlike the game, which bakes from loaded resource packs and shows
 * its missing-texture pattern, this stub reads JSON from the class path, keeps no element shapes
 * or rotations, and gives missing textures a sprite in the block's map colour.
 */
public class BlockRenderDispatcher {
    private final TextureAtlas atlas;
    private final Map<BlockState, BakedModel> models = new HashMap<>();

    public BlockRenderDispatcher(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    /** getBlockModel: the state's model; missing textures become sprites in the block's map colour. */
    public BakedModel m_110910_(BlockState state) {
        return models.computeIfAbsent(state, this::bake);
    }

    private BakedModel bake(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) id = new ResourceLocation("minecraft", "air");
        int plain = 0xFF000000 | state.m_284242_(null, null).f_283871_;
        Map<String, String> textures = new HashMap<>();
        JsonElement elements = null;
        String model = modelOf(id, state);
        for (int depth = 0; model != null && depth < 16; depth++) {
            ResourceLocation m = new ResourceLocation(model);
            JsonObject json = read("assets/" + m.m_135827_() + "/models/" + m.m_135815_() + ".json");
            if (json == null) break;
            if (json.has("textures"))
                for (var e : json.getAsJsonObject("textures").entrySet()) textures.putIfAbsent(e.getKey(), e.getValue().getAsString());
            if (elements == null && json.has("elements")) elements = json.get("elements");
            model = json.has("parent") ? json.get("parent").getAsString() : null;
        }
        ResourceLocation fallback = new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_());
        String particleRef = resolve(textures, "particle");
        SimpleBakedModel baked = null;
        if (elements != null && elements.isJsonArray()) {
            for (JsonElement el : elements.getAsJsonArray()) {
                JsonObject faces = el.getAsJsonObject().getAsJsonObject("faces");
                if (faces == null) continue;
                for (var f : faces.entrySet()) {
                    JsonObject face = f.getValue().getAsJsonObject();
                    TextureAtlasSprite sprite = sprite(resolve(textures, face.has("texture") ? face.get("texture").getAsString() : "particle"), fallback, plain);
                    if (baked == null) baked = new SimpleBakedModel(particleRef != null ? sprite(particleRef, fallback, plain) : sprite);
                    int tint = face.has("tintindex") ? face.get("tintindex").getAsInt() : -1;
                    Direction cull = face.has("cullface") ? direction(face.get("cullface").getAsString()) : null;
                    baked.add(cull, new BakedQuad(tint, direction(f.getKey()), sprite, true));
                }
            }
        }
        if (baked == null) {
            baked = new SimpleBakedModel(sprite(particleRef != null ? particleRef : first(textures, "all", "side"), fallback, plain));
            for (Direction d : Direction.values()) {
                String n = d.name().toLowerCase(Locale.ROOT);
                List<String> keys = switch (n) {
                    case "up" -> List.of("top", "end", "up", "all", "side", "particle");
                    case "down" -> List.of("bottom", "end", "down", "all", "side", "particle");
                    case "north" -> List.of("front", "north", "side", "all", "particle");
                    default -> List.of(n, "side", "all", "particle");
                };
                baked.add(d, new BakedQuad(-1, d, sprite(first(textures, keys.toArray(new String[0])), fallback, plain), true));
            }
        }
        return baked;
    }

    private TextureAtlasSprite sprite(String texture, ResourceLocation fallback, int plain) {
        return atlas.orPlain(texture == null ? fallback : new ResourceLocation(texture), plain);
    }

    private static String first(Map<String, String> textures, String... keys) {
        for (String k : keys) {
            String t = resolve(textures, k);
            if (t != null) return t;
        }
        return null;
    }

    private static String resolve(Map<String, String> textures, String ref) {
        for (int i = 0; ref != null && i < 16; i++) {
            String key = ref.startsWith("#") ? ref.substring(1) : ref;
            if (!ref.startsWith("#") && ref.contains("/")) return ref;
            ref = textures.get(key);
        }
        return ref;
    }

    private static Direction direction(String name) {
        String n = name.toLowerCase(Locale.ROOT).replace("bottom", "down");
        for (Direction d : Direction.values()) if (d.name().toLowerCase(Locale.ROOT).equals(n)) return d;
        return null;
    }

    /** The model the blockstate file names for this state (first matching variant), else block/<path>. */
    private static String modelOf(ResourceLocation id, BlockState state) {
        JsonObject bs = read("assets/" + id.m_135827_() + "/blockstates/" + id.m_135815_() + ".json");
        JsonElement pick = null;
        if (bs != null && bs.has("variants")) {
            for (var e : bs.getAsJsonObject("variants").entrySet()) {
                if (pick == null || matches(e.getKey(), state)) pick = e.getValue();
                if (matches(e.getKey(), state)) break;
            }
        } else if (bs != null && bs.has("multipart") && bs.getAsJsonArray("multipart").size() > 0) {
            // Only the first multipart case is used and its condition is not checked; the game
            // combines every case whose condition the state meets.
            pick = bs.getAsJsonArray("multipart").get(0).getAsJsonObject().get("apply");
        }
        // Of a weighted list only the first model is taken, where the game picks among the entries
        // by weight.
        if (pick != null && pick.isJsonArray()) pick = pick.getAsJsonArray().size() > 0 ? pick.getAsJsonArray().get(0) : null;
        if (pick != null && pick.isJsonObject() && pick.getAsJsonObject().has("model"))
            return pick.getAsJsonObject().get("model").getAsString();
        return id.m_135827_() + ":block/" + id.m_135815_();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean matches(String key, BlockState state) {
        if (key.isEmpty()) return true;
        for (String part : key.split(",")) {
            String[] kv = part.split("=", 2);
            if (kv.length != 2) return false;
            Property p = state.m_61147_().stream().filter(q -> q.m_61708_().equals(kv[0])).findFirst().orElse(null);
            if (p == null || !p.m_6940_(state.m_61143_(p)).equals(kv[1])) return false;
        }
        return true;
    }

    private static JsonObject read(String path) {
        try (InputStream in = BlockRenderDispatcher.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
