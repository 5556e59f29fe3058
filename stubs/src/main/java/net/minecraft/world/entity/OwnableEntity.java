// Stand-in for Minecraft's OwnableEntity (the host is not served here): an entity with an owner (tamed pets).
package net.minecraft.world.entity;

import java.util.UUID;


public interface OwnableEntity {
    UUID getOwnerUUID();
}
