package net.cyderix.catburger.example;

import java.net.URISyntaxException;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;

/**
 * The start: loads the mod through the stand-in host as a client with its integrated server (both @Mod classes),
 * starts a world with one player, runs 20 ticks and exits, printing one line per host step.
 * The game folder is {@code run/} beside the jar (example/target/run). With {@code data <folder>} it runs the mod's
 * data generation into that folder instead.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws URISyntaxException {
        Path jar = Path.of(Example.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        StandInHost host = StandInHost.boot(Dist.CLIENT, jar.getParent().resolve("run"), line -> System.out.println("[host] " + line), "curios");
        if (args.length == 2 && args[0].equals("data")) {
            host.runData(Path.of(args[1]).toAbsolutePath());
            return;
        }
        host.startWorld("example");
        host.runTicks(20);
        host.stopWorld();
        System.out.println("[host] exit");
    }
}
