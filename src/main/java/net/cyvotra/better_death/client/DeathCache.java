/*
 * Holds one global snapshot of the player's block position, dimension and inventory groups, filled
 * by update and reset by clear. hasCache tells whether the other fields come from a capture or are
 * the reset defaults.
 */
package net.cyvotra.better_death.client;

import java.util.List;

import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;
import net.minecraft.class_746;

public final class DeathCache {
    private DeathCache() {
    }

    public static boolean hasCache = false;
    public static class_2338 pos = class_2338.field_10980;
    public static class_5321<class_1937> dimension = class_1937.field_25179;
    public static List<DeathInventoryGroup> inventoryGroups = List.of();

    public static void clear() {
        hasCache = false;
        pos = class_2338.field_10980;
        dimension = class_1937.field_25179;
        inventoryGroups = List.of();
    }

    public static void update(class_746 player) {
        // A null player or world leaves the previous snapshot untouched rather than clearing it.
        if (player == null || player.method_37908() == null) {
            return;
        }
        hasCache = true;
        pos = player.method_24515().method_10062();
        dimension = player.method_37908().method_27983();
        inventoryGroups = DeathCapture.captureInventoryGroups(player);
    }

    public static boolean isEmpty() {
        if (!hasCache) {
            return true;
        }
        // Counts as empty when no capture exists or every captured group is empty. An empty group
        // list also counts, since allMatch over no elements is true.
        return inventoryGroups.stream().allMatch(DeathInventoryGroup::isEmpty);
    }
}
