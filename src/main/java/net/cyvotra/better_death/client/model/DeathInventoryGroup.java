/*
 * Unmodifiable named group of death inventory entries whose constructor defaults a null id to
 * "unknown", a null label to the id and null entries to an empty list.
 */
package net.cyvotra.better_death.client.model;

import java.util.ArrayList;
import java.util.List;

public final class DeathInventoryGroup {
	private final String id;
	private final String label;
	private final List<DeathInventoryEntry> entries;

	public DeathInventoryGroup(String id, String label, List<DeathInventoryEntry> entries) {
		this.id = id == null ? "unknown" : id;
		this.label = label == null ? this.id : label;
		// List.copyOf gives an unmodifiable snapshot, so later changes to the caller's list don't
		// show here, and it throws if any element is null.
		this.entries = List.copyOf(entries == null ? List.of() : new ArrayList<>(entries));
	}

	public String id() {
		return this.id;
	}

	public String label() {
		return this.label;
	}

	public List<DeathInventoryEntry> entries() {
		return this.entries;
	}

	public boolean isEmpty() {
		return this.entries.isEmpty();
	}
}
