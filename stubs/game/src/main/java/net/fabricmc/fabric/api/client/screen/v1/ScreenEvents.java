// Stand-in for Fabric API's ScreenEvents: BEFORE_INIT for every screen, and each screen's own beforeRender.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<BeforeInit> BEFORE_INIT = new Event<>();

    private ScreenEvents() {
    }

    public static Event<BeforeRender> beforeRender(class_437 screen) {
        return of(screen, "beforeRender");
    }

    /** A screen's own event, kept on the screen until its next init. */
    @SuppressWarnings("unchecked")
    static <T> Event<T> of(class_437 screen, String name) {
        return (Event<T>) screen.fabricEvents.computeIfAbsent(name, n -> new Event<T>());
    }

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
