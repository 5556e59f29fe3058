// Stand-in for Minecraft's PlayerList (the host is not served here): the online players, joining and respawning.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }

    /** Puts a player into its level and the list. */
    public void placeNewPlayer(ServerPlayer player) {
        player.level().addFreshEntity(player);
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.remove();
    }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer player : players) if (player.getUUID().equals(uuid)) return player;
        return null;
    }

    /** Replaces the player with a fresh one in the same level (keepEverything false: a respawn after death). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.remove();
        ServerLevel level = old.serverLevel();
        ServerPlayer player = new ServerPlayer(level);
        player.restoreFrom(old, keepEverything);
        player.moveTo(old.getX(), old.getY(), old.getZ(), old.getYRot(), old.getXRot());
        level.addFreshEntity(player);
        players.add(player);
        return player;
    }
}
