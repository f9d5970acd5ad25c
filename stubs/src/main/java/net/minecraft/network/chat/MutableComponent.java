// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: literal or translatable text
// with siblings and formats; translations come from assets/<namespace>/lang/en_us.json (see README).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    public Object[] getArgs() { return args; }

    /** withStyle(format). */
    public MutableComponent m_130940_(ChatFormatting f) {
        formats.add(f);
        return this;
    }

    /** append(sibling). */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    @Override public List<Component> siblings() { return siblings; }
    @Override public List<ChatFormatting> formats() { return formats; }

    @Override
    public String contents() {
        if (key == null) return text;
        String template = translate(key);
        if (args.length == 0) return template;
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts any Java conversion, such as %d, whereas Minecraft's
            // translatable text fills only %s and %n$s and shows the bare template for anything
            // else.
            return String.format(Locale.ROOT, template, a);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    /** The en_us text of a key, or the key itself when no lang file names it. */
    public static String translate(String key) {
        for (String ns : key.split("\\.")) load(ns);
        load("minecraft");
        return LANG.getOrDefault(key, key);
    }

    private static synchronized void load(String ns) {
        if (ns.isEmpty() || !LOADED.add(ns)) return;
        try {
            ClassLoader cl = MutableComponent.class.getClassLoader();
            var urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    Map<String, String> m = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType());
                    if (m != null) m.forEach(LANG::putIfAbsent);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read lang file of " + ns, e);
        }
    }

    @Override public String toString() { return getString(); }
}
