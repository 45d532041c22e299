// Stand-in for Minecraft's Entity (class_1297): name, world, position, fire and fall distance, which the game sets.
package net.minecraft;

public class class_1297 {
    private final class_2561 name;
    public class_1937 world;
    public double x;
    public double y;
    public double z;
    public int fireTicks;
    public float field_6017;

    public class_1297(class_1937 world, class_2561 name) {
        this.world = world;
        this.name = name;
    }

    public class_2561 method_5477() {
        return name;
    }

    public class_2561 method_5476() {
        return name;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public boolean method_5809() {
        return fireTicks > 0;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /**
     * Only counts fire down, while Minecraft's tick also deals fire damage every 20 ticks, among
     * much else.
     */
    public void method_5773() {
        if (fireTicks > 0) {
            fireTicks--;
        }
    }
}
