// Stand-in for Minecraft's StringTag (the host is not served here).
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public Optional<String> asString() {
        return Optional.of(value);
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return quoteAndEscape(value);
    }

    public static String quoteAndEscape(String text) {
        StringBuilder builder = new StringBuilder(" ");
        char quote = 0;
        for (char c : text.toCharArray()) {
            if (c == '\\') {
                builder.append('\\');
            } else if (c == '"' || c == '\'') {
                if (quote == 0) {
                    quote = c == '"' ? '\'' : '"';
                }
                if (quote == c) {
                    builder.append('\\');
                }
            }
            builder.append(c);
        }
        if (quote == 0) {
            quote = '"';
        }
        builder.setCharAt(0, quote);
        return builder.append(quote).toString();
    }
}
