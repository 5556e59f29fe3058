// Stand-in for Minecraft's ItemTransform (the host is not served here): one display transform (degrees, blocks, scale).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
    public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    public void apply(boolean leftHand, PoseStack poseStack) {
        if (this == NO_TRANSFORM) {
            return;
        }
        float rx = rotation.x();
        float ry = leftHand ? -rotation.y() : rotation.y();
        float rz = leftHand ? -rotation.z() : rotation.z();
        float toRad = (float) (Math.PI / 180.0);
        poseStack.translate((leftHand ? -1 : 1) * translation.x(), translation.y(), translation.z());
        poseStack.mulPose(new Quaternionf().rotationXYZ(rx * toRad, ry * toRad, rz * toRad));
        poseStack.scale(scale.x(), scale.y(), scale.z());
    }
}
