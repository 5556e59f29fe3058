/*
 * Immutable pair of a baked model and a Vec3 center point.
 */
package net.cyderix.catburger.client.render;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.phys.Vec3;

public record ModelCenter(BakedModel model, Vec3 center) {
}
