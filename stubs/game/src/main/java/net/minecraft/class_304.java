// Stand-in for Minecraft's KeyBinding (class_304): counts the presses of its key while no screen is open.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The game's key list; Fabric's KeyBindingHelper adds the mods' bindings to it. */
    public static final List<class_304> KEYS = new ArrayList<>();
    private final int code;
    private int timesPressed;

    /**
     * The translation key, type and category are ignored here.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public static void onKeyPressed(int code) {
        for (class_304 key : KEYS) {
            if (key.code == code) {
                key.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }
}
