// Stand-in for FML's ModList (the host is not served here): the mod ids the host loaded and their containers.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId) || containers.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    /** Host side: a mod id counted as loaded without a container of its own here (minecraft, curios, ...). */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }

    /** Host side: a mod this host loads. */
    public void addContainer(ModContainer container) {
        containers.put(container.getModId(), container);
    }
}
