// Stand-in for FML's ConfigTracker (the host is not served here): every registered config by type; loads them from TOML files.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) {
            configSets.put(type, Collections.synchronizedSet(new LinkedHashSet<>()));
        }
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() {
        return configSets;
    }

    public void registerConfig(ModConfig config) {
        configSets.get(config.getType()).add(config);
    }

    /**
     * Opens each config of this type at {@code dir/<fileName>} (a missing file is written with the defaults),
     * corrects it to its spec, saves it when anything changed, and posts ModConfigEvent.Loading through its container.
     */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        List<ModConfig> configs;
        synchronized (configSets.get(type)) {
            configs = List.copyOf(configSets.get(type));
        }
        for (ModConfig config : configs) {
            Path file = dir.resolve(config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            boolean existed = Files.exists(file);
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build();
            data.load();
            if (config.getSpec().correct(data) > 0 || !existed) {
                data.save();
            }
            config.setConfigData(data);
            config.getContainer().dispatchConfigEvent(IConfigEvent.loading(config));
        }
    }

    /**
     * The host's config file watcher: reads a loaded config's file again (after an edit on disk), corrects it to its
     * spec, saves it when anything changed, and posts ModConfigEvent.Reloading through its container.
     */
    public void reloadConfig(ModConfig config) {
        if (!(config.getConfigData() instanceof CommentedFileConfig data)) {
            throw new IllegalStateException("Config " + config.getFileName() + " is not loaded from a file");
        }
        data.load();
        if (config.getSpec().correct(data) > 0) {
            data.save();
        }
        config.setConfigData(data);
        config.getContainer().dispatchConfigEvent(IConfigEvent.reloading(config));
    }

    /** Drops the data of each config of this type (a world's server config when it stops). */
    public void unloadConfigs(ModConfig.Type type) {
        synchronized (configSets.get(type)) {
            for (ModConfig config : configSets.get(type)) {
                if (config.getConfigData() != null) {
                    config.save();
                    config.setConfigData(null);
                }
            }
        }
    }
}
