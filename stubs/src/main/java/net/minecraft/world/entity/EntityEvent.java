// Stand-in for Minecraft's EntityEvent (the host is not served here): the ids of entity events the mod broadcasts.
package net.minecraft.world.entity;

public class EntityEvent {
    /** Plays the totem of undying animation and sound. */
    public static final byte PROTECTED_FROM_DEATH = 35;
}
