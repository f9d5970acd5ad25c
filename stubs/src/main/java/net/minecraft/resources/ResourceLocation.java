// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: a "namespace:path" id (see README).
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Bad characters throw IllegalArgumentException here, whereas Minecraft throws its own
        // ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]+"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9/._-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path"; a bare path gets the "minecraft" namespace. */
    public ResourceLocation(String id) {
        // With a leading colon the namespace is empty, and the check above rejects it, whereas
        // Minecraft falls back to minecraft.
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft",
                id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
    }

    /** getNamespace. */
    public String m_135827_() { return namespace; }

    /** getPath. */
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
