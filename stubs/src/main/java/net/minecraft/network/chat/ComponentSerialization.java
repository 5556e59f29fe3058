// Stand-in for Minecraft's ComponentSerialization (the host is not served here): a component's binary form, recursive over args and siblings.
package net.minecraft.network.chat;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jetbrains.annotations.Nullable;

public final class ComponentSerialization {
    /**
     * Components are written in this stub's own field-by-field layout, and the buffer's registry
     * access is never used, unlike Minecraft, which sends components as NBT through its component
     * codec with registry context.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private ComponentSerialization() {
    }

    private static void write(FriendlyByteBuf buffer, Component component) {
        // Only MutableComponent is accepted here; any other Component implementation fails this
        // cast with ClassCastException, whereas Minecraft's codec serialises any component.
        MutableComponent mutable = (MutableComponent) component;
        writeNullableUtf(buffer, mutable.text);
        writeNullableUtf(buffer, mutable.key);
        writeNullableUtf(buffer, mutable.fallback);
        buffer.writeVarInt(mutable.args.length);
        for (Object arg : mutable.args) {
            writeArg(buffer, arg);
        }
        writeStyle(buffer, mutable.style);
        buffer.writeVarInt(mutable.siblings.size());
        mutable.siblings.forEach(sibling -> write(buffer, sibling));
    }

    private static Component read(FriendlyByteBuf buffer) {
        String text = readNullableUtf(buffer);
        String key = readNullableUtf(buffer);
        String fallback = readNullableUtf(buffer);
        Object[] args = new Object[buffer.readVarInt()];
        for (int i = 0; i < args.length; i++) {
            args[i] = readArg(buffer);
        }
        MutableComponent component = new MutableComponent(text, key, fallback, args);
        component.style = readStyle(buffer);
        for (int i = buffer.readVarInt(); i > 0; i--) {
            component.append(read(buffer));
        }
        return component;
    }

    private static void writeArg(FriendlyByteBuf buffer, Object arg) {
        if (arg instanceof Component component) {
            buffer.writeByte(0);
            write(buffer, component);
        } else if (arg instanceof Integer value) {
            buffer.writeByte(1).writeInt(value);
        } else if (arg instanceof Long value) {
            buffer.writeByte(2).writeLong(value);
        } else if (arg instanceof Float value) {
            buffer.writeByte(3).writeFloat(value);
        } else if (arg instanceof Double value) {
            buffer.writeByte(4).writeDouble(value);
        } else if (arg instanceof Boolean value) {
            buffer.writeByte(5).writeBoolean(value);
        } else {
            buffer.writeByte(6);
            buffer.writeUtf(String.valueOf(arg));
        }
    }

    private static Object readArg(FriendlyByteBuf buffer) {
        return switch (buffer.readByte()) {
            case 0 -> read(buffer);
            case 1 -> buffer.readInt();
            case 2 -> buffer.readLong();
            case 3 -> buffer.readFloat();
            case 4 -> buffer.readDouble();
            case 5 -> buffer.readBoolean();
            default -> buffer.readUtf();
        };
    }

    private static void writeStyle(FriendlyByteBuf buffer, Style style) {
        buffer.writeBoolean(style.color != null);
        if (style.color != null) {
            buffer.writeInt(style.color.getValue());
            writeNullableUtf(buffer, style.color.name());
        }
        for (Boolean flag : new Boolean[]{style.bold, style.italic, style.underlined, style.strikethrough, style.obfuscated}) {
            buffer.writeByte(flag == null ? 0 : flag ? 2 : 1);
        }
    }

    private static Style readStyle(FriendlyByteBuf buffer) {
        TextColor color = buffer.readBoolean() ? new TextColor(buffer.readInt(), readNullableUtf(buffer)) : null;
        Boolean[] flags = new Boolean[5];
        for (int i = 0; i < flags.length; i++) {
            byte flag = buffer.readByte();
            flags[i] = flag == 0 ? null : flag == 2;
        }
        return new Style(color, flags[0], flags[1], flags[2], flags[3], flags[4]);
    }

    private static void writeNullableUtf(FriendlyByteBuf buffer, @Nullable String value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            buffer.writeUtf(value);
        }
    }

    @Nullable
    private static String readNullableUtf(FriendlyByteBuf buffer) {
        return buffer.readBoolean() ? buffer.readUtf() : null;
    }
}
