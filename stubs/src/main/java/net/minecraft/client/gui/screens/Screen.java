// Stand-in for Minecraft's Screen (the host is not served here): a GUI screen with a title and size; the shift key
// state is set by the host.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static boolean shiftDown;

    protected final Component title;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /** Host side: whether a shift key is held. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
