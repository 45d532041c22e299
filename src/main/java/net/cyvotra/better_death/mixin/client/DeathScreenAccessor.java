package net.cyvotra.better_death.mixin.client;

import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(DeathScreen.class)
public interface DeathScreenAccessor {
    /**
     * Exposes the private cause-of-death text of the vanilla death screen.
     */
    @Accessor("causeOfDeath")
    Component betterdeath$getCauseOfDeath();
}
