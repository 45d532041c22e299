package net.cyvotra.better_death.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-only: registers {@link BetterDeathClientEvents} for death screen scrolling and dragging.
 */
public class BetterDeathModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Must run at client start so the screen listeners exist before any death screen opens.
        BetterDeathClientEvents.init();
    }
}
