package net.cyderix.catburger.config;

import net.minecraft.util.StringRepresentable;

public enum FormationGazeTarget implements StringRepresentable {
    /**
     * These strings are the serialized form and the translation key suffix.
     */
    WEARER_VIEW("wearer_view"),
    FRONT_FOLLOWER("front_follower");

    public static final EnumCodec<FormationGazeTarget> CODEC = StringRepresentable.m_216439_(FormationGazeTarget::values);

    private final String name;

    FormationGazeTarget(String name) {
        this.name = name;
    }

    public static FormationGazeTarget byName(String name) {
        // A name matching no constant resolves to WEARER_VIEW.
        return CODEC.m_262792_(name, WEARER_VIEW);
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public String getTranslationKey() {
        return "catburger.configuration.formationGazeTarget." + name;
    }
}
