// Stand-in for Minecraft's ClientPacketListener (the host is not served here): the client's side of a connection;
// present while the client is in a world.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
