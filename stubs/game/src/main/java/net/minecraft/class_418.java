// Stand-in for Minecraft's DeathScreen (class_418): the title, the death message and the Respawn button.
package net.minecraft;

/**
 * Draws the death title, the message and a Respawn button, and respawns the player when that
 * button is left-clicked.
 */
public class class_418 extends class_437 {
    private final class_2561 field_2450;

    public class_418(class_2561 message, boolean hardcore) {
        super(class_2561.method_43470(hardcore ? "Game over!" : "You Died!"));
        this.field_2450 = message;
    }

    @Override
    protected void method_25426() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0x60500000, 0xA0803030);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFF);
        if (field_2450 != null) {
            context.method_27534(field_22793, field_2450, field_22789 / 2, 85, 0xFFFFFF);
        }
        context.method_25294(field_22789 / 2 - 100, field_22790 / 4 + 72, field_22789 / 2 + 100, field_22790 / 4 + 92, 0xFF505050);
        context.method_25300(field_22793, "Respawn", field_22789 / 2, field_22790 / 4 + 78, 0xFFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean respawn = button == 0 && Math.abs(mouseX - field_22789 / 2.0) < 100 && mouseY >= field_22790 / 4 + 72 && mouseY < field_22790 / 4 + 92;
        if (respawn) {
            class_310.method_1551().respawn();
        }
        return respawn;
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
