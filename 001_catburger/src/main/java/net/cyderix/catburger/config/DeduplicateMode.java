package net.cyderix.catburger.config;

import net.minecraft.util.StringRepresentable;

public enum DeduplicateMode implements StringRepresentable {
    /**
     * These strings are the serialized form and the translation key suffix. Renaming one changes
     * both.
     */
    OFF("off"),
    SPLIT_BY_GLINT("split_by_glint"),
    PREFER_NO_GLINT("prefer_no_glint"),
    PREFER_GLINT("prefer_glint");

    public static final EnumCodec<DeduplicateMode> CODEC = StringRepresentable.m_216439_(DeduplicateMode::values);

    private final String name;

    DeduplicateMode(String name) {
        this.name = name;
    }

    public static DeduplicateMode byName(String name) {
        // A name matching no constant resolves to SPLIT_BY_GLINT.
        return CODEC.m_262792_(name, SPLIT_BY_GLINT);
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public String getTranslationKey() {
        return "catburger.configuration.deduplicateMode." + name;
    }
}
