// Stand-in for Minecraft's MutableComponent (the host is not served here): renders to text through Language, as Minecraft does.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public final class MutableComponent implements Component {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    @Nullable
    final String text;
    @Nullable
    final String key;
    @Nullable
    final String fallback;
    final Object[] args;
    final List<Component> siblings = new ArrayList<>();
    Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, @Nullable String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(key == null ? text : translate());
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    private String translate() {
        Language language = Language.getInstance();
        String template = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        try {
            return format(template);
        } catch (IllegalArgumentException e) {
            return template;
        }
    }

    private String format(String template) {
        StringBuilder builder = new StringBuilder();
        Matcher matcher = FORMAT_PATTERN.matcher(template);
        int nextArg = 0;
        int end = 0;
        while (matcher.find(end)) {
            builder.append(plainPart(template.substring(end, matcher.start())));
            String type = matcher.group(2);
            if ("%".equals(type) && "%%".equals(matcher.group())) {
                builder.append('%');
            } else if ("s".equals(type)) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : nextArg++;
                if (index < 0 || index >= args.length) {
                    throw new IllegalArgumentException("Invalid index " + index + " for " + key);
                }
                Object arg = args[index];
                builder.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            } else {
                throw new IllegalArgumentException("Unsupported format: '" + matcher.group() + "'");
            }
            end = matcher.end();
        }
        return builder.append(plainPart(template.substring(end))).toString();
    }

    private static String plainPart(String part) {
        if (part.indexOf('%') != -1) {
            throw new IllegalArgumentException("Stray % in " + part);
        }
        return part;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && Objects.equals(text, component.text) && Objects.equals(key, component.key)
                && Objects.equals(fallback, component.fallback) && Arrays.equals(args, component.args)
                && style.equals(component.style) && siblings.equals(component.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, fallback, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(key == null ? "literal{" + text + "}"
                : "translation{key='" + key + "'" + (fallback != null ? ", fallback='" + fallback + "'" : "") + ", args=" + Arrays.toString(args) + "}");
        // If the style or the sibling list is non-empty, this stub prints both of them.
        // Minecraft's MutableComponent prints only the ones that are non-empty inside the
        // brackets, separated by a comma.
        if (!style.isEmpty() || !siblings.isEmpty()) {
            builder.append("[style=").append(style).append(", siblings=").append(siblings).append(']');
        }
        return builder.toString();
    }
}
