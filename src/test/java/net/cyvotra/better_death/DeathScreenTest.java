/*
 * Checks the death screen's cards, its buttons and the scrolling of its items card by driving
 * Game's shared client. Each test joins its own world through Game, and Game.join first respawns a
 * player left dead by an earlier test. The tests then render frames and read the drawn texts,
 * positions and colours, or send clicks, keys and scrolls through the client's input callbacks.
 * Because the client is shared across the class, a test that resizes the window sets it back to
 * 854x480. The drag test also moves the real pointer with java.awt.Robot, then reads the result
 * repeatedly until GLFW has delivered that input.
 */
package net.cyvotra.better_death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.function.IntSupplier;

import net.cyvotra.better_death.client.DeathHistory;
import net.cyvotra.better_death.client.DeathHistoryScreen;
import net.cyvotra.better_death.client.DeathSnapshot;
import net.cyvotra.better_death.client.DeathTimeline;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_418;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 4, 5 and 6: the death screen's cards, its actions and the items card's scrolling. */
class DeathScreenTest {
    /** 38 item rows (HOTBAR, 9 slots, INVENTORY, 27 slots) in a card that shows 15 at 854x480. */
    private static void dieWithFullInventory(String world) {
        Game.join(world);
        // Each of the 36 main slots gets a stack whose count is one more than its slot index, so a
        // row's count tells which row it is.
        Game.fillMain();
        Game.ticks(2);
        // Seven damage is the "3.5❤" in the timeline, leaving 6.5 of the 10 hearts.
        Game.hit("mob", Game.zombie(), 7f);
        // These nine ticks, plus the ten ticks and the final tick in Game.die, space the zombie
        // hit from the death so the timeline shows it as "-1.0s".
        Game.ticks(9);
        Game.die();
    }

    /** The place in the item rows of the first row the items card shows. */
    private static int firstRow() {
        // Takes the first text drawn in the items column (x 559 and right) below the card's header
        // at y 17. The rows run HOTBAR at 0, hotbar counts 1-9 at rows 1-9, INVENTORY at 10, and
        // counts 10-36 at rows 11-37.
        String text = Game.frame().draws.stream().filter(d -> d.kind().equals("text") && d.x1() >= 559 && d.y1() >= 47).findFirst().orElseThrow().text();
        if (text.equals("HOTBAR") || text.equals("INVENTORY")) {
            return text.equals("HOTBAR") ? 0 : 10;
        }
        // A count of 1 is drawn with no " x" suffix, as in "Slot 1 • Cobblestone", so a row
        // without one counts 1.
        int count = text.contains(" x") ? Integer.parseInt(text.substring(text.lastIndexOf('x') + 1)) : 1;
        // Inventory rows sit one below their count because of the INVENTORY header at row 10, so
        // count 10 maps to row 11.
        return count <= 9 ? count : count + 1;
    }

    private static class_332.Draw thumb() {
        // The thumb is found only by its colour. The first draw in either 0x66FFFFFF or 0x99FFFFFF
        // is taken.
        return Game.frame().draws.stream().filter(d -> d.color() == 0x66FFFFFF || d.color() == 0x99FFFFFF).findFirst().orElseThrow();
    }

    private static boolean screenGetsScroll(double x, double y) {
        class_437 screen = Game.CLIENT.field_1755;
        // Asks every allowMouseScroll listener on the open screen about a downward scroll
        // (horizontal 0, vertical -1) at x, y. The screen gets the scroll only if all of them
        // allow it, which allMatch also gives when there are no listeners.
        return ScreenMouseEvents.allowMouseScroll(screen).listeners().stream().allMatch(l -> l.allowMouseScroll(screen, x, y, 0, -1));
    }

