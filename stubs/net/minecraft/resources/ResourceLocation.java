// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id, "minecraft" when no namespace is given.
package net.minecraft.resources;

public class ResourceLocation {
    private final String id;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        String namespace = colon > 0 ? location.substring(0, colon) : "minecraft";
        String path = location.substring(colon + 1);
        // An empty path throws here, while Minecraft accepts it.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + location);
        }
        id = namespace + ":" + path;
    }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return id; }
}
