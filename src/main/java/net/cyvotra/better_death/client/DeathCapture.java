/*
 * Turns the player's inventory into labelled groups in a fixed order: armor, offhand, any group
 * TrinketsCompat supplies, hotbar, then the rest of the main inventory. Only non-empty stacks
 * become entries, and a group with no entries is left out, so the result can be an empty list.
 * copyGroups builds new group and entry objects with fresh lists from an existing list.
 */
package net.cyvotra.better_death.client;

import java.util.ArrayList;
import java.util.List;

import net.cyvotra.better_death.client.model.DeathInventoryEntry;
import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_746;

public final class DeathCapture {
    private DeathCapture() {
    }

    public static List<DeathInventoryGroup> captureInventoryGroups(class_746 player) {
        if (player == null) {
            return List.of();
        }

        class_1661 inv = player.method_31548();
        List<DeathInventoryGroup> groups = new ArrayList<>();

        List<DeathInventoryEntry> armor = new ArrayList<>();
        // Labels follow indices 0 to 3 of field_7548. The min bound keeps a shorter or longer list
        // from overrunning either array.
        String[] armorLabels = {"Boots", "Leggings", "Chestplate", "Helmet"};
        for (int i = 0; i < Math.min(inv.field_7548.size(), armorLabels.length); i++) {
            addIfPresent(armor, armorLabels[i], inv.field_7548.get(i));
        }
        if (!armor.isEmpty()) {
            groups.add(new DeathInventoryGroup("armor", "Armor", armor));
        }

        List<DeathInventoryEntry> offhand = new ArrayList<>();
        if (!inv.field_7544.isEmpty()) {
            addIfPresent(offhand, "Offhand", inv.field_7544.get(0));
        }
        if (!offhand.isEmpty()) {
            groups.add(new DeathInventoryGroup("offhand", "Offhand", offhand));
        }

        // The optional group is added only when TrinketsCompat returns one, and it sits between
        // offhand and hotbar.
        TrinketsCompat.capture(player).ifPresent(groups::add);

        List<DeathInventoryEntry> hotbar = new ArrayList<>();
        // Indices 0 to 8 form the hotbar, labelled Slot 1 to Slot 9.
        for (int i = 0; i < 9 && i < inv.field_7547.size(); i++) {
            addIfPresent(hotbar, "Slot " + (i + 1), inv.field_7547.get(i));
        }
        if (!hotbar.isEmpty()) {
            groups.add(new DeathInventoryGroup("hotbar", "Hotbar", hotbar));
        }

        List<DeathInventoryEntry> main = new ArrayList<>();
        // The main inventory starts at index 9 and is numbered from 1 again, so index 9 is Slot 1
        // and index 35 is Slot 27.
        for (int i = 9; i < inv.field_7547.size(); i++) {
            addIfPresent(main, "Slot " + (i - 8), inv.field_7547.get(i));
        }
        if (!main.isEmpty()) {
            groups.add(new DeathInventoryGroup("inventory", "Inventory", main));
        }

        // The returned list is unmodifiable.
        return List.copyOf(groups);
    }

    public static List<DeathInventoryGroup> copyGroups(List<DeathInventoryGroup> groups) {
        if (groups == null || groups.isEmpty()) {
            return List.of();
        }
        List<DeathInventoryGroup> out = new ArrayList<>();
        for (DeathInventoryGroup group : groups) {
            List<DeathInventoryEntry> entries = new ArrayList<>();
            for (DeathInventoryEntry entry : group.entries()) {
                // New entry and group objects are built; the stack objects are passed through as
                // they are.
                entries.add(new DeathInventoryEntry(entry.slotLabel(), entry.stack()));
            }
            out.add(new DeathInventoryGroup(group.id(), group.label(), entries));
        }
        return List.copyOf(out);
    }

    private static void addIfPresent(List<DeathInventoryEntry> list, String label, class_1799 stack) {
        // A null stack, or one that method_7960 flags, is skipped.
        if (stack != null && !stack.method_7960()) {
            list.add(new DeathInventoryEntry(label, stack));
        }
    }
}
