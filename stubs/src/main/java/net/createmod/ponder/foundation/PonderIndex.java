// Stand-in for Ponder's net.createmod.ponder.foundation.PonderIndex: only what the mod and the host call (see README).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.StoryBoardEntry;
import net.createmod.ponder.api.registration.TagBuilder;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    public static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    public static final List<StoryBoardEntry> SCENES = new ArrayList<>();
    public static final Map<ResourceLocation, TagBuilder> TAGS = new LinkedHashMap<>();
    /** Components per tag id. */
    public static final Map<ResourceLocation, Set<ResourceLocation>> TAGGED = new LinkedHashMap<>();

    /** Adds the plugin and lets it register its scenes and tags at once. */
    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), id -> id));
        plugin.registerTags(new PonderTagRegistrationHelper<>(id -> id));
    }

    public static void tagComponent(ResourceLocation tag, ResourceLocation component) {
        TAGGED.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(component);
    }

    /** The storyboards registered for one component, in order. */
    public static List<StoryBoardEntry> scenesOf(ResourceLocation component) {
        return SCENES.stream().filter(e -> e.component().equals(component)).toList();
    }

    public static void clear() {
        PLUGINS.clear();
        SCENES.clear();
        TAGS.clear();
        TAGGED.clear();
    }
}
