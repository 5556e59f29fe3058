// Stand-in for Minecraft's TamableAnimal (the host is not served here): a mob a player can tame and own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob implements OwnableEntity {
    private UUID ownerUUID;

    public TamableAnimal(Level level) { super(level); }
    @Override
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
    public void tame(Player player) { setOwnerUUID(player.getUUID()); }
}
