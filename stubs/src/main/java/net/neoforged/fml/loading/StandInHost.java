// Stand-in for the loader's boot (the host is not served here): the one public call that loads mods as NeoForge would
// (find them by META-INF/neoforge.mods.toml, construct their @Mod classes for the side, registration, payloads, configs,
// setup), then starts a world with one player and ticks it. Shared by the example and the tests.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonParser;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class StandInHost {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static StandInHost booted;

    private final Dist dist;
    private final Path gameDir;
    private final Consumer<String> log;
    private final List<ModContainer> mods = new ArrayList<>();
    private MinecraftServer server;
    private ServerPlayer player;
    private String worldName;

    private StandInHost(Dist dist, Path gameDir, Consumer<String> log) {
        this.dist = dist;
        this.gameDir = gameDir;
        this.log = log;
    }

    /**
     * Loads every mod on the class path for this side, once per JVM (the registries, buses and configs are global):
     * a second call returns the host already booted, or fails if it asks for another side or game folder.
     *
     * @param otherMods further mod ids the host reports as loaded (for instance "curios", "cloth_config")
     */
    public static synchronized StandInHost boot(Dist dist, Path gameDir, Consumer<String> log, String... otherMods) {
        if (booted != null) {
            if (booted.dist != dist || !booted.gameDir.equals(gameDir)) {
                throw new IllegalStateException("The host is already booted as " + booted.dist + " in " + booted.gameDir);
            }
            return booted;
        }
        // Mixins are applied here only by the java agent started with the JVM, whereas NeoForge's
        // own loader transforms classes through its launcher and needs no agent.
        if (!MixinAgent.isStarted()) {
            throw new IllegalStateException("The mixin agent is not running: start the JVM with -javaagent:<stubs jar>");
        }
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        StandInHost host = new StandInHost(dist, gameDir, log);
        host.load(otherMods);
        booted = host;
        return host;
    }

    /** The booted host, or null before {@link #boot}. */
    public static StandInHost get() {
        return booted;
    }

    public Dist dist() {
        return dist;
    }

    public Path gameDir() {
        return gameDir;
    }

    private void load(String[] otherMods) {
        // Vanilla's registries are filled before any mod loads; NeoForge adds its own registries to them.
        Bootstrap.bootStrap();
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        ModList.get().addLoaded("minecraft");
        ModList.get().addLoaded("neoforge");
        // These ids are only reported as loaded: they get no container, no classes and no events,
        // so a mod that calls into such a mod's code will not find it.
        for (String other : otherMods) {
            ModList.get().addLoaded(other);
        }
        if (otherMods.length > 0) {
            log.accept("reported loaded: " + String.join(", ", otherMods));
        }
        Map<String, List<ModClass>> found = findMods();
        for (String modId : found.keySet()) {
            ModContainer container = new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build());
            mods.add(container);
            ModList.get().addContainer(container);
        }
        if (dist.isClient()) {
            StandInClient.create();
        }
        for (ModContainer container : mods) {
            List<String> constructed = new ArrayList<>();
            for (ModClass modClass : found.get(container.getModId())) {
                if (modClass.dists.contains(dist.name())) {
                    construct(modClass.className, container);
                    constructed.add(modClass.className);
                }
            }
            log.accept("constructed mod " + container.getModId() + " (" + dist + "): " + String.join(", ", constructed));
        }

        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) {
            postToMods(new RegisterEvent(registry.key(), registry));
        }
        for (Registry<?> registry : registries) {
            List<String> ids = modIds(registry);
            if (!ids.isEmpty()) {
                log.accept("registered into " + registry.key().location() + ": " + String.join(", ", ids));
            }
        }

        postToMods(new RegisterPayloadHandlersEvent());
        List<String> payloads = new ArrayList<>();
        NetworkRegistry.payloads().forEach((id, payload) -> payloads.add(id + (payload.toClient() ? " (to client)" : " (to server)")));
        log.accept("registered payloads: " + String.join(", ", payloads));

        if (dist.isClient()) {
            // STARTUP configs are never loaded by this host, unlike NeoForge, which loads them as
            // soon as they are registered.
            loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        }
        loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));

        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        postToMods(commonSetup);
        String setup = "common setup";
        if (dist.isClient()) {
            postToMods(new FMLClientSetupEvent());
            setup += " and client setup";
        }
        log.accept("ran " + setup);
        if (dist.isClient()) {
            postToMods(new RegisterClientReloadListenersEvent(Minecraft.getInstance().reloadListeners));
            Minecraft.getInstance().reloadResourcePacks();
            loadLanguage();
        }
    }

    /** The client's language: every loaded mod's assets/<mod>/lang/en_us.json on the class path. */
    private void loadLanguage() {
        // Only en_us is read, straight from the class path and only for the mods found here. The
        // real client reads the chosen language from its resource packs, falling back to en_us,
        // and includes the minecraft and neoforge keys.
        Map<String, String> translations = new LinkedHashMap<>();
        try {
            for (ModContainer container : mods) {
                for (URL url : Collections.list(StandInMixinService.loader().getResources("assets/" + container.getModId() + "/lang/en_us.json"))) {
                    try (InputStream in = url.openStream()) {
                        new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Language.inject(new Language(translations));
        log.accept("loaded language en_us: " + translations.size() + " keys");
    }

    /** NeoForge's data run: posts GatherDataEvent.Client to the mods, then runs the providers into the output folder. */
    public void runData(Path output) {
        DataGenerator generator = new DataGenerator(output);
        postToMods(new GatherDataEvent.Client(generator, CompletableFuture.completedFuture(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY))));
        generator.run();
        log.accept("ran data generation into " + output);
    }

    /** Loads the SERVER configs of the world, then creates the server, its level and one player in it. */
    public ServerPlayer startWorld(String worldName) {
        if (server != null) {
            throw new IllegalStateException("A world is already running: " + this.worldName);
        }
        this.worldName = worldName;
        loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("saves").resolve(worldName).resolve("serverconfig"));
        server = dist.isClient() ? StandInClient.createServer() : new MinecraftServer();
        ServerLevel level = server.overworld();
        player = new ServerPlayer(level);
        server.getPlayerList().placeNewPlayer(player);
        if (dist.isClient()) {
            StandInClient.joinWorld(server, player);
        }
        log.accept("started world " + worldName + " with player " + player.getUUID() + (dist.isClient() ? ", joined by the local client" : ""));
        return player;
    }

    /** Runs the server (and on the client, the client's queued work) for this many ticks. */
    public void runTicks(int ticks) {
        if (server == null) {
            throw new IllegalStateException("No world is running");
        }
        for (int i = 0; i < ticks; i++) {
            // Ticks run back to back on the calling thread, unlike a real server, which ticks on
            // its own thread at 20 ticks per second.
            server.tick();
            if (dist.isClient()) {
                StandInClient.tick();
            }
        }
        log.accept("ran " + ticks + " ticks (server tick " + server.getTickCount() + ")");
    }

    /** Leaves the world: saves and unloads its SERVER configs. */
    public void stopWorld() {
        if (server == null) {
            return;
        }
        if (dist.isClient()) {
            StandInClient.leaveWorld();
        }
        server.getPlayerList().getPlayers().forEach(server.getPlayerList()::remove);
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        log.accept("stopped world " + worldName);
        server = null;
        player = null;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    private void loadConfigs(ModConfig.Type type, Path dir) {
        ConfigTracker.INSTANCE.loadConfigs(type, dir);
        for (ModConfig config : ConfigTracker.INSTANCE.configSets().get(type)) {
            log.accept("loaded " + type + " config " + config.getModId() + " from " + dir.resolve(config.getFileName()));
        }
    }

    private void postToMods(Event event) {
        // Each mod's bus gets the event in turn on the calling thread, whereas FML hands parallel
        // setup events to worker threads.
        for (ModContainer container : mods) {
            container.getEventBus().post(event);
        }
        if (event instanceof ParallelDispatchEvent parallel) {
            parallel.runQueuedWork();
        }
    }

    private List<String> modIds(Registry<?> registry) {
        List<String> ids = new ArrayList<>();
        for (Object value : registry) {
            @SuppressWarnings("unchecked")
            Identifier id = ((Registry<Object>) registry).getKey(value);
            if (id != null && ModList.get().getModContainerById(id.getNamespace()).isPresent()) {
                ids.add(id.toString());
            }
        }
        return ids;
    }

    private void construct(String className, ModContainer container) {
        try {
            Class<?> modClass = Class.forName(className, true, StandInMixinService.loader());
            Constructor<?> constructor = modClass.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                if (types[i] == IEventBus.class) {
                    args[i] = container.getEventBus();
                } else if (types[i] == ModContainer.class) {
                    args[i] = container;
                } else if (types[i] == Dist.class) {
                    args[i] = dist;
                } else {
                    throw new IllegalStateException("Mod constructor " + constructor + " takes an unsupported " + types[i]);
                }
            }
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + className + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constructing " + className + " failed", e);
        }
    }

    private record ModClass(String modId, String className, List<String> dists) {
    }

    /** Each mod id declared in a META-INF/neoforge.mods.toml, with the @Mod classes found beside that file. */
    private static Map<String, List<ModClass>> findMods() {
        Map<String, List<ModClass>> mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(StandInMixinService.loader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    Config toml = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (Object entry : toml.<List<?>>getOrElse("mods", List.of())) {
                        mods.put(((UnmodifiableConfig) entry).get("modId"), new ArrayList<>());
                    }
                }
                for (ModClass modClass : scanModClasses(url)) {
                    if (!mods.containsKey(modClass.modId)) {
                        throw new IllegalStateException("@Mod(\"" + modClass.modId + "\") on " + modClass.className + " is not declared in " + url);
                    }
                    mods.get(modClass.modId).add(modClass);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Classes for every side first, as the sided ones build on what they set up.
        mods.values().forEach(list -> list.sort((a, b) -> Integer.compare(b.dists.size(), a.dists.size())));
        return mods;
    }

    /** Reads each class file beside the toml (a folder or a jar) with ASM and keeps the @Mod ones. */
    private static List<ModClass> scanModClasses(URL toml) throws IOException {
        List<ModClass> found = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            readModAnnotation(in.readAllBytes(), found);
                        }
                    }
                }
            }
        } else {
            try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    readModAnnotation(Files.readAllBytes(file), found);
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static void readModAnnotation(byte[] bytes, List<ModClass> found) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            if (annotation.desc.equals(MOD_ANNOTATION)) {
                String modId = null;
                List<String> dists = List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name());
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals("value")) {
                        modId = (String) annotation.values.get(i + 1);
                    } else if (annotation.values.get(i).equals("dist")) {
                        dists = ((List<String[]>) annotation.values.get(i + 1)).stream().map(value -> value[1]).toList();
                    }
                }
                found.add(new ModClass(modId, node.name.replace('/', '.'), dists));
            }
        }
    }
}
