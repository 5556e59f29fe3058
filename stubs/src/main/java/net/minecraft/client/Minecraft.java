// Stand-in for Minecraft's client (the host is not served here): the singleton the host creates at client boot, with
// the local player, level, screen, hit result, camera entity, renderers, the client task queue and the resource reload
// listeners (no resources are served: a reload tells each listener, and the models stay as they are).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
    private static Minecraft instance;

    @Nullable public LocalPlayer player;
    @Nullable public ClientLevel level;
    @Nullable public Screen screen;
    @Nullable public HitResult hitResult;
    public final GameRenderer gameRenderer;
    public final MouseHandler mouseHandler = new MouseHandler(this);

    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemColors itemColors = new ItemColors();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Host side: the listeners registered through RegisterClientReloadListenersEvent at client boot. */
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    @Nullable private Entity cameraEntity;
    @Nullable private ClientPacketListener connection;
    @Nullable private ServerData currentServer;
    @Nullable private IntegratedServer singleplayerServer;
    private float frameTime;

    /** Host side: creates the client on the current thread and makes it the instance. */
    public Minecraft() {
        instance = this;
        gameRenderer = new GameRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** The camera entity: the one set, else the local player. */
    @Nullable
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(@Nullable Entity entity) {
        cameraEntity = entity;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Host side: the connection while in a world (null when not connected). */
    public void setConnection(@Nullable ClientPacketListener connection) {
        this.connection = connection;
    }

    /** The partial tick of the current frame. */
    public float getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(float frameTime) {
        this.frameTime = frameTime;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    /** Runs now on the client thread; from another thread, queued until {@link #runAllTasks()}. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    @Nullable
    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** Host side: the remote server's entry while connected to one, else null. */
    public void setCurrentServer(@Nullable ServerData currentServer) {
        this.currentServer = currentServer;
    }

    public boolean isLocalServer() {
        return singleplayerServer != null && !singleplayerServer.isPublished();
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    @Nullable
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(@Nullable IntegratedServer singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }

    /** Reloads the client's resources: each registered listener, in order. */
    public CompletableFuture<Void> reloadResourcePacks() {
        reloadListeners.forEach(listener -> listener.reload(ResourceManager.Empty.INSTANCE));
        return CompletableFuture.completedFuture(null);
    }
}
