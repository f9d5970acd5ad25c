// The host's mod loader: builds the buses, loads the addon replacement and the mod, fills the registries,
// registers event subscribers and voice-chat plugins, loads configs and posts the lifecycle events.
package host;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    public static final String MOD_ID = "advanced_computer_technic";
    public static final String MOD_CLASS = "de.dalvalix.advanced_computer_technic.AdvancedComputerTechnic";
    public static final String ADDON_ID = "light_bulb_addon_create_crafts_and__addions";

    private static boolean loaded;
    /** The constructed @Mod instance. */
    public static Object mod;
    /** Classes registered as event subscribers, and the voice-chat plugins created. */
    public static final List<Class<?>> subscribers = new ArrayList<>();
    public static final List<VoicechatPlugin> voicePlugins = new ArrayList<>();

    private Loader() {
    }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        ModList mods = ModList.get();
        // Only the IDs are marked as present here. Forge's mod list holds just the mods it
        // actually found, but this one claims every listed mod without checking that any of them
        // exist.
        for (String id : List.of("minecraft", "forge", ADDON_ID, "createaddition", "ponder", "voicechat", MOD_ID)) {
            mods.add(id);
        }

        // The addon replacement first: the mod's suppliers use its blocks and items.
        ModLoadingContext.get().activeModId = ADDON_ID;
        de.dalvalix.light_bulb_addon_create_crafts_and__addions.registry.ModItems.register(modBus);

        ModLoadingContext.get().activeModId = MOD_ID;
        try {
            mod = Class.forName(MOD_CLASS).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + MOD_CLASS, e);
        }

        List<Class<?>> classes = new ArrayList<>();
        classes.addAll(scan("de.dalvalix.light_bulb_addon_create_crafts_and__addions"));
        classes.addAll(scan("de.dalvalix.advanced_computer_technic"));
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
                subscribers.add(c);
            }
        }

        // Forge's order: blocks, items, block entity types, sounds, menus, creative tabs (then the rest).
        for (IForgeRegistry<?> r : ForgeRegistries.inOrder()) {
            modBus.post(new RegisterEvent(r));
        }

        // Configs at their defaults (no config file on disk).
        for (ModConfig c : ModLoadingContext.get().configs) {
            c.getSpec().acceptConfig(Map.of());
        }

        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());

        for (Class<?> c : classes) {
            // The loader creates these plugins itself, in scan order and after the setup events.
            // With the real voice-chat mod, that mod finds and creates the classes carrying this
            // annotation.
            if (c.isAnnotationPresent(ForgeVoicechatPlugin.class) && VoicechatPlugin.class.isAssignableFrom(c)) {
                try {
                    VoicechatPlugin p = (VoicechatPlugin) c.getConstructor().newInstance();
                    Voice.INSTANCE.register(p);
                    voicePlugins.add(p);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create voice-chat plugin " + c.getName(), e);
                }
            }
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Every top-level and nested class of a package tree, from the class path's directories or jars. */
    static List<Class<?>> scan(String pkg) {
        String path = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader cl = Loader.class.getClassLoader();
        try {
            Enumeration<URL> urls = cl.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    collect(new File(url.toURI()), pkg, names);
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class")) {
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + pkg, e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("package-info") || n.endsWith("module-info")) continue;
            try {
                out.add(Class.forName(n, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot be loaded is not a subscriber.
            }
        }
        return out;
    }

    private static void collect(File dir, String pkg, TreeSet<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, pkg + "." + f.getName(), names);
            else if (f.getName().endsWith(".class")) names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
