// Stand-in for FML's ModConfig (the host is not served here): one registered config of a mod, with its file data once loaded.
package net.neoforged.fml.config;

import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import net.neoforged.fml.ModContainer;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedConfig configData;

    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    public ModContainer getContainer() {
        return container;
    }

    public CommentedConfig getConfigData() {
        return configData;
    }

    /** Host side: the data loaded from the file (null when unloaded); the spec gets it too. */
    public void setConfigData(CommentedConfig configData) {
        this.configData = configData;
        spec.acceptConfig(configData);
    }

    public void save() {
        if (configData instanceof FileConfig file) {
            file.save();
        }
    }
}
