// Stand-in for Minecraft's Text (class_2561): a literal string, or a translation key read through the lang files.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) {
        return () -> text;
    }

    static class_2561 method_43471(String key) {
        return () -> class_2477.get(key);
    }
}
