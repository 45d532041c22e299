// Stand-in for Minecraft's DamageTracker (class_1283): the last hit taken and the death message it gives.
package net.minecraft;

public class class_1283 {
    private final class_1309 entity;
    private class_1282 lastSource;

    public class_1283(class_1309 entity) {
        this.entity = entity;
    }

    public void onDamage(class_1282 source) {
        lastSource = source;
    }

    public class_1282 lastSource() {
        return lastSource;
    }

    public void clear() {
        lastSource = null;
    }

    /** death.attack.<msgId> (.player when an attacker is known and the lang has it) with the victim and attacker. */
    public class_2561 method_5548() {
        String key = "death.attack." + (lastSource == null ? "generic" : lastSource.method_48792().comp_1242());
        class_1297 attacker = lastSource == null ? null : lastSource.method_5529();
        if (attacker != null && class_2477.has(key + ".player")) {
            key += ".player";
        }
        String format = class_2477.has(key) ? class_2477.get(key) : class_2477.get("death.attack.generic");
        // This gives plain text, where Minecraft returns translatable text.
        return class_2561.method_43470(String.format(format, entity.method_5476().getString(), attacker == null ? "" : attacker.method_5476().getString()));
    }
}
