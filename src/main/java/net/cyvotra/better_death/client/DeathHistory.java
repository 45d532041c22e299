/*
 * Keeps up to MAX_HISTORY death records for the current player and world or server, newest first,
 * both in memory and in a .dat file. The in-memory list belongs to one scope at a time.
 * ensureLoaded compares the current scope key with loadedScope and, on a change, clears the list
 * and reloads it from that scope's file. record inserts or replaces the newest entry, then save
 * rewrites the whole list through writeRecord; readRecord does the reverse. With null registries
 * ensureLoaded does nothing, so records returns whatever is already in memory and record ignores
 * the call.
 */
package net.cyvotra.better_death.client;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import net.cyvotra.better_death.client.model.DeathInventoryEntry;
import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.cyvotra.better_death.client.model.DeathRecord;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_642;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

public final class DeathHistory {
    /**
     * The cap applies both when reading a file and after each insert.
     */
    public static final int MAX_HISTORY = 20;
    /**
     * Written to the file as version; reading never checks it.
     */
    private static final int DATA_VERSION = 1;

    private DeathHistory() {
    }

    /**
     * The newest record is at index 0. The list is shared by all methods and emptied on every
     * scope change.
     */
    private static final List<DeathRecord> RECORDS = new ArrayList<>();
    /**
     * Null until the first load with non-null registries, so save writes nothing before then.
     */
    private static String loadedScope = null;
    /**
     * True when the loaded scope's file could not be read; save then leaves that file as it is.
     */
    private static boolean loadFailed = false;

    public static List<DeathRecord> records(class_7225.class_7874 registries) {
        ensureLoaded(registries);
        // A read-only view of the live list, so it reflects later changes.
        return Collections.unmodifiableList(RECORDS);
    }

    public static void ensureLoaded(class_7225.class_7874 registries) {
        if (registries == null) {
            return;
        }

        String scope = scopeKey();
        // Reloading happens only when the scope key changes; within the same world the in-memory
        // list is kept without rereading the file.
        if (scope.equals(loadedScope)) {
            return;
        }

        // The scope is set before reading, so a missing or failed file still counts as loaded and
        // is not retried on every call.
        loadedScope = scope;
        loadFailed = false;
        RECORDS.clear();

        Path path = storagePath(scope);
        // No file means an empty history for this scope, and loadFailed stays false so the first
        // record creates the file.
        if (!Files.exists(path)) {
            return;
        }

        try {
            class_2487 root = class_2507.method_30613(path, class_2505.method_53898());
            class_2499 deaths = root.method_10554("deaths", 10);
            
            // Reading stops once MAX_HISTORY records are kept. Entries that readRecord rejects are
            // skipped and do not count toward the cap.
            for (int i = 0; i < deaths.size() && RECORDS.size() < MAX_HISTORY; i++) {
                DeathRecord record = readRecord(deaths.method_10602(i), registries);
                if (record != null) {
                    RECORDS.add(record);
                }
            }
        } catch (Throwable ignored) {
            // Any failure discards partial results and marks the file unreadable, which blocks
            // saving over it while this scope stays loaded.
            RECORDS.clear();
            loadFailed = true;
        }
    }

    public static void record(DeathRecord record, class_7225.class_7874 registries) {
        if (record == null || registries == null) {
            return;
        }

        ensureLoaded(registries);

        if (!RECORDS.isEmpty()) {
            // Match rule: same position, same dimension, and timestamps less than 2000 ms apart.
            // Example: if the newest record is at 10,000 ms, a new one at 11,500 ms on the same
            // block replaces it, while one at 12,000 ms is inserted as new.
            DeathRecord newest = RECORDS.get(0);
            // The same death may be reported more than once; replace instead of duplicating it
            boolean sameDeath = newest.pos().equals(record.pos())
                    && newest.dimension().equals(record.dimension())
                    && Math.abs(newest.timestampMillis() - record.timestampMillis()) < 2000L;

            if (sameDeath) {
                RECORDS.set(0, record);
                save(registries);
                return;
            }
        }

        // Inserts at the front, then drops from the end until MAX_HISTORY remain. With 20 stored,
        // a 21st insert removes the old last record.
        RECORDS.add(0, record);
        while (RECORDS.size() > MAX_HISTORY) {
            RECORDS.remove(RECORDS.size() - 1);
        }

        save(registries);
    }

