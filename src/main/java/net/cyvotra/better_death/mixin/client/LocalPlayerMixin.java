/*
 * Watches the class_746 instance after each successful hurt and at the end of each tick, and feeds
 * short lines into DeathTimeline: damage taken, catching fire, long falls and the death message.
 * The tick hook loads DeathHistory once, refreshes DeathCache while alive, and on the
 * alive-to-dead edge closes any open fall, captures a DeathSnapshot from the cache, finalizes its
 * timeline and records it in DeathHistory. On the dead-to-alive edge it clears the snapshot,
 * timeline, cache and its own fire and fall state. The per-instance fields keep the previous
 * tick's state, so each event is logged once per transition.
 */
package net.cyvotra.better_death.mixin.client;

import java.util.Locale;

import net.cyvotra.better_death.client.DeathCache;
import net.cyvotra.better_death.client.DeathHistory;
import net.cyvotra.better_death.client.DeathSnapshot;
import net.cyvotra.better_death.client.DeathTimeline;
import net.minecraft.class_1282;
import net.minecraft.class_2561;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public abstract class LocalPlayerMixin {
	/**
	 * method_29504 from the previous tick; comparing it with the current value finds the death and
	 * respawn edges.
	 */
	@Unique
	private boolean betterdeath_prevDeadOrDying = false;
	/**
	 * Previous on-fire state, so "Caught fire" is pushed only on the tick fire starts.
	 */
	@Unique
	private boolean betterdeath_lastOnFire = false;
	/**
	 * Whether a fall is open; betterdeath_maxFallDist holds the largest field_6017 seen during it,
	 * and betterdeath_pushFall resets both.
	 */
	@Unique
	private boolean betterdeath_inFall = false;
	@Unique
	private double betterdeath_maxFallDist = 0.0;
	@Unique
	private boolean betterdeath_historyLoaded = false;

	@Unique
	private static final String FALLBACK_DEATH_LINE = "You died";

	@Inject(method = "hurt", at = @At("TAIL"))
	private void betterdeath_onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
		class_746 self = (class_746)(Object)this;
		// Skips hurts where the injected method returned false, and non-positive amounts.
		if (self.method_37908() == null || !cir.getReturnValue() || amount <= 0.0f) {
			return;
		}
		long now = self.method_37908().method_8510();
		String who = betterdeath_damageSourceName(source);
		// Values are halved into hearts and health is clamped at zero, e.g. amount 5.0 with
		// method_6032 of 13.0 gives "... hit for 2.5❤ • 6.5❤ left".
		float damageHearts = amount / 2.0f;
		float healthHearts = Math.max(0.0f, self.method_6032()) / 2.0f;
		DeathTimeline.push(now, who + " hit for " + oneDecimal(damageHearts) + "\u2764 \u2022 " + oneDecimal(healthHearts) + "\u2764 left");
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void betterdeath_tickTail(CallbackInfo ci) {
		class_746 self = (class_746)(Object)this;
		if (self.method_37908() == null) {
			return;
		}
		long now = self.method_37908().method_8510();
		boolean deadOrDying = self.method_29504();
		// History loads once per instance, using method_30349 from the first tick that has a
		// world.
		if (!this.betterdeath_historyLoaded) {
			DeathHistory.ensureLoaded(self.method_37908().method_30349());
			this.betterdeath_historyLoaded = true;
		}
		// Not refreshed on the death tick, so at capture the cache still holds the last living
		// tick's values.
		if (!deadOrDying) {
			DeathCache.update(self);
		}
		// Death edge: an open fall is logged first so it comes before the death line, then the
		// snapshot is captured, finalized with the same now and handed to DeathHistory.record.
		if (deadOrDying && !this.betterdeath_prevDeadOrDying) {
			class_2561 message = self.method_6066().method_5548();
			if (this.betterdeath_inFall) {
				this.betterdeath_pushFall(now);
			}
			String deathLine = message != null && !message.getString().isBlank() ? message.getString() : FALLBACK_DEATH_LINE;
			DeathTimeline.push(now, deathLine);
			DeathSnapshot.captureFromCache(self, message);
			DeathSnapshot.finalizeTimeline(now, message);
			DeathHistory.record(DeathSnapshot.current(), self.method_37908().method_30349());
		}
		// Respawn edge: clearing here keeps the previous life's lines, cache and fire or fall
		// state out of the next death.
		if (!deadOrDying && this.betterdeath_prevDeadOrDying) {
			DeathSnapshot.clear();
			DeathTimeline.clear();
			DeathCache.clear();
			this.betterdeath_lastOnFire = false;
			this.betterdeath_inFall = false;
			this.betterdeath_maxFallDist = 0.0;
		}
		if (!deadOrDying) {
			boolean onFire = self.method_5809();
			if (onFire && !this.betterdeath_lastOnFire) {
				DeathTimeline.push(now, "Caught fire");
			}
			this.betterdeath_lastOnFire = onFire;
			// A fall opens when field_6017 turns positive, tracks its peak, and closes through
			// betterdeath_pushFall on the first tick it is zero or less.
			float fallDistance = self.field_6017;
			if (!this.betterdeath_inFall) {
				if (fallDistance > 0.0f) {
					this.betterdeath_inFall = true;
					this.betterdeath_maxFallDist = fallDistance;
				}
			} else {
				this.betterdeath_maxFallDist = Math.max(this.betterdeath_maxFallDist, fallDistance);
				if (fallDistance <= 0.0f) {
					this.betterdeath_pushFall(now);
				}
			}
		}
		this.betterdeath_prevDeadOrDying = deadOrDying;
	}

	@Unique
	private void betterdeath_pushFall(long now) {
		// Logs only falls that round to 6 blocks or more: 5.4 rounds to 5 and is dropped, 5.6
		// rounds to 6 and gives "Fell ~6 blocks"; fall state resets either way.
		int blocks = (int)Math.round(this.betterdeath_maxFallDist);
		if (blocks >= 6) {
			DeathTimeline.push(now, "Fell ~" + blocks + " blocks");
		}
		this.betterdeath_inFall = false;
		this.betterdeath_maxFallDist = 0.0;
	}

	@Unique
	private static String betterdeath_damageSourceName(class_1282 source) {
		if (source == null) {
			return "Damage";
		}
		if (source.method_5529() != null) {
			return source.method_5529().method_5476().getString();
		}
		if (source.method_5526() != null) {
			return source.method_5526().method_5476().getString();
		}
		String id = source.method_48792().comp_1242();
		if (id != null && !id.isBlank()) {
			return switch (id) {
				case "fall" -> "Fall";
				case "drown" -> "Drowning";
				case "inFire", "onFire" -> "Fire";
				case "lava" -> "Lava";
				case "starve" -> "Starvation";
				case "cactus" -> "Cactus";
				case "freeze" -> "Freezing";
				case "inWall" -> "Suffocation";
				case "outOfWorld" -> "Void";
				default -> prettyId(id);
			};
		}
		return "Damage";
	}

	@Unique
	private static String prettyId(String id) {
		String value = id.replace('_', ' ');
		StringBuilder out = new StringBuilder();
		boolean upper = true;
		for (char c : value.toCharArray()) {
			if (Character.isWhitespace(c)) {
				out.append(c);
				upper = true;
				continue;
			}
			out.append(upper ? Character.toUpperCase(c) : c);
			upper = false;
		}
		return out.toString();
	}

	@Unique
	private static String oneDecimal(float value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}
}
