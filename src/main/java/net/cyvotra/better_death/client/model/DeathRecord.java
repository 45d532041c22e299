/*
 * Unmodifiable record of one death: when and where it happened, the message, experience, health
 * and absorption, the timeline lines before it and the grouped inventory. The constructor swaps
 * defaults in for null or blank inputs and freezes both lists, so each accessor returns the stored
 * value directly. totalStacks and accessoryStacks count entries across groups.
 * withTimelineAndMessage builds a new record that keeps the captured position, stats and inventory
 * but takes a later game time, message and timeline.
 */
package net.cyvotra.better_death.client.model;

import java.util.ArrayList;
import java.util.List;

import net.cyvotra.better_death.client.DeathTimeline;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

public final class DeathRecord {
	private final long timestampMillis;
	private final long gameTime;
	private final class_2338 pos;
	private final class_5321<class_1937> dimension;
	private final String deathMessage;
	private final int xpLevel;
	private final int totalXp;
	private final float health;
	private final float maxHealth;
	private final float absorption;
	private final List<DeathTimeline.Line> timeline;
	private final List<DeathInventoryGroup> inventoryGroups;

	public DeathRecord(long timestampMillis, long gameTime, class_2338 pos, class_5321<class_1937> dimension, String deathMessage, int xpLevel, int totalXp, float health, float maxHealth, float absorption, List<DeathTimeline.Line> timeline, List<DeathInventoryGroup> inventoryGroups) {
		this.timestampMillis = timestampMillis;
		this.gameTime = gameTime;
		// A null pos becomes class_2338.field_10980; otherwise the stored value is
		// pos.method_10062() rather than the argument itself.
		this.pos = pos == null ? class_2338.field_10980 : pos.method_10062();
		this.dimension = dimension == null ? class_1937.field_25179 : dimension;
		// Null or blank messages fall back to "You died", the same text both mixins use as their
		// fallback line.
		this.deathMessage = deathMessage != null && !deathMessage.isBlank() ? deathMessage : "You died";
		this.xpLevel = xpLevel;
		this.totalXp = totalXp;
		this.health = health;
		this.maxHealth = maxHealth;
		this.absorption = absorption;
		// Both lists are frozen with List.copyOf, which throws on a null element, so later edits
		// to the caller's lists don't reach this record.
		this.timeline = List.copyOf(timeline == null ? List.of() : new ArrayList<>(timeline));
		this.inventoryGroups = List.copyOf(inventoryGroups == null ? List.of() : new ArrayList<>(inventoryGroups));
	}

	public long timestampMillis() {
		return this.timestampMillis;
	}

	public long gameTime() {
		return this.gameTime;
	}

	public class_2338 pos() {
		return this.pos;
	}

	public class_5321<class_1937> dimension() {
		return this.dimension;
	}

	public String deathMessage() {
		return this.deathMessage;
	}

	public int xpLevel() {
		return this.xpLevel;
	}

	public int totalXp() {
		return this.totalXp;
	}

	public float health() {
		return this.health;
	}

	public float maxHealth() {
		return this.maxHealth;
	}

	public float absorption() {
		return this.absorption;
	}

	public List<DeathTimeline.Line> timeline() {
		return this.timeline;
	}

	public List<DeathInventoryGroup> inventoryGroups() {
		return this.inventoryGroups;
	}

	/**
	 * Counts entries in every group, whatever its id; an empty record gives 0.
	 */
	public int totalStacks() {
		int total = 0;
		for (DeathInventoryGroup group : this.inventoryGroups) {
			total += group.entries().size();
		}
		return total;
	}

	/**
	 * Counts entries only in groups whose id starts with "trinkets"; e.g. "trinkets_ring" with 2
	 * entries plus "main" with 30 gives 2 here and 32 from totalStacks.
	 */
	public int accessoryStacks() {
		return this.inventoryGroups.stream().filter(group -> group.id().startsWith("trinkets")).mapToInt(group -> group.entries().size()).sum();
	}

	/**
	 * The copy runs through the constructor again, so a blank finalMessage still becomes "You
	 * died" and a null finalTimeline becomes an empty list.
	 */
	public DeathRecord withTimelineAndMessage(long finalGameTime, String finalMessage, List<DeathTimeline.Line> finalTimeline) {
		return new DeathRecord(this.timestampMillis, finalGameTime, this.pos, this.dimension, finalMessage, this.xpLevel, this.totalXp, this.health, this.maxHealth, this.absorption, finalTimeline, this.inventoryGroups);
	}
}
