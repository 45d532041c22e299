// Stand-in for Minecraft's world properties (class_5269): whether the world is hardcore.
package net.minecraft;

public record class_5269(boolean method_152) {
}
