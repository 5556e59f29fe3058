// Stand-in for Minecraft's ServerLevel (the host is not served here): ticks its entities (posting EntityTickEvent) and tracks them for players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentSync;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    /** Horizontal tracking range (10 chunks, as for players and animals). */
    public static final double TRACKING_RANGE = 160.0;
    private final MinecraftServer server;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    @Override
    public void tick() {
        super.tick();
        updateTracking();
    }

    /** A player starts tracking each other entity within range (posting StartTracking) and stops once it leaves. */
    public void updateTracking() {
        List<Entity> entities = getAllEntities();
        seenBy.keySet().retainAll(entities);
        for (Entity entity : entities) {
            Set<ServerPlayer> watchers = seenBy.computeIfAbsent(entity, e -> new LinkedHashSet<>());
            // Dropping a watcher here posts no StopTracking event, unlike NeoForge's server, which
            // posts PlayerEvent.StopTracking when a player stops tracking an entity.
            watchers.removeIf(player -> player.isRemoved() || player.level() != this || !inRange(player, entity));
            for (ServerPlayer player : players()) {
                if (player != entity && inRange(player, entity) && watchers.add(player)) {
                    AttachmentSync.syncInitialEntityAttachments(entity, player);
                    NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                }
            }
        }
    }

    public Set<ServerPlayer> getTrackingPlayers(Entity entity) { return Set.copyOf(seenBy.getOrDefault(entity, Set.of())); }

    /**
     * Every entity uses one fixed horizontal range here, whereas Minecraft takes the range from
     * the entity's type and caps it by the server's view distance.
     */
    private static boolean inRange(ServerPlayer player, Entity entity) {
        double dx = player.getX() - entity.getX(), dz = player.getZ() - entity.getZ();
        return dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE;
    }
}
