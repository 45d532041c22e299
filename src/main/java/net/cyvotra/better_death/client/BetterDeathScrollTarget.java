/*
 * Declares mouse callbacks that an implementing type exposes for scroll, press, release and drag
 * events, each returning a boolean result.
 */
package net.cyvotra.better_death.client;

public interface BetterDeathScrollTarget {
    boolean betterdeath_handleScroll(double mouseX, double mouseY, double scrollDelta);
    
    /**
     * Only scrolling must be implemented; these defaults return false unless overridden.
     */
    default boolean betterdeath_mousePressed(double mouseX, double mouseY, int button) {
        return false;
    }
    
    default boolean betterdeath_mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }
    
    default boolean betterdeath_mouseDragged(double mouseX, double mouseY, int mouseButton, double dragX,
            double dragY) {
        return false;
    }
}
