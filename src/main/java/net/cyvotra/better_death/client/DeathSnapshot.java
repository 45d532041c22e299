/*
 * Holds the single pending death record in static state, and set and clear keep hasSnapshot in
 * step with it. capture builds the record from the player's live state. captureFromCache instead
 * takes position, dimension and inventory groups from DeathCache when its hasCache flag is set.
 * finalizeTimeline then rebuilds the current record with a fresh DeathTimeline snapshot and
 * message, and it does nothing until capture, captureFromCache or set has stored a record.
 */
package net.cyvotra.better_death.client;

import java.util.List;

import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.cyvotra.better_death.client.model.DeathRecord;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_5321;
import net.minecraft.class_746;

public final class DeathSnapshot {

    /**
     * The flag is public and writable; set derives it from whether the record is non-null, and
     * finalizeTimeline sets it to true.
     */
    public static boolean hasSnapshot = false;
    private static DeathRecord CURRENT;

    private DeathSnapshot() {}

    public static DeathRecord current() {
        return CURRENT;
    }


    public static void clear() {
        hasSnapshot = false;
        CURRENT = null;
    }



    /*
      Capture right now from the player's current state.
     */
    public static void capture(class_746 player, class_2561 deathMsg) {
        // Leaves the stored record unchanged when there is no player or no world.
        if (player == null || player.method_37908() == null) return;

        set(buildRecord(
                player.method_24515(),
                player.method_37908().method_27983(),
                player.method_37908().method_8510(),
                player.field_7520,
                player.field_7495,
                deathMsg,
                player.method_6032(),
                player.method_6063(),
                player.method_6067(),
                DeathCapture.captureInventoryGroups(player)
        ));
    }

    /**
     Build DeathRecord from DeathCache, falling back to the player's current state when no cache exists.
     */
    public static void captureFromCache(class_746 player, class_2561 deathMsg) {
        if (player == null || player.method_37908() == null) return;

        // Only the inventory groups, position and dimension come from the cache; game time, XP and
        // health are always read from the live player.
        List<DeathInventoryGroup> groups = DeathCache.hasCache
                ? DeathCapture.copyGroups(DeathCache.inventoryGroups)
                : DeathCapture.captureInventoryGroups(player);

        class_2338 pos = DeathCache.hasCache ? DeathCache.pos : player.method_24515();
        class_5321<class_1937> dim = DeathCache.hasCache ? DeathCache.dimension : player.method_37908().method_27983();

        set(buildRecord(
                pos,
                dim,
                player.method_37908().method_8510(),
                player.field_7520,
                player.field_7495,
                deathMsg,
                player.method_6032(),
                player.method_6063(),
                player.method_6067(),
                groups
        ));
    }

    /**
     Finalize timeline into the current snapshot.
     */
    public static void finalizeTimeline(long gameTime, class_2561 deathMsg) {
        // Without a stored record there is nothing to finalize.
        if (CURRENT == null) return;

        String message = messageText(deathMsg);

        // The timeline is taken at this call, replacing the one copied when the record was built.
        CURRENT = CURRENT.withTimelineAndMessage(gameTime, message, DeathTimeline.snapshot());
        hasSnapshot = true;
    }

    public static void set(DeathRecord record) {
        CURRENT = record;
        hasSnapshot = record != null;
    }

    private static DeathRecord buildRecord(
            class_2338 pos,
            class_5321<class_1937> dim,
            long gameTime,
            int xpLevel,
            int totalXp,
            class_2561 deathMsg,
            float healthAtDeath,
            float maxHealthAtDeath,
            float absorption,
            List<DeathInventoryGroup> groups
    ) {
        // The wall-clock time is what the history screen formats as a date, while gameTime is what
        // timeline offsets are measured against.
        return new DeathRecord(
                System.currentTimeMillis(),
                gameTime,
                pos,
                dim,
                messageText(deathMsg),
                xpLevel,
                totalXp,
                healthAtDeath,
                maxHealthAtDeath,
                absorption,
                DeathTimeline.snapshot(),
                groups
        );
    }

    private static String messageText(class_2561 deathMsg) {
        // A null or blank message becomes "You died".
        return (deathMsg == null || deathMsg.getString().isBlank()) ? "You died" : deathMsg.getString();
    }
}
