// Stand-in for Minecraft's NbtElement (class_2520): a compound or a list; numbers and strings are kept as Java values.
package net.minecraft;

public interface class_2520 {
}
