package net.cyderix.catburger.config;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

public enum FollowerConfigMode implements StringRepresentable {
    /**
     * Each mode carries its own chat color alongside its serialized name.
     */
    ADD("add", ChatFormatting.GREEN),
    REMOVE("remove", ChatFormatting.RED),
    WEAR("wear", ChatFormatting.LIGHT_PURPLE);

    public static final EnumCodec<FollowerConfigMode> CODEC = StringRepresentable.m_216439_(FollowerConfigMode::values);

    private final String name;
    private final ChatFormatting color;

    FollowerConfigMode(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    public static FollowerConfigMode byName(String name) {
        // A name matching no constant resolves to ADD. Renaming a mode string changes what is read
        // and written.
        return CODEC.m_262792_(name, ADD);
    }

    @Override
    public String m_7912_() {
        return name;
    }

    public ChatFormatting getColor() {
        return color;
    }
}
