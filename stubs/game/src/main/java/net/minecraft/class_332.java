// Stand-in for Minecraft's DrawContext (class_332): records every draw (text, fills, items, tooltips) instead of painting.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each draw call as a Draw entry, in call order, instead of painting; texts() reads the
 * drawn strings back.
 */
public class class_332 {
    /** One draw: its kind, its rectangle, its text (an item's name for items and tooltips) and colour. */
    public record Draw(String kind, int x1, int y1, int x2, int y2, String text, int color) {
        @Override
        public String toString() {
            return String.format("%-7s %4d,%-4d %s", kind, x1, y1, text.isEmpty() ? String.format("to %d,%d #%08X", x2, y2, color) : text);
        }
    }

    public final List<Draw> draws = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", x1, y1, x2, y2, "", color));
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        // Only the top colour is recorded, unlike Minecraft's DrawContext, which paints a vertical
        // gradient from the top colour to the bottom one.
        draws.add(new Draw("fill", x1, y1, x2, y2, "", colorTop));
    }

    public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        draws.add(new Draw("text", x, y, x + textRenderer.method_1727(text), y + 9, text, color));
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        method_25303(textRenderer, text.getString(), x, y, color);
    }

    public void method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) {
        method_25303(textRenderer, text.text(), x, y, color);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_25303(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        draws.add(new Draw("item", x, y, x + 16, y + 16, stack.toString(), 0));
    }

    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        draws.add(new Draw("tooltip", x, y, x, y, stack.method_7964().getString(), 0));
    }

    /** The texts drawn, in order. */
    public List<String> texts() {
        return draws.stream().filter(d -> d.kind().equals("text")).map(Draw::text).toList();
    }
}
