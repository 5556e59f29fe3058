// Stand-in for Minecraft's MouseHandler (the host is not served here): the mouse wheel while in game posts NeoForge's
// InputEvent.MouseScrollingEvent; when no listener cancels it, the wheel scrolls the hotbar.
package net.minecraft.client;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos; // the cursor (nothing moves it in the stand-in)
    private double ypos;
    private double accumulatedScroll;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The wheel turned by yOffset steps (positive: up). An open screen takes the wheel itself (the stand-in's screens don't scroll). */
    public void onScroll(long window, double xOffset, double yOffset) {
        if (minecraft.screen != null || minecraft.player == null) {
            return;
        }
        if (accumulatedScroll != 0.0 && Math.signum(yOffset) != Math.signum(accumulatedScroll)) {
            accumulatedScroll = 0.0;
        }
        accumulatedScroll += yOffset;
        int steps = (int) accumulatedScroll;
        if (steps == 0) {
            return;
        }
        accumulatedScroll -= steps;
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(yOffset, xpos, ypos)).isCanceled()) {
            return;
        }
        if (!minecraft.player.isSpectator()) {
            minecraft.player.getInventory().swapPaint(steps);
        }
    }
}
