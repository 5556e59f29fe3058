// Stand-in for FML's ModContainer (the host is not served here): one loaded mod, its bus, configs and extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigEvent;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/**
 * Unlike FML's abstract ModContainer, which is built from the mod's IModInfo, this one is a
 * concrete class built from a bare mod id and event bus; its configs are registered straight with
 * ConfigTracker.INSTANCE.
 */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        ConfigTracker.INSTANCE.registerConfig(new ModConfig(type, spec, this, fileName));
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, () -> extension);
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> extension = extensions.get(point);
        return extension == null ? Optional.empty() : Optional.of(point.cast(extension.get()));
    }

    /** Posts a config event (loading, reloading) on this mod's bus. */
    public void dispatchConfigEvent(IConfigEvent event) {
        eventBus.post((Event) event);
    }
}
