// Stand-in for Minecraft's ClientLevel (the host is not served here): the client's copy of a level and its entities,
// ticked each client tick as the server ticks its own.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
