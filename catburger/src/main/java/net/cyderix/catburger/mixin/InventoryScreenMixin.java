/*
 * Wraps every inventory entity preview in a follower preview mode and, for three known preview
 * boxes inside container screens, clips the drawing to a scissor rectangle. The HEAD hook starts
 * the preview and then enables the scissor, and the RETURN hook disables the scissor and then ends
 * the preview, so the two stay nested. Both hooks pass the same x, y and scale to
 * catburger$clipOffsetsOf, which matches the preview anchor against the open screen's left and top
 * edges and gives the rectangle offsets or null.
 */
package net.cyderix.catburger.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.cyderix.catburger.client.render.FollowerRenderer;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin {
    @Inject(
            method = "renderEntityInInventory(Lnet/minecraft/client/gui/GuiGraphics;IIILorg/joml/Quaternionf;Lorg/joml/Quaternionf;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("HEAD")
    )
    private static void catburger$renderEntityInInventory$beginPreview(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose, @Nullable Quaternionf cameraOrientation, LivingEntity entity, CallbackInfo ci) {
        // The preview starts before the clip check, so unmatched previews still run in preview
        // mode, and the RETURN hook ends it in every case.
        FollowerRenderer.beginInventoryPreview();
        int[] clipOffsets = catburger$clipOffsetsOf(x, y, scale);
        if (clipOffsets == null) {
            return;
        }
        // The offsets are left, top, right and bottom relative to the anchor: an anchor at
        // guiLeft+51, guiTop+75 with scale 30 clips to x-25, y-67 through x+24, y+3.
        guiGraphics.enableScissor(
                x + clipOffsets[0], y + clipOffsets[1], x + clipOffsets[2], y + clipOffsets[3]
        );
    }

    @Inject(
            method = "renderEntityInInventory(Lnet/minecraft/client/gui/GuiGraphics;IIILorg/joml/Quaternionf;Lorg/joml/Quaternionf;Lnet/minecraft/world/entity/LivingEntity;)V",
            at = @At("RETURN")
    )
    private static void catburger$renderEntityInInventory$endPreview(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose, @Nullable Quaternionf cameraOrientation, LivingEntity entity, CallbackInfo ci) {
        // The offsets are recomputed rather than stored. The same arguments give the HEAD hook's
        // answer while the screen and its position are unchanged, which keeps disableScissor
        // paired with the earlier enableScissor.
        if (catburger$clipOffsetsOf(x, y, scale) != null) {
            guiGraphics.disableScissor();
        }
        FollowerRenderer.endInventoryPreview();
    }

    /// 按预览在容器 GUI 中的位置与缩放匹配已知的 3 处预览框，
    /// 返回相对预览锚点的裁剪矩形偏移；匹配不到时返回 null
    @Unique
    private static int[] catburger$clipOffsetsOf(int x, int y, int scale) {
        Screen screen = Minecraft.getInstance().screen;
        // No open screen or a screen without a container layout gets no clipping, since instanceof
        // is false for null.
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return null;
        }
        // Offsets are taken from the container's top-left corner, so the match does not depend on
        // the window size.
        int offsetX = x - containerScreen.getGuiLeft();
        int offsetY = y - containerScreen.getGuiTop();
        // Each case needs an exact match of scale and both offsets. Any other preview falls
        // through to null and is drawn unclipped.
        if (scale == 30 && offsetX == 51 && offsetY == 75) {
            return new int[]{-25, -67, 24, 3};
        }
        if (scale == 20 && offsetX == 88 && offsetY == 45) {
            return new int[]{-15, -39, 17, 4};
        }
        if (scale == 17 && offsetX == 51 && offsetY == 60) {
            return new int[]{-25, -42, 27, 10};
        }
        return null;
    }
}
