// Stand-in for Minecraft's client (MinecraftClient, class_310): run directory, session, the world joined, the player, the
// screen, ticks and frames, and the input that arrives through the window's GLFW callbacks. The GUI scale is 1.
package net.minecraft;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;
    public final File field_1697;
    public final class_309 field_1774 = new class_309();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    private final class_320 session;
    private final class_327 textRenderer = new class_327();
    private final class_7225.class_7874 registries = new class_7225.class_7874();
    private final class_1041 window;
    private class_1132 server;
    private class_642 serverEntry;
    private boolean deathShown;
    private double mouseX;
    private double mouseY;

    /** Starts the client, which starts every mod's client entrypoints, as Fabric does. */
    public class_310(File runDirectory, class_320 session, int width, int height) {
        instance = this;
        this.field_1697 = runDirectory;
        this.session = session;
        this.window = new class_1041(this, width, height);
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public boolean method_1496() {
        return server != null;
    }

    public class_1132 method_1576() {
        return server;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void joinWorld(String levelName, boolean hardcore) {
        server = new class_1132(new class_5219(levelName));
        serverEntry = null;
        enter(hardcore);
    }

    public void joinServer(String address, boolean hardcore) {
        server = null;
        serverEntry = new class_642(address);
        enter(hardcore);
    }

    /** A new world in the overworld and a new player in it, as on joining. */
    private void enter(boolean hardcore) {
        method_1507(null);
        field_1687 = new class_638(class_1937.field_25179, new class_5269(hardcore), registries);
        field_1724 = new class_746(field_1687, session.username());
        deathShown = false;
    }

    public void changeDimension(class_5321<class_1937> key) {
        class_638 world = new class_638(key, field_1687.method_28104(), registries);
        world.time = field_1687.time;
        field_1687 = world;
        field_1724.world = world;
    }

    /** A tick: world time, the player's tick, the player's death as Minecraft's death packet brings it, END_CLIENT_TICK. */
    public void tick() {
        if (field_1687 != null) {
            field_1687.time++;
            field_1724.method_5773();
            if (field_1724.method_29504() && !deathShown) {
                deathShown = true;
                field_1724.method_6078(field_1724.method_6066().lastSource());
                method_1507(new class_418(field_1724.method_6066().method_5548(), field_1687.method_28104().method_152()));
            }
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    public void respawn() {
        field_1724.respawn();
        deathShown = false;
        method_1507(null);
    }

    /** A frame: GLFW events, the screen's beforeRender listeners, then its render; returns what was drawn. */
    public class_332 render() {
        GLFW.glfwPollEvents();
        class_332 context = new class_332();
        class_437 screen = field_1755;
        if (screen != null) {
            for (ScreenEvents.BeforeRender listener : ScreenEvents.beforeRender(screen).listeners()) {
                listener.beforeRender(screen, context, (int) mouseX, (int) mouseY, 0f);
            }
            // The delta is always 0 here, where Minecraft passes the partial tick.
            screen.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        }
        return context;
    }

    public void method_1507(class_437 screen) {
        // Null only closes the screen here; Minecraft opens the title screen when no world is
        // loaded and the death screen for a dead player.
        field_1755 = screen;
        if (screen != null) {
            initScreen(screen);
        }
    }

    /** Fabric makes the screen's own events new and fires BEFORE_INIT, then the screen inits at the window's size. */
    private void initScreen(class_437 screen) {
        screen.fabricEvents.clear();
        for (ScreenEvents.BeforeInit listener : ScreenEvents.BEFORE_INIT.listeners()) {
            listener.beforeInit(this, screen, window.width, window.height);
        }
        screen.init(textRenderer, window.width, window.height);
    }

    void onResize() {
        if (field_1755 != null) {
            initScreen(field_1755);
        }
    }

    public void onCursorPos(long handle, double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /** A mouse button reaches the open screen after its Fabric allow events. */
    public void onMouseButton(long handle, int button, int action, int mods) {
        class_437 screen = field_1755;
        if (screen == null) {
            return;
        }
        if (action == GLFW.GLFW_PRESS && ScreenMouseEvents.allowMouseClick(screen).listeners().stream().allMatch(l -> l.allowMouseClick(screen, mouseX, mouseY, button))) {
            screen.method_25402(mouseX, mouseY, button);
        } else if (action == GLFW.GLFW_RELEASE && ScreenMouseEvents.allowMouseRelease(screen).listeners().stream().allMatch(l -> l.allowMouseRelease(screen, mouseX, mouseY, button))) {
            screen.method_25406(mouseX, mouseY, button);
        }
    }

    public void onScroll(long handle, double horizontal, double vertical) {
        class_437 screen = field_1755;
        if (screen != null && ScreenMouseEvents.allowMouseScroll(screen).listeners().stream().allMatch(l -> l.allowMouseScroll(screen, mouseX, mouseY, horizontal, vertical))) {
            screen.method_25401(mouseX, mouseY, horizontal, vertical);
        }
    }

    /** A key press counts on the key bindings with no screen open; Esc closes a screen that allows it. */
    public void onKey(long handle, int key, int scancode, int action, int mods) {
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        // With a screen open, only Esc is handled here; Minecraft passes every key to the screen.
        if (field_1755 == null) {
            class_304.onKeyPressed(key);
        } else if (key == GLFW.GLFW_KEY_ESCAPE && field_1755.method_25422()) {
            field_1755.method_25419();
        }
    }
}