    public static DeathRecord newest(class_7225.class_7874 registries) {
        List<DeathRecord> records = records(registries);
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Write failures are swallowed; history stays in memory until the next save or scope change.
     * A file that failed to load is not overwritten, so the history it holds is not lost.
     */
    private static void save(class_7225.class_7874 registries) {
        // A null loadedScope means no load has happened yet, so there is no path to write to.
        if (loadedScope == null || loadFailed) {
            return;
        }

        try {
            Path path = storagePath(loadedScope);
            // Creates the config/better_death/history folders on the first save.
            Files.createDirectories(path.getParent());

            class_2487 root = new class_2487();
            root.method_10569("version", DATA_VERSION);
            // Neither ensureLoaded nor readRecord reads saved_at back.
            root.method_10582("saved_at", Instant.now().toString());

            class_2499 deaths = new class_2499();
            // The whole list is rewritten on every save, in the same newest-first order it is read
            // back in.
            for (DeathRecord record : RECORDS) {
                deaths.add(writeRecord(record, registries));
            }
            root.method_10566("deaths", deaths);

            class_2507.method_30614(root, path);
        } catch (Throwable ignored) {
        }
    }

    private static class_2487 writeRecord(DeathRecord record, class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        tag.method_10544("timestamp", record.timestampMillis());
        tag.method_10544("game_time", record.gameTime());
        // The position is stored as three ints and the dimension as its identifier string;
        // readRecord rebuilds both.
        tag.method_10569("x", record.pos().method_10263());
        tag.method_10569("y", record.pos().method_10264());
        tag.method_10569("z", record.pos().method_10260());
        tag.method_10582("dimension", record.dimension().method_29177().toString());
        tag.method_10582("death_message", record.deathMessage());
        tag.method_10569("xp_level", record.xpLevel());
        tag.method_10569("total_xp", record.totalXp());
        tag.method_10548("health", record.health());
        tag.method_10548("max_health", record.maxHealth());
        tag.method_10548("absorption", record.absorption());

        class_2499 timeline = new class_2499();
        for (DeathTimeline.Line line : record.timeline()) {
            class_2487 lineTag = new class_2487();
            lineTag.method_10544("game_time", line.gameTime());
            lineTag.method_10582("text", line.text());
            timeline.add(lineTag);
        }
        tag.method_10566("timeline", timeline);

        class_2499 groups = new class_2499();
        for (DeathInventoryGroup group : record.inventoryGroups()) {
            class_2487 groupTag = new class_2487();
            groupTag.method_10582("id", group.id());
            groupTag.method_10582("label", group.label());

            class_2499 entries = new class_2499();
            for (DeathInventoryEntry entry : group.entries()) {
                // Empty stacks are left out; readRecord also drops any stack that decodes as
                // empty.
                if (entry.stack().method_7960()) {
                    continue;
                }
                class_2487 entryTag = new class_2487();
                entryTag.method_10582("slot", entry.slotLabel());
                // Encoding a stack uses the registries, which is why save and writeRecord carry
                // them.
                entryTag.method_10566("stack", entry.stack().method_57375(registries));
                entries.add(entryTag);
            }
            groupTag.method_10566("entries", entries);
            groups.add(groupTag);
        }
        tag.method_10566("groups", groups);
        return tag;
    }

    private static DeathRecord readRecord(class_2487 tag, class_7225.class_7874 registries) {
        try {
            // A dimension id that fails to parse rejects the whole record with null, and
            // ensureLoaded skips it.
            class_2960 dimId = class_2960.method_12829(tag.method_10558("dimension"));
            if (dimId == null) {
                return null;
            }
            class_5321<class_1937> dimension = class_5321.method_29179(class_7924.field_41223, dimId);

            List<DeathTimeline.Line> timeline = new ArrayList<>();
            class_2499 timelineTag = tag.method_10554("timeline", 10);
            for (int i = 0; i < timelineTag.size(); i++) {
                class_2487 line = timelineTag.method_10602(i);
                timeline.add(new DeathTimeline.Line(line.method_10537("game_time"), line.method_10558("text")));
            }

            List<DeathInventoryGroup> groups = new ArrayList<>();
            class_2499 groupsTag = tag.method_10554("groups", 10);
            for (int i = 0; i < groupsTag.size(); i++) {
                class_2487 groupTag = groupsTag.method_10602(i);
                List<DeathInventoryEntry> entries = new ArrayList<>();
                class_2499 entriesTag = groupTag.method_10554("entries", 10);
                for (int j = 0; j < entriesTag.size(); j++) {
                    class_2487 entryTag = entriesTag.method_10602(j);
                    // Each entry has its own try, so a stack that fails to decode is dropped while
                    // the rest of the group and record still load.
                    try {
                        class_1799 stack = class_1799.method_57359(registries, entryTag.method_10562("stack"));
                        if (!stack.method_7960()) {
                            entries.add(new DeathInventoryEntry(entryTag.method_10558("slot"), stack));
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // A group is kept even when all its entries were dropped.
                groups.add(new DeathInventoryGroup(groupTag.method_10558("id"), groupTag.method_10558("label"), entries));
            }

            return new DeathRecord(
                    tag.method_10537("timestamp"),
                    tag.method_10537("game_time"),
                    new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z")),
                    dimension,
                    tag.method_10558("death_message"),
                    tag.method_10550("xp_level"),
                    tag.method_10550("total_xp"),
                    tag.method_10583("health"),
                    tag.method_10583("max_health"),
                    tag.method_10583("absorption"),
                    timeline,
                    groups
            );
        } catch (Throwable ignored) {
            // Any other failure while building the record discards just this record.
            return null;
        }
    }

    /**
     * The path is config/better_death/history/<scope>.dat under field_1697, using the hashed scope
     * key.
     */
    private static Path storagePath(String scope) {
        class_310 mc = class_310.method_1551();
        return mc.field_1697.toPath()
                .resolve("config")
                .resolve("better_death")
                .resolve("history")
                .resolve(scope + ".dat");
    }

    // History is kept per player and per world/server
    private static String scopeKey() {
        class_310 mc = class_310.method_1551();
        // The player part is the string form of method_44717, or unknown when method_1548 is null.
        String player = mc.method_1548() == null ? "unknown" : mc.method_1548().method_44717().toString();
        String world;
        try {
            if (mc.method_1496() && mc.method_1576() != null) {
                // The world part is singleplayer: plus method_150, or server: plus field_3761. Any
                // failure falls back to unknown, so all such sessions share one scope per player.
                world = "singleplayer:" + mc.method_1576().method_27728().method_150();
            } else {
                class_642 server = mc.method_1558();
                world = server == null ? "unknown" : "server:" + server.field_3761;
            }
        } catch (Throwable ignored) {
            world = "unknown";
        }
        // The hash yields a fixed-length hex file name whatever characters the player, world or
        // server strings contain.
        return shortHash(player + "|" + world);
    }

    private static String shortHash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            // Only the first 12 of the 32 digest bytes are used, giving 24 hex characters.
            return HexFormat.of().formatHex(bytes, 0, 12);
        } catch (Throwable ignored) {
            // The fallback is the hex of the string's hashCode, which is shorter and gives a
            // different file name than the SHA-256 form for the same scope.
            return Integer.toHexString(value.hashCode());
        }
    }
}
