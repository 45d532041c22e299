// Stand-in for Minecraft's World (class_1937): a dimension key, a time that each tick advances, its properties and registries.
package net.minecraft;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829("the_end"));

    private final class_5321<class_1937> key;
    private final class_5269 properties;
    private final class_7225.class_7874 registries;
    public long time;

    public class_1937(class_5321<class_1937> key, class_5269 properties, class_7225.class_7874 registries) {
        this.key = key;
        this.properties = properties;
        this.registries = registries;
    }

    public long method_8510() {
        return time;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_7225.class_7874 method_30349() {
        return registries;
    }

    public class_5269 method_28104() {
        return properties;
    }
}
