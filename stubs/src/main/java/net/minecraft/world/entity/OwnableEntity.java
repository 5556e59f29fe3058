// Stand-in for Minecraft's OwnableEntity (the host is not served here): an entity with an owner (tamed pets).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public interface OwnableEntity {
    UUID getOwnerUUID();

    default LivingEntity getOwner() {
        UUID owner = getOwnerUUID();
        return owner == null || !(this instanceof Entity self) ? null : self.level().getPlayerByUUID(owner);
    }

    default boolean isOwnedBy(Player player) { return player.getUUID().equals(getOwnerUUID()); }
}
