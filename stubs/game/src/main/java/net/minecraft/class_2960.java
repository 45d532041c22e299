// Stand-in for Minecraft's Identifier (class_2960): namespace:path, namespace minecraft when left out.
package net.minecraft;

public record class_2960(String method_12836, String method_12832) {
    /** Null when the text is no valid identifier. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // An empty namespace gives null here, unlike Minecraft, which reads it as minecraft.
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return method_12836 + ":" + method_12832;
    }
}
