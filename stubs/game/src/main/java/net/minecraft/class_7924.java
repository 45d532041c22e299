// Stand-in for Minecraft's RegistryKeys (class_7924): the key of the dimension registry.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_1937> field_41223 = class_5321.ofRegistry("dimension");

    private class_7924() {
    }
}
