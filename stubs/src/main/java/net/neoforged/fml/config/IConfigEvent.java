// Stand-in for FML's IConfigEvent (the host is not served here): a config load or reload posted through the mod container.
package net.neoforged.fml.config;

import net.neoforged.fml.event.config.ModConfigEvent;

public interface IConfigEvent {
    static IConfigEvent loading(ModConfig config) {
        return new ModConfigEvent.Loading(config);
    }

    static IConfigEvent reloading(ModConfig config) {
        return new ModConfigEvent.Reloading(config);
    }

    ModConfig getConfig();
}
