/*
 * Keeps a bounded, oldest-first log of timestamped event lines in one static deque shared by every
 * caller. push ignores blank text, and also ignores a line that repeats the last one within 2
 * ticks; it evicts the oldest lines to stay under MAX_LINES. snapshot hands records an immutable
 * copy.
 */
package net.cyvotra.better_death.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public final class DeathTimeline {
    private DeathTimeline() {}

    public record Line(long gameTime, String text) {}

    private static final Deque<Line> LINES = new ArrayDeque<>();
    public static int MAX_LINES = 16;

    public static void clear() {
        LINES.clear();
    }

    public static void push(long gameTime, String text) {
        if (text == null || text.isBlank()) return;

        Line last = LINES.peekLast();
        // Example: with "Hit" last stored at tick 100, "Hit" at tick 102 is dropped but "Hit" at
        // tick 103 is kept.
        if (last != null && last.text().equals(text) && Math.abs(gameTime - last.gameTime()) <= 2) return;

        while (LINES.size() >= MAX_LINES) LINES.removeFirst();
        LINES.addLast(new Line(gameTime, text));
    }

    /**
     * Returns the live deque, so callers see and can change later pushes.
     */
    public static Deque<Line> lines() { return LINES; }

    public static void removeFirstMatching(String... texts) {
        if (texts == null || texts.length == 0) return;

        var it = LINES.iterator();
        while (it.hasNext()) {
            String t = it.next().text();
            for (String m : texts) {
                // Scans from the oldest line and removes only the first line equal to any of the
                // given texts, then stops.
                if (m != null && m.equals(t)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    public static List<Line> snapshot() {
        return List.copyOf(LINES);
    }
}
