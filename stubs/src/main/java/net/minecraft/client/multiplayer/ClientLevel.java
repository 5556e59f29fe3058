// Stand-in for Minecraft's ClientLevel (the host is not served here): the client's copy of a level and its entities,
// ticked each client tick as the server ticks its own.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    /** One client tick of the entities: old position, tick count, tick, and the NeoForge tick events. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
    }
}
