/*
 * Checks that deaths are kept on disk in a history per world and per server, read back after
 * rejoining, and shown and copied from the history screen. Files are written under the run
 * directory Game shares with every test in the class, so counts are compared with the number of
 * files present before a test starts. Each death goes through Game.die, then a respawn and one
 * tick. Rejoining a world makes the records be read back from its file, which is how the tests
 * check what was stored.
 */
package net.cyvotra.better_death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.cyvotra.better_death.client.DeathHistory;
import net.cyvotra.better_death.client.DeathHistoryScreen;
import net.cyvotra.better_death.client.DeathTimeline;
import net.cyvotra.better_death.client.model.DeathRecord;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 7 and 8: the history kept on disk and the history screen. */
class HistoryTest {
    /**
     * The folder that holds one history file per world or server, under Game's run directory.
     */
    private static final File HISTORY_DIR = new File(Game.RUN_DIR, "config/better_death/history");

    private static List<DeathRecord> records() {
        // Records are looked up for the current world, keyed by its method_30349 result.
        return DeathHistory.records(Game.CLIENT.field_1687.method_30349());
    }

    private static List<File> files() {
        File[] files = HISTORY_DIR.listFiles();
        // listFiles gives null while the folder does not exist yet, which counts as no files.
        return files == null ? List.of() : List.of(files);
    }

    private static void dieAndRespawn() {
        Game.die();
        Game.CLIENT.respawn();
        // One tick after respawning lets the mod clear its death state.
        Game.ticks(1);
    }

    @Test
    void historyIsKeptPerWorldAndServerAndReadBackFromDisk() {
        // Other tests in this class may already have written files.
        int before = files().size();
        class_746 player = Game.join("Alpha");
        player.method_31548().field_7547.set(0, new class_1799("minecraft:diamond_sword", 1));
        // Slot 0 is Hotbar Slot 1 and slot 9 is Inventory Slot 1.
        player.method_31548().field_7547.set(9, new class_1799("minecraft:cobblestone", 12));
        dieAndRespawn();
        player.x = 20.5;
        // The second death happens at x 20 in the other dimension.
        Game.CLIENT.changeDimension(class_1937.field_25180);
        Game.die();
        // Both Alpha deaths share one file.
        assertEquals(before + 1, files().size());

        Game.join("Beta");
        assertEquals(0, records().size());
        dieAndRespawn();
        Game.CLIENT.joinServer("localhost:25565", false);
        // A server starts with no records. Joining one without dying adds no file, which leaves
        // two new files: Alpha's and Beta's.
        assertEquals(0, records().size());
        assertEquals(before + 2, files().size());

        Game.join("Alpha");
        List<DeathRecord> alpha = records();
        // Rejoining Alpha reads its deaths back newest first: x 20, then x 10.
        assertEquals(List.of("20 64 -5", "10 64 -5"), alpha.stream().map(r -> r.pos().method_10263() + " " + r.pos().method_10264() + " " + r.pos().method_10260()).toList());
        assertSame(class_1937.field_25180, alpha.get(0).dimension());
        assertSame(class_1937.field_25179, alpha.get(1).dimension());
        assertEquals("Steve was slain by Zombie", alpha.get(1).deathMessage());
        // The 100-damage hit in Game.die shows as 50.0 hearts, leaving 0.0.
        assertEquals(List.of("Zombie hit for 50.0\u2764 \u2022 0.0\u2764 left", "Steve was slain by Zombie"), alpha.get(1).timeline().stream().map(DeathTimeline.Line::text).toList());
        assertEquals(List.of("Hotbar Slot 1: Diamond Sword x1", "Inventory Slot 1: Cobblestone x12"), items(alpha.get(1)));
    }

