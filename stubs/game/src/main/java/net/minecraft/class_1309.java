// Stand-in for Minecraft's LivingEntity (class_1309): health, absorption, the damage tracker and the 10-tick hurt cooldown.
package net.minecraft;

public class class_1309 extends class_1297 {
    public float health = 20f;
    public float maxHealth = 20f;
    public float absorption;
    private final class_1283 damageTracker = new class_1283(this);
    private int hurtCooldown;

    public class_1309(class_1937 world, class_2561 name) {
        super(world, name);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public float method_6067() {
        return absorption;
    }

    public class_1283 method_6066() {
        return damageTracker;
    }

    public boolean method_29504() {
        return health <= 0f;
    }

    /** A hit lands unless the entity is dead or was hit in the last 10 ticks; absorption takes it first. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // A stronger hit during the cooldown is refused here too; Minecraft lets it deal the
        // difference.
        if (method_29504() || hurtCooldown > 0) {
            return false;
        }
        float absorbed = Math.min(absorption, Math.max(0f, amount));
        absorption -= absorbed;
        health = Math.max(0f, health - (amount - absorbed));
        hurtCooldown = 10;
        damageTracker.onDamage(source);
        return true;
    }

    /** Death itself: the client calls it when the death arrives; the stand-in keeps no more state for it. */
    public void method_6078(class_1282 source) {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (hurtCooldown > 0) {
            hurtCooldown--;
        }
    }
}
