// Stand-in for Minecraft's Session (class_320): the signed-in player's name and UUID (no sign-in service here).
package net.minecraft;

import java.util.UUID;

public record class_320(String username, UUID method_44717) {
}
