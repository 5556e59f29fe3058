/*
 * Enum of two modes, each tied to a lower-case string that is both its serialized name and the
 * suffix of its translation key.
 */
package net.cyderix.catburger.config;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum FollowerRenderMode implements StringRepresentable {
    /**
     * These strings are the serialized form and the translation key suffix.
     */
    INDEPENDENT("independent"),
    FORMATION("formation");

    public static final EnumCodec<FollowerRenderMode> CODEC = StringRepresentable.fromEnum(FollowerRenderMode::values);
    /**
     * writeEnum sends the constant's ordinal, not its name, so reordering the constants changes
     * what is sent over the network, while renaming does not.
     */
    public static final StreamCodec<FriendlyByteBuf, FollowerRenderMode> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeEnum, buffer -> buffer.readEnum(FollowerRenderMode.class));

    private final String name;

    FollowerRenderMode(String name) {
        this.name = name;
    }

    /**
     * For example, "formation" gives FORMATION, while "Formation" or an empty string gives
     * INDEPENDENT.
     */
    public static FollowerRenderMode byName(String name) {
        // A name matching no constant resolves to INDEPENDENT.
        return CODEC.byName(name, INDEPENDENT);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String getTranslationKey() {
        // For example, FORMATION gives catburger.configuration.followerRenderMode.formation.
        return "catburger.configuration.followerRenderMode." + name;
    }
}
