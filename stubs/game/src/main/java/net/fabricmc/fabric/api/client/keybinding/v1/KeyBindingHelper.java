// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game's key list.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Unlike Fabric API, which rejects a second binding with the same id, this adds it again.
        class_304.KEYS.add(keyBinding);
        return keyBinding;
    }
}
