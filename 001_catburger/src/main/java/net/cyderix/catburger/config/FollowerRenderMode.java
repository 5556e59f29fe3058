package net.cyderix.catburger.config;

import net.minecraft.util.StringRepresentable;

public enum FollowerRenderMode implements StringRepresentable {
    /**
     * These strings are the serialized form and the translation key suffix.
     */
    INDEPENDENT("independent"),
    FORMATION("formation");

    public static final EnumCodec<FollowerRenderMode> CODEC = StringRepresentable.m_216439_(FollowerRenderMode::values);

    private final String name;

    FollowerRenderMode(String name) {
        this.name = name;
    }

    public static FollowerRenderMode byName(String name) {
        // A name matching no constant resolves to INDEPENDENT.
        return CODEC.m_262792_(name, INDEPENDENT);
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public String getTranslationKey() {
        return "catburger.configuration.followerRenderMode." + name;
    }
}
