// Stand-in for Minecraft's TextColor (the host is not served here): an RGB text colour, named when it is a legacy one.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public final class TextColor {
    private final int value;
    @Nullable
    private final String name;

    TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : new TextColor(color, format.getName());
    }

    public int getValue() {
        return value;
    }

    @Nullable
    String name() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextColor color && value == color.value && Objects.equals(name, color.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name);
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", value);
    }
}
