/*
 * Follower configuration modes, add, remove and wear, each with a serialized name and a chat
 * colour, plus codecs for text and network buffers.
 */
package net.cyderix.catburger.config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum FollowerConfigMode implements StringRepresentable {
    ADD("add", ChatFormatting.GREEN),
    REMOVE("remove", ChatFormatting.RED),
    WEAR("wear", ChatFormatting.LIGHT_PURPLE);

    public static final EnumCodec<FollowerConfigMode> CODEC = StringRepresentable.fromEnum(FollowerConfigMode::values);
    /**
     * The ordinal goes over the wire, so the order of the constants matters to both sides.
     */
    public static final StreamCodec<FriendlyByteBuf, FollowerConfigMode> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeEnum, buffer -> buffer.readEnum(FollowerConfigMode.class));

    private final String name;
    private final ChatFormatting color;

    FollowerConfigMode(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    public static FollowerConfigMode byName(String name) {
        // An unrecognised name gives ADD.
        return CODEC.byName(name, ADD);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * The chat colour is fixed for each mode: green for add, red for remove, light purple for
     * wear.
     */
    public ChatFormatting getColor() {
        return color;
    }
}
