/*
 * Mixin accessor applied to class_418 that generates a getter returning its causeOfDeath field as
 * a class_2561.
 */
package net.cyvotra.better_death.mixin.client;

import net.minecraft.class_2561;
import net.minecraft.class_418;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_418.class)
public interface DeathScreenAccessor {
    @Accessor("causeOfDeath")
    class_2561 betterdeath$getCauseOfDeath();
}
