// Stand-in for Minecraft's ClientWorld (class_638): the world the client shows.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key, class_5269 properties, class_7225.class_7874 registries) {
        super(key, properties, registries);
    }
}