    @Test
    void cardsShowTheDeathSideBySideOrStacked() {
        dieWithFullInventory("Overlay");
        class_332 frame = Game.frame();
        assertTrue(frame.texts().containsAll(List.of("Last Death", "Steve was slain by Zombie", "X 10   Y 64   Z -5", "7 levels (115 total)",
                "0.0 / 10.0 hearts", "Copy Coords", "Copy /tp", "History [H]", "\u25BC Death Timeline", "0.0s  Steve was slain by Zombie",
                "-1.0s  Zombie hit for 3.5\u2764 \u2022 6.5\u2764 left", "\u25BC Items Lost", "HOTBAR", "Slot 1 \u2022 Cobblestone")));
        assertTrue(frame.texts().stream().anyMatch(t -> t.startsWith("Overworld \u2022 ")));
        // At 854x480 the two cards sit side by side: the timeline at x 22, and the items card at x
        // 559 in the top row at y 17.
        assertEquals(List.of(22, 559, 17), List.of(Game.find(frame, "\u25BC Death Timeline").x1(), Game.find(frame, "\u25BC Items Lost").x1(), Game.find(frame, "\u25BC Items Lost").y1()));

        // At 427x240 the items card moves to x 22, under the timeline.
        Game.CLIENT.method_22683().setSize(427, 240);
        frame = Game.frame();
        assertEquals(22, Game.find(frame, "\u25BC Items Lost").x1());
        assertTrue(Game.find(frame, "\u25BC Items Lost").y1() > Game.find(frame, "\u25BC Death Timeline").y1());
        // Restores the size that later tests in this class expect.
        Game.CLIENT.method_22683().setSize(854, 480);

        // Game.join respawns the dead player first. The hardcore world then makes the next death
        // show "Game Over".
        Game.join("Hardcore", true);
        Game.die();
        assertTrue(Game.texts().contains("Game Over"));
    }

    @Test
    void theScreensCauseReplacesAGenericLineAndIsRecorded() {
        class_746 player = Game.join("Cause");
        Game.ticks(2);
        // Health is set to zero with no damage source, so the death message is the generic "Steve
        // died". The absorption of 4 shows as 2.0 hearts.
        player.absorption = 4f;
        player.health = 0f;
        Game.ticks(1);
        assertEquals("Steve died", DeathSnapshot.current().deathMessage());
        assertTrue(Game.texts().contains("0.0 / 10.0 hearts + 2.0 absorption"));

        // Opening a death screen that carries its own message replaces the generic line, both in
        // the timeline and in the snapshot, and only that message reaches the history.
        Game.CLIENT.method_1507(new class_418(class_2561.method_43470("Steve was blown up by Creeper"), false));
        assertEquals(List.of("Steve was blown up by Creeper"), DeathTimeline.lines().stream().map(DeathTimeline.Line::text).toList());
        assertEquals("Steve was blown up by Creeper", DeathSnapshot.current().deathMessage());
        var history = DeathHistory.records(player.method_37908().method_30349());
        assertEquals(List.of("Steve was blown up by Creeper"), history.stream().map(r -> r.deathMessage()).toList());

        // A later init (a resize) leaves the timeline and the recorded death as they were.
        List<DeathTimeline.Line> timeline = history.get(0).timeline();
        long deathTime = history.get(0).gameTime();
        // The five ticks move game time forward, so a death recorded again on re-init would show a
        // different gameTime.
        Game.ticks(5);
        Game.CLIENT.method_22683().setSize(427, 240);
        Game.CLIENT.method_22683().setSize(854, 480);
        history = DeathHistory.records(player.method_37908().method_30349());
        assertEquals(List.of(1, timeline, deathTime), List.of(history.size(), history.get(0).timeline(), history.get(0).gameTime()));
    }

    @Test
    void actionsCopyOpenTheHistoryAndToggleSections() {
        dieWithFullInventory("Actions");
        Game.click("Copy Coords");
        // The player stands at 10.5, 64, -4.5, which floors to block 10, 64, -5.
        assertEquals("X: 10 Y: 64 Z: -5 (Overworld)", Game.CLIENT.field_1774.method_1460());
        Game.click("Copy /tp");
        assertEquals("/tp 10 64 -5", Game.CLIENT.field_1774.method_1460());

        // Kept so the test can check that Escape from the history returns to this same screen
        // instance.
        class_437 deathScreen = Game.CLIENT.field_1755;
        Game.click("History [H]");
        assertInstanceOf(DeathHistoryScreen.class, Game.CLIENT.field_1755);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(deathScreen, Game.CLIENT.field_1755);

        Game.click("\u25BC Death Timeline");
        assertTrue(Game.texts().contains("\u25B6 Death Timeline"));
        assertFalse(Game.texts().contains("0.0s  Steve was slain by Zombie"));
        Game.click("\u25B6 Death Timeline");
        assertTrue(Game.texts().contains("0.0s  Steve was slain by Zombie"));
        Game.click("\u25BC Items Lost");
        // Collapsed, the items card shows only its stack count, 36 here.
        assertTrue(Game.texts().containsAll(List.of("\u25B6 Items Lost", "36 stacks")));
        // While collapsed, a scroll over the items column still reaches the screen.
        assertTrue(screenGetsScroll(700, 200));
        Game.click("\u25B6 Items Lost");
        // A frame is rendered after expanding, so the check runs against the card as drawn
        // expanded.
        Game.frame();
        // The expanded items card now takes scrolls over its column, while the timeline side at x
        // 300 still passes them to the screen.
        assertFalse(screenGetsScroll(700, 200));
        assertTrue(screenGetsScroll(300, 200));
    }

