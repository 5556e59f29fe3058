// Stand-in for Minecraft's ItemRenderer (the host is not served here): no GPU; each render is recorded with its final
// matrix (after the display transform and the -0.5 centring, so model space 0..1 maps through it). Items without
// served art get a blank placeholder model: a plain cube, one per item.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemRenderer {
    /** The display transforms of placeholder models (a block-parented model has no head transform of its own). */
    public static ItemTransforms placeholderTransforms = ItemTransforms.NO_TRANSFORMS;

    /** Every render so far, oldest first. */
    public final List<Draw> draws = new ArrayList<>();
    private final Map<Item, BakedModel> models = new HashMap<>();

    public record Draw(ItemStack stack, ItemDisplayContext context, boolean leftHand, Matrix4f pose, int light,
                       int overlay, BakedModel model) {
    }

    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.getItem(), item -> SimpleBakedModel.cube(placeholderTransforms));
    }

    /** Host side: the model of an item. */
    public void setModel(Item item, BakedModel model) {
        models.put(item, model);
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        model = model.applyTransform(context, poseStack, leftHand);
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        Draw draw = new Draw(stack, context, leftHand, new Matrix4f(poseStack.last().pose()), packedLight, packedOverlay, model);
        draws.add(draw);
        if (buffer instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.pending.add(draw);
        }
        poseStack.popPose();
    }
}
