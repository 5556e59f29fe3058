// Stand-in for Minecraft's Unit (the host is not served here): the one-value type.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
