/*
 * Wires the mod's client input: a key binding that opens DeathHistoryScreen during play, and mouse
 * hooks that pass scroll, click and release to any current screen implementing
 * BetterDeathScrollTarget, plus drag events built from cursor movement. The three static drag
 * fields are shared by the click, release and render handlers. A consumed press starts a drag. A
 * release of the same button, or finding that button no longer held, ends it. Each frame in
 * between reports the cursor delta. Nothing is registered until init is called.
 */
package net.cyvotra.better_death.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class BetterDeathClientEvents {
    private BetterDeathClientEvents() {
    }

    /**
     * Registered in init; H is the default key.
     */
    public static final class_304 OPEN_HISTORY = new class_304(
            "key.better_death.open_history",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_H,
            "key.categories.better_death"
    );

    /**
     * -1 means no drag is in progress; otherwise it holds the GLFW button index whose press a
     * target consumed. lastDragX and lastDragY hold the position last reported, and each frame's
     * delta is measured from them.
     */
    private static int draggingButton = -1;
    private static double lastDragX = 0;
    private static double lastDragY = 0;

    public static void init() {
        KeyBindingHelper.registerKeyBinding(OPEN_HISTORY);

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips when field_1724 or field_1687 is null, or when field_1755 (the field the mouse
            // handlers read as the current screen) is already set, so the key never opens a screen
            // over another one.
            if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) {
                return;
            }
            // Loops while method_1436 reports true, opening a new screen with a null argument each
            // time.
            while (OPEN_HISTORY.method_1436()) {
                client.method_1507(new DeathHistoryScreen(null));
            }
        });

        // Hooks are attached to each screen as it initialises. Each handler still checks the
        // client's current screen, so only BetterDeathScrollTarget screens are affected; others
        // get the default true.
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {

            ScreenMouseEvents.allowMouseScroll(screen).register((s, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BetterDeathScrollTarget target) {
                    // In Fabric's allow events, returning false cancels default handling, so a
                    // scroll the target handles goes no further.
                    return !target.betterdeath_handleScroll(mouseX, mouseY, verticalAmount);
                }
                return true;
            });

            ScreenMouseEvents.allowMouseClick(screen).register((s, mouseX, mouseY, button) -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BetterDeathScrollTarget target) {
                    boolean consumed = target.betterdeath_mousePressed(mouseX, mouseY, button);
                    if (consumed) {
                        // Only a consumed press starts a drag, anchoring the first delta at the
                        // press point.
                        draggingButton = button;
                        lastDragX = mouseX;
                        lastDragY = mouseY;
                    }
                    return !consumed;
                }
                return true;
            });

            ScreenMouseEvents.allowMouseRelease(screen).register((s, mouseX, mouseY, button) -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BetterDeathScrollTarget target) {
                    boolean consumed = target.betterdeath_mouseReleased(mouseX, mouseY, button);
                    // The release is forwarded whether or not a drag is active; the drag ends only
                    // when the released button is the one being dragged.
                    if (draggingButton == button) {
                        draggingButton = -1;
                    }
                    return !consumed;
                }
                return true;
            });

            // Drag events are synthesized from the cursor movement between frames
            ScreenEvents.beforeRender(screen).register((s, gfx, mouseX, mouseY, tickDelta) -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (!(currentScreen instanceof BetterDeathScrollTarget target)) {
                    return;
                }

                if (draggingButton == -1) {
                    return;
                }

                long window = class_310.method_1551().method_22683().method_4490();
                // Polling GLFW ends the drag once the button is no longer held, even if no release
                // reached the handler above.
                if (GLFW.glfwGetMouseButton(window, draggingButton) != GLFW.GLFW_PRESS) {
                    draggingButton = -1;
                    return;
                }

                double dx = mouseX - lastDragX;
                double dy = mouseY - lastDragY;

                // Example: with the last position at (100, 50) and the cursor at (104, 47), dx is
                // 4 and dy is -3. Frames with no movement send nothing and keep the anchor.
                if (dx != 0 || dy != 0) {
                    target.betterdeath_mouseDragged(mouseX, mouseY, draggingButton, dx, dy);
                    lastDragX = mouseX;
                    lastDragY = mouseY;
                }
            });
        });
    }
}
