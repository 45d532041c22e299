package net.cyvotra.better_death;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.cyvotra.better_death.client.DeathTimeline;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_8110;

import org.lwjgl.glfw.GLFW;

/**
 * The game's part in the tests: one stand-in client a test class (each class runs in its own JVM, loaded by the agent).
 */
final class Game {
    /**
     * One run directory and one client serve every test of the class, so each test starts with
     * join to reset what earlier ones left.
     */
    static final File RUN_DIR = tempDir();
    static final class_310 CLIENT = new class_310(RUN_DIR, new class_320("Steve", UUID.nameUUIDFromBytes(new byte[] {1})), 854, 480);

    private Game() {
    }

    private static File tempDir() {
        try {
            // A checked exception cannot leave a static initializer, so it is rethrown unchecked.
            return Files.createTempDirectory("better_death-run").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Respawns a dead player (so the mod clears its state), joins a world with the player at 10 64 -5, and ticks once. */
    static class_746 join(String world, boolean hardcore) {
        if (CLIENT.field_1724 != null && CLIENT.field_1724.method_29504()) {
            CLIENT.respawn();
            CLIENT.tick();
        }
        DeathTimeline.clear();
        CLIENT.joinWorld(world, hardcore);
        class_746 player = CLIENT.field_1724;
        // These floor to block 10 64 -5. The 7 levels and 115 total show as "7 levels (115
        // total)".
        player.x = 10.5;
        player.y = 64;
        player.z = -4.5;
        player.field_7520 = 7;
        player.field_7495 = 115;
        CLIENT.tick();
        return player;
    }

    static class_746 join(String world) {
        return join(world, false);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            CLIENT.tick();
        }
    }

    static class_1309 zombie() {
        return new class_1309(CLIENT.field_1687, class_2561.method_43471("entity.minecraft.zombie"));
    }

    static boolean hit(String type, class_1297 attacker, float amount) {
        return CLIENT.field_1724.method_5643(new class_1282(new class_8110(type), attacker, attacker), amount);
    }

    /** A zombie's last hit, after the hurt cooldown, and the tick in which the death arrives. */
    static void die() {
        ticks(10);
        // 100 points is five times full health (20). The timeline shows it as 50.0 hearts.
        hit("mob", zombie(), 100f);
        CLIENT.tick();
    }

    /** Main slots 0-35 hold cobblestone, slot i counting i + 1 (so rows tell their place). */
    static void fillMain() {
        for (int i = 0; i < 36; i++) {
            CLIENT.field_1724.method_31548().field_7547.set(i, new class_1799("minecraft:cobblestone", i + 1));
        }
    }

    static class_332 frame() {
        return CLIENT.render();
    }

    static List<String> texts() {
        return frame().texts();
    }

    static class_332.Draw find(class_332 frame, String text) {
        return frame.draws.stream().filter(d -> d.kind().equals("text") && d.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError("not drawn: " + text));
    }

    static void moveTo(double x, double y) {
        CLIENT.onCursorPos(window(), x, y);
    }

    static void press(double x, double y) {
        moveTo(x, y);
        CLIENT.onMouseButton(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
    }

    static void click(double x, double y) {
        press(x, y);
        CLIENT.onMouseButton(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    /** Renders a frame and clicks the middle of the text drawn. */
    static void click(String text) {
        class_332.Draw d = find(frame(), text);
        // 4 below the text's top lands inside its line, and x is the middle of its drawn width.
        click((d.x1() + d.x2()) / 2.0, d.y1() + 4);
    }

    static void scroll(double x, double y, double notches) {
        moveTo(x, y);
        // 0 is horizontal; negative notches scroll down.
        CLIENT.onScroll(window(), 0, notches);
    }

    static void key(int key) {
        CLIENT.onKey(window(), key, 0, GLFW.GLFW_PRESS, 0);
    }

    static long window() {
        return CLIENT.method_22683().method_4490();
    }
}
