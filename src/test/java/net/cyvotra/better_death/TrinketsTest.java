/*
 * Checks that accessories worn in Trinkets slots join the death snapshot as their own group and
 * are counted on both screens. The test fills the player's Trinkets component map through wear,
 * then dies. It reads the captured groups, the death screen's texts and, after a respawn and the H
 * key, the history screen. The expected labels show the group order, each slot's name formatting
 * and the numbering of slots that hold more than one item.
 */
package net.cyvotra.better_death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;
import net.cyvotra.better_death.client.DeathSnapshot;
import net.minecraft.class_1799;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 9, run with the Trinkets stand-in jar on the class path: worn accessories join the snapshot. */
class TrinketsTest {
    private static void wear(Map<String, Map<String, TrinketInventory>> groups, String group, String slot, String... items) {
        TrinketInventory inventory = new TrinketInventory(items.length);
        for (int i = 0; i < items.length; i++) {
            inventory.method_5447(i, new class_1799(items[i], 1));
        }
        // Each group maps slot names to an inventory sized to the items given, so an empty list
        // gives an empty slot.
        groups.computeIfAbsent(group, g -> new HashMap<>()).put(slot, inventory);
    }

    @Test
    void wornAccessoriesAreCapturedAndShown() {
        class_746 player = Game.join("Trinkets");
        player.method_31548().field_7544.set(0, new class_1799("minecraft:shield", 1));
        player.method_31548().field_7547.set(0, new class_1799("minecraft:diamond_sword", 1));
        var groups = TrinketsApi.getTrinketComponent(player).orElseThrow().getInventory();
        wear(groups, "necklace", "Necklace", "minecraft:emerald");
        wear(groups, "hand", "ring", "minecraft:emerald", "minecraft:diamond");
        wear(groups, "legs", "mymod:belt_pouch", "minecraft:bread");
        wear(groups, "chest", "back", "minecraft:elytra");
        // An empty hat slot adds no entry.
        wear(groups, "head", "hat");
        Game.die();

        var captured = DeathSnapshot.current().inventoryGroups();
        // The accessories group sits between Offhand and Hotbar.
        assertEquals(List.of("Offhand", "Accessories (Trinkets)", "Hotbar"), captured.stream().map(g -> g.label()).toList());
        // Labels are sorted by group. "Necklace/Necklace" shows once, a namespaced slot loses its
        // namespace and is title-cased, and only the two-item ring slot is numbered.
        assertEquals(List.of("Chest / Back", "Hand / Ring 1", "Hand / Ring 2", "Legs / Belt Pouch", "Necklace"),
                captured.get(1).entries().stream().map(e -> e.slotLabel()).toList());
        assertTrue(Game.texts().containsAll(List.of("\u25BC Items & Accessories Lost", "Hand / Ring 2 \u2022 Diamond")));

        Game.CLIENT.respawn();
        Game.key(GLFW.GLFW_KEY_H);
        Game.ticks(1);
        // The count of 7 stacks includes the 5 accessories, next to the shield and the sword. The
        // 7 levels are set by Game.join.
        assertTrue(Game.texts().contains("7 stacks  \u2022  5 accessories  \u2022  7 levels"));
    }
}
