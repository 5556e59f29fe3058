// Stand-in for NeoForge's ExistingFileHelper (the host is not served here): finds resources on the class path.
package net.neoforged.neoforge.common.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class ExistingFileHelper {
    private final Set<String> generated = new HashSet<>();

    /**
     * True when {@code assets/<ns>/<prefix>/<path><suffix>} is among the class path resources or was generated in
     * this run. Vanilla ("minecraft") assets belong to the game, which is not served here, so they count as present.
     */
    public boolean exists(Identifier loc, String prefix, String suffix) {
        String file = "assets/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix;
        if (loc.getNamespace().equals("minecraft") || generated.contains(file)) {
            return true;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return (loader != null ? loader : ExistingFileHelper.class.getClassLoader()).getResource(file) != null;
    }

    public void trackGenerated(Identifier loc, String prefix, String suffix) {
        generated.add("assets/" + loc.getNamespace() + "/" + prefix + "/" + loc.getPath() + suffix);
    }
}
