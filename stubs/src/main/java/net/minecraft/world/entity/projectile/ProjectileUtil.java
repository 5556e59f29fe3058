// Stand-in for Minecraft's ProjectileUtil (the host is not served here): ray picks over the level's entities (no blocks).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** From the eye along the view vector for range blocks: the nearest entity hit, else a miss at the ray's end. */
    public static HitResult getHitResultOnViewVector(Entity entity, Predicate<Entity> filter, double range) {
        Vec3 delta = entity.getViewVector(0.0F).scale(range);
        Vec3 from = entity.getEyePosition();
        Vec3 to = from.add(delta);
        HitResult hit = entity.pick(range, 0.0F, false);
        AABB box = entity.getBoundingBox().expandTowards(delta).inflate(1.0);
        // The entity ray is not cut short at the picked block as in Minecraft, so an entity behind
        // that block can still be hit.
        EntityHitResult entityHit = getEntityHitResult(entity, from, to, box, filter, 0.0F);
        return entityHit != null ? entityHit : hit;
    }

    private static EntityHitResult getEntityHitResult(Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity target = null;
        for (Entity candidate : projectile.level().getEntities(projectile, box, filter)) {
            Optional<Vec3> clip = candidate.getBoundingBox().inflate(margin).clip(from, to);
            if (clip.isPresent()) {
                double distance = from.distanceToSqr(clip.get());
                if (distance < best) {
                    target = candidate;
                    best = distance;
                }
            }
        }
        return target == null ? null : new EntityHitResult(target);
    }

    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity target = null;
        Vec3 location = null;
        for (Entity candidate : shooter.level().getEntities(shooter, box, filter)) {
            AABB bb = candidate.getBoundingBox().inflate(candidate.getPickRadius());
            Optional<Vec3> clip = bb.clip(from, to);
            if (bb.contains(from)) {
                if (best >= 0.0) {
                    target = candidate;
                    location = clip.orElse(from);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double distance = from.distanceToSqr(clip.get());
                // Lacks Minecraft's special case for entities that share the shooter's root
                // vehicle.
                if (distance < best || best == 0.0) {
                    target = candidate;
                    location = clip.get();
                    best = distance;
                }
            }
        }
        return target == null ? null : new EntityHitResult(target, location);
    }
}
