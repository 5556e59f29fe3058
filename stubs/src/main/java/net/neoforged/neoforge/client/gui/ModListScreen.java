// Stand-in for NeoForge's ModListScreen (the host is not served here): the mods list, whose "Config" button opens the
// screen made by the selected mod's IConfigScreenFactory, with this list as its parent.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

public class ModListScreen extends Screen {
    private final Screen parentScreen;

    public ModListScreen(Screen parentScreen) {
        super(Component.translatable("fml.menu.mods.title"));
        this.parentScreen = parentScreen;
    }

    /** The "Config" button for the mod selected in the list; the button is disabled (null) when it offers no screen. */
    public Screen displayModConfig(String modId) {
        Minecraft minecraft = Minecraft.getInstance();
        ModContainer container = ModList.get().getModContainerById(modId).orElseThrow();
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElse(null);
        if (factory == null) {
            return null;
        }
        Screen screen = factory.createScreen(container, this);
        screen.init(minecraft, width, height);
        minecraft.setScreen(screen);
        return screen;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parentScreen);
    }
}