    @Test
    void wheelAndTrackScrollTheItemsWithinTheirEnds() {
        dieWithFullInventory("Scroll");
        assertEquals(0, firstRow());
        // A negative amount scrolls down one row.
        Game.scroll(700, 200, -1);
        assertEquals(1, firstRow());
        // A scroll of 3.5 notches still moves only one row, from 1 to 2.
        Game.scroll(700, 200, -3.5);
        assertEquals(2, firstRow());
        for (int i = 0; i < 3; i++) {
            Game.scroll(700, 200, 1);
        }
        // Three rows up from row 2 stop at 0 rather than -1.
        assertEquals(0, firstRow());
        for (int i = 0; i < 30; i++) {
            Game.scroll(700, 200, -1);
        }
        // With 38 rows and 15 shown, the last first row is 38 - 15 = 23.
        assertEquals(23, firstRow());

        Game.click(833, 60);
        // A click on the track above the thumb pages up by 15, from 23 to 8.
        assertEquals(8, firstRow());
        Game.click(833, 60);
        // Another page up from 8 stops at 0.
        assertEquals(0, firstRow());
        Game.click(833, 300);
        // A click below the thumb pages down by 15, from 0 to 15.
        assertEquals(15, firstRow());
    }

    @Test
    void draggingTheThumbScrollsWhileTheRealButtonIsDown() throws Exception {
        dieWithFullInventory("Drag");
        class_332.Draw thumb = thumb();
        Game.press(thumb.x1() + 1, thumb.y1() + 2);
        Game.moveTo(thumb.x1() + 1, thumb.y1() + 100);
        // A press and move sent only through the client's callbacks do not drag, because the real
        // button is up.
        assertEquals(0, firstRow());
        // Releases the button through the callback so the synthetic press does not stay active.
        Game.CLIENT.onMouseButton(Game.window(), 0, GLFW.GLFW_RELEASE, 0);

        int[] x = new int[1];
        int[] y = new int[1];
        // Robot works in screen coordinates, so the window's position is added to the frame
        // coordinates, treating them as window pixels.
        GLFW.glfwGetWindowPos(Game.window(), x, y);
        Robot robot = new Robot();
        robot.mouseMove(x[0] + thumb.x1() + 1, y[0] + thumb.y1() + 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(x[0] + thumb.x1() + 1, y[0] + thumb.y1() + 2 + 94);
        // A 94-pixel drag with the real button down moves the first row to 11.
        assertEquals(11, settled(DeathScreenTest::firstRow));
        robot.mouseMove(x[0] + thumb.x1() + 1, y[0] + thumb.y1() + 2 + 300);
        // Dragging 300 pixels down stops at the last first row, 23.
        assertEquals(23, settled(DeathScreenTest::firstRow));
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(x[0] + thumb.x1() + 1, y[0] + thumb.y1() + 2);
        // After the real release, moving the pointer back leaves the rows where they were.
        assertEquals(23, settled(DeathScreenTest::firstRow));
    }

    /** Frames until the real input has arrived through GLFW. */
    private static int settled(IntSupplier value) throws InterruptedException {
        // Reads about every 50 ms, eleven reads in all, and returns the last one without checking
        // that it has stopped changing.
        int last = value.getAsInt();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            last = value.getAsInt();
        }
        return last;
    }
}
