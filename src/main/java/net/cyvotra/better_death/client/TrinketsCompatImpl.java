/*
 * Gathers every non-empty accessory stack from the player's Trinkets component into one group with
 * the id "trinkets". Group ids and then slot ids are visited in sorted order, so the entries come
 * out in a stable order. Each entry is labelled by prettySlot, with a 1-based index added when a
 * slot inventory has more than one position. It returns empty when the component is absent, has no
 * groups, or holds no stack.
 */
package net.cyvotra.better_death.client;

import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.cyvotra.better_death.client.model.DeathInventoryEntry;
import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.minecraft.class_1799;
import net.minecraft.class_746;

final class TrinketsCompatImpl {

    private TrinketsCompatImpl() {}

    static Optional<DeathInventoryGroup> capture(class_746 player) {
        Optional<TrinketComponent> componentOpt = TrinketsApi.getTrinketComponent(player);
        // A player without a Trinkets component yields no group.
        if (componentOpt.isEmpty()) return Optional.empty();

        TrinketComponent component = componentOpt.get();
        Map<String, Map<String, TrinketInventory>> inv = component.getInventory();
        if (inv.isEmpty()) return Optional.empty();

        List<DeathInventoryEntry> entries = new ArrayList<>();

        List<Map.Entry<String, Map<String, TrinketInventory>>> groups = new ArrayList<>(inv.entrySet());
        groups.sort(Map.Entry.comparingByKey());

        for (Map.Entry<String, Map<String, TrinketInventory>> groupEntry : groups) {
            String groupId = groupEntry.getKey();
            List<Map.Entry<String, TrinketInventory>> slots = new ArrayList<>(groupEntry.getValue().entrySet());
            // Sorting both levels makes the entry order independent of how the maps iterate.
            slots.sort(Comparator.comparing(Map.Entry::getKey));

            for (Map.Entry<String, TrinketInventory> slotEntry : slots) {
                String slotId = slotEntry.getKey();
                TrinketInventory inventory = slotEntry.getValue();
                if (inventory == null) continue;

                for (int i = 0; i < inventory.method_5439(); i++) {
                    class_1799 stack = inventory.method_5438(i);
                    if (stack == null || stack.method_7960()) continue;

                    String label = prettySlot(groupId, slotId);
                    // The index depends on the inventory's size, not on how many stacks it holds,
                    // so a slot whose first position is empty still shows "Ring 2" for its second
                    // stack.
                    if (inventory.method_5439() > 1) {
                        label = label + " " + (i + 1);
                    }

                    entries.add(new DeathInventoryEntry(label, stack.method_7972()));
                }
            }
        }

        // Empty slots never produce a group with no entries.
        if (entries.isEmpty()) return Optional.empty();

        return Optional.of(new DeathInventoryGroup(
                "trinkets",
                "Accessories (Trinkets)",
                entries
        ));
    }

    private static String prettySlot(String groupId, String slotId) {
        String group = prettyId(groupId);
        String slot = prettyId(slotId);

        // Both blank gives "Trinket", and one blank gives the other part.
        if (group.isBlank()) return slot.isBlank() ? "Trinket" : slot;
        if (slot.isBlank()) return group;

        // Example: "hand" and "Hand" give just "Hand" instead of "Hand / Hand".
        if (group.equalsIgnoreCase(slot)) return group;
        return group + " / " + slot;
    }

    private static String prettyId(String id) {
        if (id == null || id.isBlank()) return "";

        String s = id;
        int c = s.indexOf(':');
        // Drops a namespace prefix up to the first colon only when something follows it, so
        // "mod:left_hand" becomes "left_hand", while "mod:" is kept whole.
        if (c >= 0 && c + 1 < s.length()) s = s.substring(c + 1);

        s = s.replace('_', ' ').replace('-', ' ');

        StringBuilder out = new StringBuilder();
        boolean upper = true;
        // Upper-cases the first character of each whitespace-separated word and keeps the rest as
        // written. Example: "left hand" gives "Left Hand".
        for (char ch : s.toCharArray()) {
            if (Character.isWhitespace(ch)) {
                out.append(ch);
                upper = true;
            } else {
                out.append(upper ? Character.toUpperCase(ch) : ch);
                upper = false;
            }
        }
        return out.toString();
    }
}
