// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player, with XP and an inventory.
package net.minecraft;

public class class_746 extends class_1309 {
    public int field_7520;
    public int field_7495;
    private final class_1661 inventory = new class_1661();

    public class_746(class_1937 world, String name) {
        super(world, class_2561.method_43470(name));
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    /** Back to life in place: full health, no fire, no fall, no hits remembered. */
    public void respawn() {
        // The same player object lives on; Minecraft makes a new one.
        health = maxHealth;
        absorption = 0f;
        fireTicks = 0;
        field_6017 = 0f;
        method_6066().clear();
    }
}