    @Test
    void historyKeepsTwentyOnceEachAndSurvivesBadStacksAndBadFiles() throws IOException {
        class_746 player = Game.join("Many");
        for (int x = 0; x <= 20; x++) {
            player.x = x;
            dieAndRespawn();
        }
        player.x = 20;
        dieAndRespawn();
        // Twenty-one deaths at x 0 to 20 keep only the newest twenty. The second death at x 20 is
        // not added again, so the last record is still x 1, not x 2.
        assertEquals(20, records().size());
        assertEquals(List.of(20, 19, 1), List.of(records().get(0).pos().method_10263(), records().get(1).pos().method_10263(), records().get(19).pos().method_10263()));

        player = Game.join("Bad stack");
        List<File> before = files();
        player.method_31548().field_7547.set(0, new class_1799("minecraft:diamond", 3));
        player.method_31548().field_7547.set(1, new class_1799("minecraft:no_such_item", 1));
        // A valid stack, an id for no item and a malformed id.
        player.method_31548().field_7547.set(2, new class_1799("Bad Id!", 1));
        dieAndRespawn();
        Game.join("Elsewhere");
        // Leaving and rejoining makes the records come back from the file.
        Game.join("Bad stack");
        assertEquals(List.of("Hotbar Slot 1: Diamond x3"), items(records().get(0)));

        List<File> file = new ArrayList<>(files());
        // The one file that is new since the "Bad stack" join belongs to that world.
        file.removeAll(before);
        Files.writeString(file.get(0).toPath(), "not a history file");
        Game.join("Elsewhere");
        Game.join("Bad stack");
        // A file that cannot be read gives an empty history instead of failing the join.
        assertEquals(0, records().size());
    }

    @Test
    void historyScreenListsSelectsScrollsAndCopies() {
        class_746 player = Game.join("Screen");
        Game.key(GLFW.GLFW_KEY_H);
        // The H key opens the history screen on the next tick.
        Game.ticks(1);
        assertInstanceOf(DeathHistoryScreen.class, Game.CLIENT.field_1755);
        assertTrue(Game.texts().contains("No deaths recorded yet"));
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        // Escape from a history opened during play closes to no screen.
        assertNull(Game.CLIENT.field_1755);

        for (int i = 0; i < 9; i++) {
            player.x = i * 10;
            dieAndRespawn();
        }
        player.x = 90;
        Game.fillMain();
        Game.CLIENT.changeDimension(class_1937.field_25180);
        player.fireTicks = 2;
        for (int i = 0; i < 3; i++) {
            Game.ticks(10);
            // Three lava hits ten ticks apart land as 0.5 hearts each: 10 - 1.5 = 8.5 left after
            // the last.
            Game.hit("lava", null, 1f);
        }
        dieAndRespawn();
        Game.key(GLFW.GLFW_KEY_H);
        Game.ticks(1);

        List<String> texts = Game.texts();
        assertTrue(texts.containsAll(List.of("Steve was slain by Zombie", "Nether  \u2022  90, 64, -5", "Overworld  \u2022  20, 64, -5", "Location", "90  64  -5",
                "Nether", "36 stacks  \u2022  7 levels", "-0.6s  Lava hit for 0.5\u2764 \u2022 8.5\u2764 left", "0.0s  Steve was slain by Zombie", "Items", "HOTBAR")));
        assertTrue(texts.stream().anyMatch(t -> t.matches("\\w{3} \\d{1,2}, \\d{4} \u2022 \\d{1,2}:\\d{2} \\w+")));
        // The newest death's timeline has four lines: three lava hits and the death.
        assertEquals(4, texts.stream().filter(t -> t.matches("-?\\d+\\.\\ds  .*")).count());
        // The list shows entries down to the death at x 20, so the one at x 10 needs scrolling.
        assertTrue(texts.contains("Overworld  \u2022  20, 64, -5") && !texts.contains("Overworld  \u2022  10, 64, -5"));

        Game.scroll(400, 250, -1);
        // One scroll over the details panel moves the items down a row, so the first text at x 336
        // is now the first hotbar slot instead of HOTBAR.
        assertEquals("Slot 1 \u2022 Cobblestone", Game.frame().draws.stream().filter(d -> d.x1() == 336 && d.kind().equals("text")).findFirst().orElseThrow().text());
        Game.click("Copy Coords");
        assertEquals("X: 90 Y: 64 Z: -5 (Nether)", Game.CLIENT.field_1774.method_1460());
        Game.click("Copy /tp");
        assertEquals("/tp 90 64 -5", Game.CLIENT.field_1774.method_1460());

        Game.scroll(100, 200, -1);
        assertTrue(Game.texts().contains("Overworld  \u2022  10, 64, -5"));
        // After the list scrolled one entry, the row just below y 72 is the death at x 80.
        Game.click(100, 72 + 10);
        assertTrue(Game.texts().contains("80  64  -5"));
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Game.CLIENT.field_1755);
    }

    private static List<String> items(DeathRecord record) {
        // Flattens each group into lines such as "Hotbar Slot 1: Diamond x3".
        return record.inventoryGroups().stream().flatMap(g -> g.entries().stream()
                .map(e -> g.label() + " " + e.slotLabel() + ": " + e.stack().method_7964().getString() + " x" + e.stack().method_7947())).toList();
    }
}
