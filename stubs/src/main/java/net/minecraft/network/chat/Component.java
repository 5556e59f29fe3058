// Stand-in for Minecraft's Component (the host is not served here): literal or translatable text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    String getString();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
        return new MutableComponent(null, key, fallback, new Object[0]);
    }
}
