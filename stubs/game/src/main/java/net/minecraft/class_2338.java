// Stand-in for Minecraft's BlockPos (class_2338): an immutable block position.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338 method_10062() {
        return this;
    }
}
