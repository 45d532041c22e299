// Stand-in for Minecraft's NbtCompound (class_2487): named tags, read back as 0, "" or empty when missing.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10566(String key, class_2520 value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under key when its elements are of the given tag type, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 l && (l.isEmpty() || class_2507.typeOf(l.get(0)) == type) ? l : new class_2499();
    }
}
