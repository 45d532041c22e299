/*
 * Holds one slot label and stack, turning a null label into "" and storing method_7972 of a
 * non-empty stack, otherwise class_1799.field_8037.
 */
package net.cyvotra.better_death.client.model;

import net.minecraft.class_1799;

public record DeathInventoryEntry(String slotLabel, class_1799 stack) {
	public DeathInventoryEntry {
		slotLabel = slotLabel == null ? "" : slotLabel;
		stack = stack != null && !stack.method_7960() ? stack.method_7972() : class_1799.field_8037;
	}
}
