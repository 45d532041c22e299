// Stand-in for Minecraft's RegistryWrapper (class_7225) and its WrapperLookup (class_7874), the registries a world has.
package net.minecraft;

public interface class_7225 {
    /** Here only the item registry: the items the lang files name (item.<namespace>.<path>). */
    final class class_7874 {
        public boolean hasItem(class_2960 id) {
            return class_2477.has("item." + id.method_12836() + "." + id.method_12832());
        }
    }
}
