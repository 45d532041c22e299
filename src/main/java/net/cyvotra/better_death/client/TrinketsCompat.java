/*
 * Guards the Trinkets capture. It returns empty when the player is null or the "trinkets" mod is
 * not loaded. Otherwise it delegates to TrinketsCompatImpl and turns any Throwable into an empty
 * result, so a failure there does not propagate.
 */
package net.cyvotra.better_death.client;

import java.util.Optional;

import net.cyvotra.better_death.client.model.DeathInventoryGroup;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_746;

public final class TrinketsCompat {
    private TrinketsCompat() {}

    public static boolean isAvailable() {
        return FabricLoader.getInstance().isModLoaded("trinkets");
    }

    public static Optional<DeathInventoryGroup> capture(class_746 player) {
        if (player == null || !isAvailable()) return Optional.empty();

        try {
            return TrinketsCompatImpl.capture(player);
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }
}
