// Stand-in for Minecraft's InventoryScreen (the host is not served here): the player inventory screen and its entity
// preview (the preview posts the living-entity render events into the GUI pose and buffer).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class InventoryScreen extends AbstractContainerScreen<Player> {
    public InventoryScreen(Player player) {
        super(player, Component.translatable("container.crafting"));
    }

    /** Draws the player preview at (guiLeft + 51, guiTop + 75) with scale 30, turned towards the mouse. */
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderEntityInInventoryFollowsMouse(guiGraphics, leftPos + 51, topPos + 75, 30,
                (float) (leftPos + 51 - mouseX), (float) (topPos + 75 - 50 - mouseY), menu);
    }

    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x, int y, int scale,
                                                           float mouseX, float mouseY, LivingEntity entity) {
        // Only pitch follows the cursor and mouseX is ignored, unlike Minecraft, which also turns
        // body and head sideways, then restores them.
        float pitch = (float) Math.atan(mouseY / 40.0F);
        Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf cameraOrientation = new Quaternionf().rotateX(pitch * 20.0F * (float) (Math.PI / 180.0));
        pose.mul(cameraOrientation);
        renderEntityInInventory(guiGraphics, x, y, scale, pose, cameraOrientation, entity);
    }

    public static void renderEntityInInventory(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose,
                                               @Nullable Quaternionf cameraOrientation, LivingEntity entity) {
        // Minecraft also sets inventory lighting and hides shadows around this draw; this stub
        // does neither.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 50.0);
        guiGraphics.pose().mulPose(new Matrix4f().scaling(scale, scale, -scale));
        guiGraphics.pose().mulPose(pose);
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F,
                guiGraphics.pose(), guiGraphics.bufferSource(), 15728880);
        guiGraphics.flush();
        guiGraphics.pose().popPose();
    }
}
