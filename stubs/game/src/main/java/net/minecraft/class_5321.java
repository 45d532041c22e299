// Stand-in for Minecraft's RegistryKey (class_5321): one object per registry and value, as Minecraft interns them.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Interns keys in one shared map keyed by registry and value text, so equal keys are one object.
 */
public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    static <T> class_5321<T> ofRegistry(String path) {
        return of(class_2960.method_12829("root"), class_2960.method_12829(path));
    }

    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 value) {
        return of(registry.value, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    public class_2960 method_29177() {
        return value;
    }
}
