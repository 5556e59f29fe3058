/*
 * Lists the deduplication modes with lowercase serialized names, plus codecs for config text and
 * network buffers and a translation key built from each name.
 */
package net.cyderix.catburger.config;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum DeduplicateMode implements StringRepresentable {
    OFF("off"),
    SPLIT_BY_GLINT("split_by_glint"),
    PREFER_NO_GLINT("prefer_no_glint"),
    PREFER_GLINT("prefer_glint");

    public static final EnumCodec<DeduplicateMode> CODEC = StringRepresentable.fromEnum(DeduplicateMode::values);
    /**
     * writeEnum sends the ordinal, so reordering the constants changes what is sent over the
     * network.
     */
    public static final StreamCodec<FriendlyByteBuf, DeduplicateMode> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeEnum, buffer -> buffer.readEnum(DeduplicateMode.class));

    private final String name;

    DeduplicateMode(String name) {
        this.name = name;
    }

    public static DeduplicateMode byName(String name) {
        // An unrecognised name gives SPLIT_BY_GLINT, not OFF.
        return CODEC.byName(name, SPLIT_BY_GLINT);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String getTranslationKey() {
        return "catburger.configuration.deduplicateMode." + name;
    }
}
