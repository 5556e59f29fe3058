// Stand-in for Minecraft's AABB (the host is not served here): an axis-aligned box with Minecraft's formulas.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    private static final double EPSILON = 1.0E-7;
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB minmax(AABB other) {
        return new AABB(Math.min(minX, other.minX), Math.min(minY, other.minY), Math.min(minZ, other.minZ),
                Math.max(maxX, other.maxX), Math.max(maxY, other.maxY), Math.max(maxZ, other.maxZ));
    }

    public AABB expandTowards(Vec3 vector) {
        return new AABB(minX + Math.min(vector.x, 0.0), minY + Math.min(vector.y, 0.0), minZ + Math.min(vector.z, 0.0),
                maxX + Math.max(vector.x, 0.0), maxY + Math.max(vector.y, 0.0), maxZ + Math.max(vector.z, 0.0));
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    public Vec3 getCenter() {
        return new Vec3(minX + (maxX - minX) * 0.5, minY + (maxY - minY) * 0.5, minZ + (maxZ - minZ) * 0.5);
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    public boolean contains(Vec3 point) {
        return point.x >= minX && point.x < maxX && point.y >= minY && point.y < maxY && point.z >= minZ && point.z < maxZ;
    }

    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double[] time = {1.0};
        boolean hit = false;
        if (dx > EPSILON || dx < -EPSILON) {
            hit |= clipFace(time, dx, dy, dz, dx > 0 ? minX : maxX, minY, maxY, minZ, maxZ, from.x, from.y, from.z);
        }
        if (dy > EPSILON || dy < -EPSILON) {
            hit |= clipFace(time, dy, dz, dx, dy > 0 ? minY : maxY, minZ, maxZ, minX, maxX, from.y, from.z, from.x);
        }
        if (dz > EPSILON || dz < -EPSILON) {
            hit |= clipFace(time, dz, dx, dy, dz > 0 ? minZ : maxZ, minX, maxX, minY, maxY, from.z, from.x, from.y);
        }
        return hit ? Optional.of(from.add(time[0] * dx, time[0] * dy, time[0] * dz)) : Optional.empty();
    }

    private static boolean clipFace(double[] minTime, double deltaA, double deltaB, double deltaC, double face,
                                    double minB, double maxB, double minC, double maxC, double startA, double startB, double startC) {
        double t = (face - startA) / deltaA;
        double b = startB + t * deltaB;
        double c = startC + t * deltaC;
        if (0.0 < t && t < minTime[0] && minB - EPSILON < b && b < maxB + EPSILON && minC - EPSILON < c && c < maxC + EPSILON) {
            minTime[0] = t;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AABB box && Double.compare(box.minX, minX) == 0 && Double.compare(box.minY, minY) == 0
                && Double.compare(box.minZ, minZ) == 0 && Double.compare(box.maxX, maxX) == 0
                && Double.compare(box.maxY, maxY) == 0 && Double.compare(box.maxZ, maxZ) == 0;
    }

    /**
     * Objects.hash gives different values from Minecraft's own AABB hash, though equal boxes still
     * hash alike.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
