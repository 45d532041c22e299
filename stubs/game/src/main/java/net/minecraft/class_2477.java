// Stand-in for Minecraft's Language (class_2477): en_us, from assets/<mod id>/lang/en_us.json of every loaded mod.
package net.minecraft;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                // Only each loaded mod's en_us file is read, while Minecraft loads the selected
                // language from every resource pack, its own included.
                for (String namespace : FabricLoader.getInstance().modIds()) {
                    for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return translations;
    }

    public static boolean has(String key) {
        return translations().containsKey(key);
    }

    /** The key itself when no lang file has it, as Minecraft shows it. */
    public static String get(String key) {
        return translations().getOrDefault(key, key);
    }
}
