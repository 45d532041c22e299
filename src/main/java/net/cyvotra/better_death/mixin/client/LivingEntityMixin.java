/*
 * Injects at the head of class_1309's die method and acts only when the instance is a class_746
 * with a non-null method_37908. It pushes the death message text, or the fallback line when that
 * text is missing or blank, onto DeathTimeline stamped with method_8510. It then captures a
 * DeathSnapshot unless one is already held.
 */
package net.cyvotra.better_death.mixin.client;

import net.cyvotra.better_death.client.DeathSnapshot;
import net.cyvotra.better_death.client.DeathTimeline;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
	@Unique
	private static final String FALLBACK_DEATH_LINE = "You died";

	@Inject(method = "die", at = @At("HEAD"))
	private void betterdeath_onDie(class_1282 source, CallbackInfo ci) {
		class_1309 self = (class_1309)(Object)this;
		if (!(self instanceof class_746 player) || player.method_37908() == null) {
			return;
		}
		long now = player.method_37908().method_8510();
		class_2561 message = player.method_6066().method_5548();
		String line = message != null && !message.getString().isBlank() ? message.getString() : FALLBACK_DEATH_LINE;
		DeathTimeline.push(now, line);
		// While hasSnapshot is set, a later die call still adds its timeline line but leaves the
		// held snapshot as it is.
		if (!DeathSnapshot.hasSnapshot) {
			DeathSnapshot.capture(player, message);
		}
	}
}
