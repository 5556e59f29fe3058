/*
 * Enum of two gaze targets, each tied to a lower-case string used by the name codec and as its
 * translation key suffix, with network codecs and a lenient lookup by name.
 */
package net.cyderix.catburger.config;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum FormationGazeTarget implements StringRepresentable {
    /**
     * These strings are the serialized form and the translation key suffix.
     */
    WEARER_VIEW("wearer_view"),
    FRONT_FOLLOWER("front_follower");

    public static final EnumCodec<FormationGazeTarget> CODEC = StringRepresentable.fromEnum(FormationGazeTarget::values);
    /**
     * The stream codec writes the ordinal, so the order of the constants is part of the network
     * format.
     */
    public static final StreamCodec<FriendlyByteBuf, FormationGazeTarget> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeEnum, buffer -> buffer.readEnum(FormationGazeTarget.class));

    private final String name;

    FormationGazeTarget(String name) {
        this.name = name;
    }

    /**
     * Lookup is exact on the serialized string, so "front_follower" matches and "FRONT_FOLLOWER"
     * falls back to WEARER_VIEW.
     */
    public static FormationGazeTarget byName(String name) {
        // A name matching no constant resolves to WEARER_VIEW.
        return CODEC.byName(name, WEARER_VIEW);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String getTranslationKey() {
        // For example, WEARER_VIEW gives catburger.configuration.formationGazeTarget.wearer_view.
        return "catburger.configuration.formationGazeTarget." + name;
    }
}
