// Stand-in for Minecraft's Screen (class_437): size, title and text renderer, and the input handlers the client calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    /** The screen's own Fabric API events, which Fabric keeps on the screen; made new at each init. */
    public final Map<String, Object> fabricEvents = new HashMap<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_327 textRenderer, int width, int height) {
        this.field_22793 = textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    /**
     * Draws nothing here; Minecraft's Screen renders the widgets added to it.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }
}
