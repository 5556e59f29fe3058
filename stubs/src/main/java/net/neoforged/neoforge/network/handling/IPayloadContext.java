// Stand-in for NeoForge's IPayloadContext (the host is not served here): what a payload handler is given on the receiving side.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server side; the local player on the client side. */
    Player player();

    /** Runs the task on the receiving side's main thread (here: the calling thread, at once). */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
