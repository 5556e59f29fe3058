// Stand-in for Minecraft's IntegratedServer (the host is not served here): the singleplayer server, which may be
// opened to LAN.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private int publishedPort = -1;

    public boolean publishServer(int port) {
        publishedPort = port;
        return true;
    }

    public boolean isPublished() {
        return publishedPort > -1;
    }
}
