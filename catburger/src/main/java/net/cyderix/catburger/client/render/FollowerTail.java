/*
 * Simulates a chain of trailing segments placed relative to a wearer and interpolates them for
 * rendering. Each segment keeps a polar shape (angle in degrees about the vertical, horizontal
 * radius, height) plus a Cartesian drift, and its offset from the wearer is the sum of both.
 * resize sizes the state arrays and reset rebuilds existing segments; both place segments with the
 * static formation steps behind the leader. advance, called once per tick, eases each segment
 * toward that formation relative to the segment ahead, limits lag, separates segments and turns
 * them. The accessors then blend the previous and current tick by partialTicks, and isDetached
 * checks the chain against the leader offset recorded by the last of these calls.
 */
package net.cyderix.catburger.client.render;

import java.util.Arrays;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class FollowerTail {
    /**
     * Below this length a horizontal offset or lag vector has no usable direction, so
     * direction-based steps skip their work or fall back instead of dividing by it.
     */
    private static final double MIN_SEGMENT_DISTANCE = 1.0e-4D;
    /**
     * A look target within this distance of a segment (0.1, compared squared as 0.01) gives no new
     * facing, so orientation keeps its current target.
     */
    private static final double DEGENERATE_GAZE_DISTANCE = 0.1D;

    /**
     * Per-segment state in parallel arrays indexed front to back. Each current array has a
     * previous twin holding the last tick's value so the accessors can interpolate, and resize
     * changes all of them together to length segmentCount.
     */
    private double[] angles = new double[0];
    private double[] previousAngles = new double[0];
    private double[] radii = new double[0];
    private double[] previousRadii = new double[0];
    private double[] heights = new double[0];
    private double[] previousHeights = new double[0];
    /**
     * Drift is a Cartesian offset added to the polar shape; advance stores collision, clamp and
     * floor corrections here so the shape arrays themselves stay smooth.
     */
    private double[] driftXs = new double[0];
    private double[] previousDriftXs = new double[0];
    private double[] driftYs = new double[0];
    private double[] previousDriftYs = new double[0];
    private double[] driftZs = new double[0];
    private double[] previousDriftZs = new double[0];
    /**
     * Yaws are changed only by adding wrapped deltas and are never wrapped themselves, so
     * consecutive ticks stay close and a plain lerp has no seam at plus or minus 180.
     */
    private float[] yaws = new float[0];
    private float[] previousYaws = new float[0];
    private float[] pitches = new float[0];
    private float[] previousPitches = new float[0];
    private float[] gazeYaws = new float[0];
    private float[] previousGazeYaws = new float[0];
    /**
     * Number of live segments; only resize changes it, and advance, reset and isDetached loop over
     * exactly this many.
     */
    private int segmentCount;
    /**
     * Leader position relative to the wearer (shape plus drift) from the last advance, reset or
     * resize from empty; isDetached measures the first segment against it.
     */
    private double solvedLeaderOffsetX;
    private double solvedLeaderOffsetY;
    private double solvedLeaderOffsetZ;

    /**
     * With offsetZ, an angle of 0 points along +Z and 90 along -X; e.g. angle 90, radius 2 gives x
     * -2 and z about 0.
     */
    private static double offsetX(double angle, double radius) {
        return -Math.sin(Math.toRadians(angle)) * radius;
    }

    private static double offsetZ(double angle, double radius) {
        return Math.cos(Math.toRadians(angle)) * radius;
    }

    /**
     * Inverse of offsetX and offsetZ: atan2(-x, z) in degrees, between -180 and 180; e.g. x -2, z
     * 0 gives 90.
     */
    private static double azimuthOf(double x, double z) {
        return Math.toDegrees(Math.atan2(-x, z));
    }

    /**
     * Maps a length L to maxDistance * tanh(L / maxDistance), which stays near L when small and
     * never exceeds maxDistance, and returns the factor to multiply L by; e.g. maxDistance 1, L 3
     * gives about 0.995, a factor of about 0.33. A maxDistance of zero or less returns 0,
     * collapsing the lag fully. Callers skip lengths below MIN_SEGMENT_DISTANCE, since a length of
     * 0 would divide by zero.
     */
    private static double saturatedScale(double length, double maxDistance) {
        if (maxDistance <= 0) {
            return 0;
        }
        return maxDistance * Math.tanh(length / maxDistance) / length;
    }

    /**
     * Caches the leader's combined offset for isDetached and as the first occupied position in
     * advance.
     */
    private void recordSolvedLeaderOffset(double leaderAngle, double leaderRadius, double leaderHeight, Vec3 leaderDrift) {
        solvedLeaderOffsetX = offsetX(leaderAngle, leaderRadius) + leaderDrift.x;
        solvedLeaderOffsetY = leaderHeight + leaderDrift.y;
        solvedLeaderOffsetZ = offsetZ(leaderAngle, leaderRadius) + leaderDrift.z;
    }

    /// Writes the angle, radius and height deltas from the segment ahead to `segment` in the static formation.
    private static void staticFormationStep(int segment, double leaderAngle, double leaderRadius,
                                            double leaderHeight, Vec3 backward, double spacing, double[] step) {
        // The segment ahead sits `segment` spacings back along `backward` from the leader and this
        // one a spacing further; e.g. leader angle 0, radius 1, backward (0, 0, 1), spacing 0.5,
        // segment 0 gives ahead z 1 and segment z 1.5, so the step is angle 0, radius +0.5, height
        // 0.
        double aheadOffsetX = offsetX(leaderAngle, leaderRadius) + backward.x * spacing * segment;
        double aheadOffsetY = leaderHeight + backward.y * spacing * segment;
        double aheadOffsetZ = offsetZ(leaderAngle, leaderRadius) + backward.z * spacing * segment;
        double segmentOffsetX = aheadOffsetX + backward.x * spacing;
        double segmentOffsetY = aheadOffsetY + backward.y * spacing;
        double segmentOffsetZ = aheadOffsetZ + backward.z * spacing;
        // Wrapping keeps a step across the seam behind the leader small; returning deltas lets
        // callers add them to the actual state of the segment ahead.
        step[0] = Mth.wrapDegrees(azimuthOf(segmentOffsetX, segmentOffsetZ) - azimuthOf(aheadOffsetX, aheadOffsetZ));
        step[1] = Math.sqrt(segmentOffsetX * segmentOffsetX + segmentOffsetZ * segmentOffsetZ)
                - Math.sqrt(aheadOffsetX * aheadOffsetX + aheadOffsetZ * aheadOffsetZ);
        step[2] = segmentOffsetY - aheadOffsetY;
    }

    /**
     * Changes the segment count, keeping existing segments and laying each new one out from the
     * last kept segment, or from the leader when none are kept. An unchanged count does nothing,
     * and a negative count makes Arrays.copyOf throw.
     */
    public void resize(int segmentCount, double leaderAngle, double leaderRadius, double leaderHeight, Vec3 leaderDrift,
                       Vec3 backward, float viewYaw, float viewPitch, double spacing) {
        if (segmentCount == this.segmentCount) {
            return;
        }
        int keptCount = Math.min(segmentCount, this.segmentCount);
        // With no kept segments the chain restarts from the leader, so its offset is recorded
        // here; otherwise the earlier record stays.
        if (keptCount == 0) {
            recordSolvedLeaderOffset(leaderAngle, leaderRadius, leaderHeight, leaderDrift);
        }
        // copyOf truncates when shrinking and pads with zeros when growing; the loop below fills
        // the padded entries.
        angles = Arrays.copyOf(angles, segmentCount);
        previousAngles = Arrays.copyOf(previousAngles, segmentCount);
        radii = Arrays.copyOf(radii, segmentCount);
        previousRadii = Arrays.copyOf(previousRadii, segmentCount);
        heights = Arrays.copyOf(heights, segmentCount);
        previousHeights = Arrays.copyOf(previousHeights, segmentCount);
        driftXs = Arrays.copyOf(driftXs, segmentCount);
        previousDriftXs = Arrays.copyOf(previousDriftXs, segmentCount);
        driftYs = Arrays.copyOf(driftYs, segmentCount);
        previousDriftYs = Arrays.copyOf(previousDriftYs, segmentCount);
        driftZs = Arrays.copyOf(driftZs, segmentCount);
        previousDriftZs = Arrays.copyOf(previousDriftZs, segmentCount);
        yaws = Arrays.copyOf(yaws, segmentCount);
        previousYaws = Arrays.copyOf(previousYaws, segmentCount);
        pitches = Arrays.copyOf(pitches, segmentCount);
        previousPitches = Arrays.copyOf(previousPitches, segmentCount);
        gazeYaws = Arrays.copyOf(gazeYaws, segmentCount);
        previousGazeYaws = Arrays.copyOf(previousGazeYaws, segmentCount);
        // Starting from the last kept segment makes new segments continue from where the tail
        // actually is rather than from an ideal line.
        double referenceAngle = keptCount == 0 ? leaderAngle : angles[keptCount - 1];
        double referenceRadius = keptCount == 0 ? leaderRadius : radii[keptCount - 1];
        double referenceHeight = keptCount == 0 ? leaderHeight : heights[keptCount - 1];
        double referenceDriftX = keptCount == 0 ? leaderDrift.x : driftXs[keptCount - 1];
        double referenceDriftY = keptCount == 0 ? leaderDrift.y : driftYs[keptCount - 1];
        double referenceDriftZ = keptCount == 0 ? leaderDrift.z : driftZs[keptCount - 1];
        double[] step = new double[3];
        for (int segment = keptCount; segment < segmentCount; segment++) {
            staticFormationStep(segment, leaderAngle, leaderRadius, leaderHeight, backward, spacing, step);
            referenceAngle += step[0];
            referenceRadius += step[1];
            referenceHeight += step[2];
            // Current and previous are set equal so a new segment does not interpolate in from
            // zero; drift is copied unchanged from the reference.
            angles[segment] = previousAngles[segment] = referenceAngle;
            radii[segment] = previousRadii[segment] = referenceRadius;
            heights[segment] = previousHeights[segment] = referenceHeight;
            driftXs[segment] = previousDriftXs[segment] = referenceDriftX;
            driftYs[segment] = previousDriftYs[segment] = referenceDriftY;
            driftZs[segment] = previousDriftZs[segment] = referenceDriftZ;
            snapOrientation(segment, viewYaw, viewPitch);
        }
        this.segmentCount = segmentCount;
    }

    /**
     * Rebuilds every existing segment in the static formation behind the leader with the leader's
     * drift and snaps orientation to the view; unlike resize it keeps the count and reuses no
     * current state.
     */
    public void reset(double leaderAngle, double leaderRadius, double leaderHeight, Vec3 leaderDrift,
                      Vec3 backward, float viewYaw, float viewPitch, double spacing) {
        double referenceAngle = leaderAngle;
        double referenceRadius = leaderRadius;
        double referenceHeight = leaderHeight;
        recordSolvedLeaderOffset(leaderAngle, leaderRadius, leaderHeight, leaderDrift);
        double[] step = new double[3];
        // The steps telescope, so segment i lands i + 1 spacings behind the leader along
        // `backward`.
        for (int i = 0; i < segmentCount; i++) {
            staticFormationStep(i, leaderAngle, leaderRadius, leaderHeight, backward, spacing, step);
            referenceAngle += step[0];
            referenceRadius += step[1];
            referenceHeight += step[2];
            angles[i] = previousAngles[i] = referenceAngle;
            radii[i] = previousRadii[i] = referenceRadius;
            heights[i] = previousHeights[i] = referenceHeight;
            driftXs[i] = previousDriftXs[i] = leaderDrift.x;
            driftYs[i] = previousDriftYs[i] = leaderDrift.y;
            driftZs[i] = previousDriftZs[i] = leaderDrift.z;
            snapOrientation(i, viewYaw, viewPitch);
        }
    }

    /// Returns true when any segment is not finite or lies farther than `maxDistance` from the
    /// segment ahead of it, starting from the last solved leader offset.
    public boolean isDetached(double maxDistance) {
        // An empty tail is never detached.
        if (segmentCount == 0) {
            return false;
        }
        double aheadOffsetX = solvedLeaderOffsetX;
        double aheadOffsetY = solvedLeaderOffsetY;
        double aheadOffsetZ = solvedLeaderOffsetZ;
        double maxDistanceSquared = maxDistance * maxDistance;
        for (int segment = 0; segment < segmentCount; segment++) {
            // Any NaN or infinite component counts as detached before distances are computed.
            if (!Double.isFinite(angles[segment])
                    || !Double.isFinite(radii[segment])
                    || !Double.isFinite(heights[segment])
                    || !Double.isFinite(driftXs[segment])
                    || !Double.isFinite(driftYs[segment])
                    || !Double.isFinite(driftZs[segment])) {
                return true;
            }
            double segmentOffsetX = offsetX(angles[segment], radii[segment]) + driftXs[segment];
            double segmentOffsetY = heights[segment] + driftYs[segment];
            double segmentOffsetZ = offsetZ(angles[segment], radii[segment]) + driftZs[segment];
            double deltaX = segmentOffsetX - aheadOffsetX;
            double deltaY = segmentOffsetY - aheadOffsetY;
            double deltaZ = segmentOffsetZ - aheadOffsetZ;
            // Written as a negated <= so a NaN distance or NaN maxDistance also counts as
            // detached.
            if (!(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ <= maxDistanceSquared)) {
                return true;
            }
            // Each segment is measured against the one ahead, not the leader, so a long but
            // connected chain passes.
            aheadOffsetX = segmentOffsetX;
            aheadOffsetY = segmentOffsetY;
            aheadOffsetZ = segmentOffsetZ;
        }
        return false;
    }

    /// Pushes the offset horizontally out to the wearer radius. A near-zero horizontal offset is
    /// placed along the segment's angle instead.
    private void applyRadiusFloor(int segment, double[] segmentOffset, double wearerRadius) {
        double horizontalDistanceSquared = segmentOffset[0] * segmentOffset[0] + segmentOffset[2] * segmentOffset[2];
        // Only horizontal distance is floored; height is left alone, and offsets already at or
        // beyond the radius return unchanged.
        if (horizontalDistanceSquared >= wearerRadius * wearerRadius) {
            return;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSquared);
        if (horizontalDistance < MIN_SEGMENT_DISTANCE) {
            segmentOffset[0] = offsetX(angles[segment], wearerRadius);
            segmentOffset[2] = offsetZ(angles[segment], wearerRadius);
            return;
        }
        // E.g. x 0.3, z 0.4 (distance 0.5) with wearerRadius 1 scales by 2 to x 0.6, z 0.8.
        double floorScale = wearerRadius / horizontalDistance;
        segmentOffset[0] *= floorScale;
        segmentOffset[2] *= floorScale;
    }

    /// Pulls the offset back so it lies at most `maxSegmentDistance` from the segment ahead.
    private static void clampSegmentDistance(double[] segmentOffset, double[] occupiedOffsets,
                                             int aheadBase, double maxSegmentDistance) {
        // aheadBase indexes the occupied triple of the segment ahead, which is the leader for
        // segment 0.
        double gapX = segmentOffset[0] - occupiedOffsets[aheadBase];
        double gapY = segmentOffset[1] - occupiedOffsets[aheadBase + 1];
        double gapZ = segmentOffset[2] - occupiedOffsets[aheadBase + 2];
        double gapDistanceSquared = gapX * gapX + gapY * gapY + gapZ * gapZ;
        if (gapDistanceSquared <= maxSegmentDistance * maxSegmentDistance) {
            return;
        }
        // E.g. a gap of 3 with a maximum of 1 scales the gap by 1/3, leaving the offset exactly 1
        // from the one ahead in the same direction.
        double pullScale = maxSegmentDistance / Math.sqrt(gapDistanceSquared);
        segmentOffset[0] = occupiedOffsets[aheadBase] + gapX * pullScale;
        segmentOffset[1] = occupiedOffsets[aheadBase + 1] + gapY * pullScale;
        segmentOffset[2] = occupiedOffsets[aheadBase + 2] + gapZ * pullScale;
    }

    /// Pushes the offset away from the leader and the segments ahead, which are already resolved for
    /// this tick, then clamps it to the segment ahead and the wearer radius and stores it back as drift.
    private double[] resolveFinalOffset(int segment, double[] occupiedOffsets, double followSpeed,
                                        double wearerRadius, double minGap, double maxSegmentDistance) {
        double shapeX = offsetX(angles[segment], radii[segment]);
        double shapeY = heights[segment];
        double shapeZ = offsetZ(angles[segment], radii[segment]);
        double[] finalOffset = new double[]{
                shapeX + driftXs[segment],
                shapeY + driftYs[segment],
                shapeZ + driftZs[segment]
        };
        // occupiedOffsets holds the leader at index 0 and segment k at k + 1, so obstacles 0 to
        // segment are the leader and every segment already resolved this tick; later segments are
        // not filled yet.
        for (int obstacle = 0; obstacle <= segment; obstacle++) {
            int obstacleBase = obstacle * 3;
            double gapX = finalOffset[0] - occupiedOffsets[obstacleBase];
            double gapY = finalOffset[1] - occupiedOffsets[obstacleBase + 1];
            double gapZ = finalOffset[2] - occupiedOffsets[obstacleBase + 2];
            double gapDistanceSquared = gapX * gapX + gapY * gapY + gapZ * gapZ;
            // Obstacles at least minGap away are ignored, and one nearly coinciding (distance
            // below 1e-4) is skipped because it gives no push direction.
            if (gapDistanceSquared >= minGap * minGap || gapDistanceSquared < 1.0e-8D) {
                continue;
            }
            double gapDistance = Math.sqrt(gapDistanceSquared);
            // Moves the point outward by followSpeed of the overlap; e.g. minGap 0.5, distance
            // 0.3, followSpeed 0.5 pushes it 0.1, to distance 0.4. Pushes apply one after another,
            // each from the already moved point.
            double pushScale = (minGap - gapDistance) * followSpeed / gapDistance;
            finalOffset[0] += gapX * pushScale;
            finalOffset[1] += gapY * pushScale;
            finalOffset[2] += gapZ * pushScale;
        }
        // Clamping follows the pushes and the radius floor runs last, so the floor wins when they
        // disagree.
        clampSegmentDistance(finalOffset, occupiedOffsets, segment * 3, maxSegmentDistance);
        applyRadiusFloor(segment, finalOffset, wearerRadius);
        // Storing the correction as drift means the next tick starts from the corrected position.
        driftXs[segment] = finalOffset[0] - shapeX;
        driftYs[segment] = finalOffset[1] - shapeY;
        driftZs[segment] = finalOffset[2] - shapeZ;
        return finalOffset;
    }

    /**
     * Steps one tick, walking segments front to back. Each segment's home comes from the segment
     * ahead as it stands after this tick's update, so a leader move reaches the whole chain in one
     * call. Arrays must already be sized by resize; offsets are relative to wearerPosition.
     */
    public void advance(double leaderAngle, double leaderRadius, double leaderHeight, Vec3 leaderDrift,
                        Vec3 backward, Vec3 wearerMotion, double spacing, double followSpeed,
                        double maxLagDistance, double maxSegmentLagDistance, @Nullable Vec3 gazePosition,
                        boolean gazeFrontFollower, float headYaw, float headPitch,
                        float orientationFollowSpeed, Vec3 wearerPosition, double wearerRadius, double displaySize) {
        // Must run before any state changes, since the accessors blend previous and current.
        System.arraycopy(angles, 0, previousAngles, 0, segmentCount);
        System.arraycopy(radii, 0, previousRadii, 0, segmentCount);
        System.arraycopy(heights, 0, previousHeights, 0, segmentCount);
        System.arraycopy(driftXs, 0, previousDriftXs, 0, segmentCount);
        System.arraycopy(driftYs, 0, previousDriftYs, 0, segmentCount);
        System.arraycopy(driftZs, 0, previousDriftZs, 0, segmentCount);
        System.arraycopy(yaws, 0, previousYaws, 0, segmentCount);
        System.arraycopy(pitches, 0, previousPitches, 0, segmentCount);
        System.arraycopy(gazeYaws, 0, previousGazeYaws, 0, segmentCount);
        // Segments are pushed apart to at most the display size, and never farther than the
        // formation spacing.
        double minGap = Math.min(displaySize, spacing);
        double maxSegmentDistance = spacing + maxSegmentLagDistance;
        recordSolvedLeaderOffset(leaderAngle, leaderRadius, leaderHeight, leaderDrift);
        // Index 0 is the leader and index k + 1 segment k, each as an x, y, z triple.
        double[] occupiedOffsets = new double[(segmentCount + 1) * 3];
        occupiedOffsets[0] = solvedLeaderOffsetX;
        occupiedOffsets[1] = solvedLeaderOffsetY;
        occupiedOffsets[2] = solvedLeaderOffsetZ;
        double[] step = new double[3];
        double referenceAngle = leaderAngle;
        double referenceRadius = leaderRadius;
        double referenceHeight = leaderHeight;
        double referenceDriftX = leaderDrift.x;
        double referenceDriftY = leaderDrift.y;
        double referenceDriftZ = leaderDrift.z;
        for (int segment = 0; segment < segmentCount; segment++) {
            int aheadBase = segment * 3;
            staticFormationStep(segment, leaderAngle, leaderRadius, leaderHeight, backward, spacing, step);
            double homeAngle = referenceAngle + step[0];
            double homeRadius = referenceRadius + step[1];
            double homeHeight = referenceHeight + step[2];

            // Ease the shape toward its home position and the drift toward the segment ahead,
            // after removing the wearer's motion from the drift, then saturate both lags.
            angles[segment] += (homeAngle - angles[segment]) * followSpeed;
            radii[segment] += (homeRadius - radii[segment]) * followSpeed;
            heights[segment] += (homeHeight - heights[segment]) * followSpeed;
            // Saturation after easing caps how far the shape may stay from home at maxLagDistance
            // of arc-equivalent distance.
            saturateLag(segment, homeAngle, homeRadius, homeHeight, wearerRadius, maxLagDistance);
            // Keeps the shape radius outside the wearer after saturation may have pulled it in.
            radii[segment] = Math.max(radii[segment], wearerRadius);
            // Subtracting the wearer's motion keeps the segment where it was in the world, which
            // makes it trail when the wearer moves.
            driftXs[segment] -= wearerMotion.x;
            driftYs[segment] -= wearerMotion.y;
            driftZs[segment] -= wearerMotion.z;
            // E.g. followSpeed 0.5 with a drift 0.4 from the ahead drift leaves it 0.2 away.
            driftXs[segment] += (referenceDriftX - driftXs[segment]) * followSpeed;
            driftYs[segment] += (referenceDriftY - driftYs[segment]) * followSpeed;
            driftZs[segment] += (referenceDriftZ - driftZs[segment]) * followSpeed;
            saturateDrift(segment, referenceDriftX, referenceDriftY, referenceDriftZ, maxLagDistance);

            double[] finalOffset = resolveFinalOffset(segment, occupiedOffsets, followSpeed,
                    wearerRadius, minGap, maxSegmentDistance);
            // References are taken after resolveFinalOffset, so the next segment follows this
            // one's corrected drift.
            referenceAngle = angles[segment];
            referenceRadius = radii[segment];
            referenceHeight = heights[segment];
            referenceDriftX = driftXs[segment];
            referenceDriftY = driftYs[segment];
            referenceDriftZ = driftZs[segment];
            int occupiedBase = (segment + 1) * 3;
            occupiedOffsets[occupiedBase] = finalOffset[0];
            occupiedOffsets[occupiedBase + 1] = finalOffset[1];
            occupiedOffsets[occupiedBase + 2] = finalOffset[2];

            // The absolute position is used only for turning the segment.
            Vec3 segmentPosition = wearerPosition.add(finalOffset[0], finalOffset[1], finalOffset[2]);
            if (gazeFrontFollower) {
                // Face the leader or the segment ahead.
                advanceLookAtOrientation(segment, segmentPosition,
                        wearerPosition.add(occupiedOffsets[aheadBase],
                                occupiedOffsets[aheadBase + 1], occupiedOffsets[aheadBase + 2]),
                        orientationFollowSpeed);
            } else {
                // Otherwise follow the head angles and, when gazePosition is given, glance toward
                // it.
                advanceOrientation(segment, segmentPosition, gazePosition, headYaw, headPitch, orientationFollowSpeed);
            }
        }
    }

    /// Saturation preserves direction while giving every coordinate of one rendered segment the same gain.
    /// The angular component is measured with the arc radius occupied by that segment.
    private void saturateLag(int segment, double homeAngle, double homeRadius, double homeHeight,
                             double wearerRadius, double maxLagDistance) {
        // Using the largest of current, home and wearer radius keeps angular lag from looking
        // small near the centre; e.g. 30 degrees at arcRadius 2 is about 1.05.
        double arcRadius = Math.max(radii[segment], Math.max(homeRadius, wearerRadius));
        double arcOffset = Math.toRadians(angles[segment] - homeAngle) * arcRadius;
        double radiusOffset = radii[segment] - homeRadius;
        double heightOffset = heights[segment] - homeHeight;
        double offsetLength = Math.sqrt(arcOffset * arcOffset + radiusOffset * radiusOffset
                + heightOffset * heightOffset);
        // Below MIN_SEGMENT_DISTANCE the segment counts as home, which also avoids a division by
        // zero in saturatedScale.
        if (offsetLength < MIN_SEGMENT_DISTANCE) {
            return;
        }
        double lagScale = saturatedScale(offsetLength, maxLagDistance);
        // The degree offset takes the same factor as the arc offset it was measured by.
        angles[segment] = homeAngle + (angles[segment] - homeAngle) * lagScale;
        radii[segment] = homeRadius + radiusOffset * lagScale;
        heights[segment] = homeHeight + heightOffset * lagScale;
    }

    /**
     * Limits how far a segment's drift may differ from the drift of the segment ahead, with the
     * same tanh saturation and one common factor for all three axes.
     */
    private void saturateDrift(int segment, double aheadDriftX, double aheadDriftY, double aheadDriftZ,
                               double maxLagDistance) {
        double lagX = driftXs[segment] - aheadDriftX;
        double lagY = driftYs[segment] - aheadDriftY;
        double lagZ = driftZs[segment] - aheadDriftZ;
        double lagLength = Math.sqrt(lagX * lagX + lagY * lagY + lagZ * lagZ);
        if (lagLength < MIN_SEGMENT_DISTANCE) {
            return;
        }
        double lagScale = saturatedScale(lagLength, maxLagDistance);
        driftXs[segment] = aheadDriftX + lagX * lagScale;
        driftYs[segment] = aheadDriftY + lagY * lagScale;
        driftZs[segment] = aheadDriftZ + lagZ * lagScale;
    }

    private void advanceOrientation(int segment, Vec3 segmentPosition, @Nullable Vec3 lookTarget,
                                    float headYaw, float headPitch, float orientationFollowSpeed) {
        // The wrapped difference makes yaw turn the short way; pitch needs no wrap.
        yaws[segment] += Mth.wrapDegrees(headYaw - yaws[segment]) * orientationFollowSpeed;
        pitches[segment] += (headPitch - pitches[segment]) * orientationFollowSpeed;
        // With no target the gaze yaw eases back to 0.
        float targetGazeYaw = 0;
        if (lookTarget != null) {
            Vec3 toTarget = lookTarget.subtract(segmentPosition);
            if (toTarget.lengthSqr() <= DEGENERATE_GAZE_DISTANCE * DEGENERATE_GAZE_DISTANCE) {
                // Too close: the gaze yaw keeps its value this tick, while yaw and pitch have
                // already moved.
                return;
            }
            // Gaze yaw is taken in the head frame; a target along the head axis leaves the gaze unchanged.
            Vec3 headFrameDirection = FollowerOrientation.toHeadFrame(toTarget, yaws[segment], pitches[segment]);
            if (FollowerOrientation.isAlongHeadAxis(headFrameDirection)) {
                return;
            }
            // Uses the yaw and pitch updated above in this call.
            targetGazeYaw = FollowerOrientation.localYawOf(headFrameDirection);
        }
        gazeYaws[segment] += Mth.wrapDegrees(targetGazeYaw - gazeYaws[segment]) * orientationFollowSpeed;
    }

    /// Turns the segment toward `lookTarget` and eases its gaze yaw back to zero.
    private void advanceLookAtOrientation(int segment, Vec3 segmentPosition, Vec3 lookTarget,
                                          float orientationFollowSpeed) {
        // Defaulting to the current angles means a target within DEGENERATE_GAZE_DISTANCE leaves
        // yaw and pitch as they are.
        float targetYaw = yaws[segment];
        float targetPitch = pitches[segment];
        Vec3 toTarget = lookTarget.subtract(segmentPosition);
        if (toTarget.lengthSqr() > DEGENERATE_GAZE_DISTANCE * DEGENERATE_GAZE_DISTANCE) {
            double horizontalDistance = Math.sqrt(toTarget.x * toTarget.x
                    + toTarget.z * toTarget.z);
            // A target straight above or below has no horizontal direction, so yaw is kept.
            if (horizontalDistance >= MIN_SEGMENT_DISTANCE) {
                targetYaw = (float) azimuthOf(toTarget.x, toTarget.z);
            }
            // A target above gives a negative pitch; the floored horizontal distance keeps the
            // second argument positive, so straight up or down gives close to -90 or 90.
            targetPitch = (float) Math.toDegrees(Math.atan2(
                    -toTarget.y, Math.max(horizontalDistance, MIN_SEGMENT_DISTANCE)));
        }
        yaws[segment] += Mth.wrapDegrees(targetYaw - yaws[segment]) * orientationFollowSpeed;
        pitches[segment] += (targetPitch - pitches[segment]) * orientationFollowSpeed;
        // Decays geometrically, e.g. speed 0.25 takes 20 to 15.
        gazeYaws[segment] += -gazeYaws[segment] * orientationFollowSpeed;
    }

    /**
     * Sets previous equal to current as well, so no interpolation from old values follows.
     */
    private void snapOrientation(int segment, float headYaw, float headPitch) {
        previousYaws[segment] = yaws[segment] = headYaw;
        previousPitches[segment] = pitches[segment] = headPitch;
        previousGazeYaws[segment] = gazeYaws[segment] = 0;
    }

    /**
     * Angle and radius are lerped before converting, so between ticks the segment sweeps an arc;
     * e.g. angle 0 to 90 at radius 1, partialTicks 0.5 gives angle 45 at radius 1, where a chord
     * midpoint would sit at about 0.71. Result is relative to the wearer; segment must be below
     * segmentCount.
     */
    public double x(int segment, float partialTicks) {
        double angle = Mth.lerp(partialTicks, previousAngles[segment], angles[segment]);
        double radius = Mth.lerp(partialTicks, previousRadii[segment], radii[segment]);
        return offsetX(angle, radius)
                + Mth.lerp(partialTicks, previousDriftXs[segment], driftXs[segment]);
    }

    /**
     * Height and vertical drift are plain sums, so they lerp linearly.
     */
    public double y(int segment, float partialTicks) {
        return Mth.lerp(partialTicks, previousHeights[segment], heights[segment])
                + Mth.lerp(partialTicks, previousDriftYs[segment], driftYs[segment]);
    }

    public double z(int segment, float partialTicks) {
        double angle = Mth.lerp(partialTicks, previousAngles[segment], angles[segment]);
        double radius = Mth.lerp(partialTicks, previousRadii[segment], radii[segment]);
        return offsetZ(angle, radius)
                + Mth.lerp(partialTicks, previousDriftZs[segment], driftZs[segment]);
    }

    /**
     * A plain lerp is sound because yaws are never wrapped between ticks.
     */
    public float yaw(int segment, float partialTicks) {
        return Mth.lerp(partialTicks, previousYaws[segment], yaws[segment]);
    }

    public float pitch(int segment, float partialTicks) {
        return Mth.lerp(partialTicks, previousPitches[segment], pitches[segment]);
    }

    public float gazeYaw(int segment, float partialTicks) {
        return Mth.lerp(partialTicks, previousGazeYaws[segment], gazeYaws[segment]);
    }
}
