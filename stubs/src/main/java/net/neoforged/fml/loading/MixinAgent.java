// Stand-in for the mod loader's mixin launch (the host is not served here): a java agent that starts SpongePowered Mixin
// with the configs named in every META-INF/neoforge.mods.toml on the class path and applies them as classes load.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private static final String STARTED = "standin.mixin.agent.started";
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/",
            "com/google/", "org/junit/", "org/apache/", "com/electronwill/", "io/netty/", "net/jodah/", "org/joml/"};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        start(instrumentation);
    }

    public static void agentmain(String args, Instrumentation instrumentation) {
        start(instrumentation);
    }

    /** True once the agent has started in this JVM. */
    public static boolean isStarted() {
        return Boolean.getBoolean(STARTED);
    }

    private static synchronized void start(Instrumentation instrumentation) {
        // Mixin allows one transformer per JVM: a second agent line (or loader) must not start it again.
        if (isStarted()) {
            return;
        }
        System.setProperty(STARTED, "true");
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new Transformer());
    }

    /** The {@code config} of every {@code [[mixins]]} entry in every META-INF/neoforge.mods.toml on the class path. */
    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        try {
            Enumeration<URL> tomls = StandInMixinService.loader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (InputStream in = tomls.nextElement().openStream()) {
                    Config toml = TomlFormat.instance().createParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
                    List<?> mixins = toml.getOrElse("mixins", List.of());
                    for (Object entry : mixins) {
                        if (entry instanceof UnmodifiableConfig mixin && mixin.get("config") instanceof String name) {
                            configs.add(name);
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return configs;
    }

    static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || className == null || redefined != null) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            try {
                byte[] transformed = StandInMixinService.transformer.transformClassBytes(className.replace('/', '.'), className.replace('/', '.'), bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable t) {
                // The JVM would swallow this and load the class unchanged: stop here instead, loudly.
                System.err.println("[mixin] FATAL: applying mixins to " + className + " failed");
                t.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(70);
                return null;
            }
        }
    }
}
