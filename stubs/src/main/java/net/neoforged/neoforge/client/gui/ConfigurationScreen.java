// Stand-in for NeoForge's ConfigurationScreen (the host is not served here): the generic config screen of a mod, with
// one section button per config file of the mod, labelled by <modid>.configuration.section.<file name>.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    protected final ModContainer mod;
    protected final Screen parent;
    private final List<Component> sections = new ArrayList<>();

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable(mod.getModId() + ".configuration.title"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        sections.clear();
        for (ModConfig.Type type : ModConfig.Type.values()) {
            for (ModConfig config : List.copyOf(ConfigTracker.INSTANCE.configSets().get(type))) {
                if (config.getModId().equals(mod.getModId())) {
                    String file = config.getFileName().replaceAll("[^a-zA-Z0-9]+", ".").replaceFirst("^\\.", "").replaceFirst("\\.$", "");
                    sections.add(Component.translatable(mod.getModId() + ".configuration.section." + file.toLowerCase(Locale.ENGLISH)));
                }
            }
        }
    }

    /** The section buttons' labels, in the order shown. */
    public List<Component> getSections() {
        return sections;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
