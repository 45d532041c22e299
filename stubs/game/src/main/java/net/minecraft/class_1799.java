// Stand-in for Minecraft's ItemStack (class_1799): an item id and a count, named by the lang files, kept as NBT {id, count}.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);
    private final String id;
    private final int count;

    public class_1799(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0 || id.equals("minecraft:air");
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(id, count);
    }

    public int method_7947() {
        return count;
    }

    /** The lang file's item.<namespace>.<path>, else the id. */
    public class_2561 method_7964() {
        class_2960 parsed = class_2960.method_12829(id);
        // Only item.* keys are tried, so block items, which Minecraft names by block.* keys, show
        // their id.
        String key = parsed == null ? "" : "item." + parsed.method_12836() + "." + parsed.method_12832();
        return class_2477.has(key) ? class_2561.method_43471(key) : class_2561.method_43470(id);
    }

    public class_2520 method_57375(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", id);
        nbt.method_10569("count", count);
        return nbt;
    }

    /** The empty stack when the id is malformed or names no item of the registries. */
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        return id == null || !registries.hasItem(id) ? field_8037 : new class_1799(id.toString(), nbt.method_10550("count"));
    }

    @Override
    public String toString() {
        return count + " " + id;
    }
}
