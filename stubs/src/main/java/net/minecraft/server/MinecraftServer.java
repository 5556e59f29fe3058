// Stand-in for Minecraft's MinecraftServer (the host is not served here): the levels, the player list and the tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList;
    private int tickCount;

    /** A server with one level, the overworld. */
    public MinecraftServer() {
        Bootstrap.bootStrap();
        this.playerList = new PlayerList(this);
        createLevel();
    }

    public ServerLevel createLevel() {
        ServerLevel level = new ServerLevel(this);
        levels.add(level);
        return level;
    }

    public ServerLevel overworld() { return levels.get(0); }
    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels); }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public int getTickCount() { return tickCount; }

    public void tick() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
    }

}
