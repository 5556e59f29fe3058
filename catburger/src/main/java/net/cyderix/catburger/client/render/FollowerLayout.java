/*
 * Computes follower placement offsets and float-animation parameters from a seed built from the
 * entity UUID and slot key, so the same entity and slot give the same result on every frame
 * without stored state. scatter places followers one by one, each a random step from an earlier
 * one. constrainToRing keeps each step's horizontal position in a ring around the wearer, and
 * nearestPlacedDistanceSqr decides whether it keeps enough spacing. floatPhaseOf and
 * floatPeriodScaleOf read the first and second values of the same seeded sequence.
 */
package net.cyderix.catburger.client.render;

import java.util.List;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.util.WornFollower;

/**
 * 跟随者布局计算
 * 负责计算跟随者的散布位置与浮游动画相位
 */
public class FollowerLayout
{
    // 每个跟随者寻找空闲位置的最大尝试次数
    private static final int MAX_PLACEMENT_ATTEMPTS = 16;
    // 竖直方向分量的压缩比例
    private static final double VERTICAL_SPREAD_RATIO = 0.5;
    // 水平距离低于该值时视为位于中心
    private static final double MIN_PUSH_DISTANCE = 0.0001;
    // 浮游周期在 [1-FLOAT_PERIOD_SPREAD, 1+FLOAT_PERIOD_SPREAD] 范围内浮动
    private static final double FLOAT_PERIOD_SPREAD = 0.25;

    /**
     * 由实体 UUID 与槽位键生成该跟随者的随机种子
     */
    public static long seedOf( LivingEntity livingEntity, String slotKey )
    {
        UUID uuid = livingEntity.getUUID();
        // The two UUID halves and the slot key's hash are XORed. Equal inputs always yield the
        // same seed, which is what lets layout and phase stay stable across frames.
        return uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits() ^ slotKey.hashCode();
    }

    /**
     * 跟随者的浮游起始相位
     */
    public static double floatPhaseOf( LivingEntity livingEntity, String slotKey )
    {
        // A fresh generator is created per call from the same seed, so the phase, drawn from [0,
        // 2π), is identical every frame.
        RandomSource random = RandomSource.create( seedOf( livingEntity, slotKey ) );
        return random.nextDouble() * Mth.TWO_PI;
    }

    /**
     * 单个槽位的随机浮游周期倍率 <br>
     * 以 1 为中心在 ±{@link #FLOAT_PERIOD_SPREAD} 范围内，使各成员的浮动不同步
     */
    public static double floatPeriodScaleOf( LivingEntity livingEntity, String slotKey )
    {
        RandomSource random = RandomSource.create( seedOf( livingEntity, slotKey ) );
        // 跳过 floatPhaseOf 使用的第一个随机值
        random.nextDouble();
        // For example, a second draw of 0.8 gives 1 + (0.6 × 0.25) = 1.15. The result lies in
        // [0.75, 1.25).
        return 1D + ( random.nextDouble() * 2 - 1 ) * FLOAT_PERIOD_SPREAD;
    }

    /**
     * 计算每个跟随者的偏移 ( 前、右、上 )，第 0 个位于原点
     * <p> - 之后的每个跟随者以已放置的某个随机跟随者为父节点，
     * 在最小与最大间距之间取距离 </p>
     * <p> - 水平位置被约束在穿戴者周围的环形区域内 </p>
     */
    public static double[] scatter( LivingEntity livingEntity, List<WornFollower> wornFollowers,
                                    FollowerRenderData renderParams, double displaySize )
    {
        int followerCount = wornFollowers.size();
        // The array holds forward, right and up per follower. Index 0 keeps its zero entries
        // because the loop starts at 1, and it is never passed through the ring constraint.
        double[] layout = new double[ followerCount * 3 ];
        // The bounds are ordered even if the config has them reversed: min 1.5 and max 0.5 become
        // 0.5 and 1.5.
        double minSpacing = Math.min( renderParams.getMinSpacing(), renderParams.getMaxSpacing() );
        double maxSpacing = Math.max( renderParams.getMinSpacing(), renderParams.getMaxSpacing() );
        // 用平方比较以避免开方
        double minSpacingSqr = minSpacing * minSpacing;
        double maxRadius = renderParams.getMaxRadius();
        float entityScale = livingEntity.getScale();
        // 锚点相对穿戴者的偏移，随实体缩放
        double anchorForward = renderParams.getFrontBackOffset() * entityScale;
        double anchorRight = renderParams.getLeftRightOffset() * entityScale;
        // 穿戴者排斥半径：碰撞箱半宽加跟随者半尺寸
        double wearerRadius = livingEntity.getBbWidth() / 2 + displaySize / 2;
        // A two-element output buffer is reused by constrainToRing on every attempt to avoid
        // allocation.
        double[] constrained = new double[ 2 ];

        for ( int i = 1; i < followerCount; i++ )
        {
            // Seeding by slot key makes each follower's attempts repeatable, given the positions
            // of earlier followers.
            RandomSource random = RandomSource.create( seedOf( livingEntity, wornFollowers.get( i ).slotKey() ) );
            double forward = 0D;
            double right = 0D;
            double up = 0D;
            // 记录最近距离最大的候选点，所有尝试都失败时使用
            double bestClearanceSqr = -1D;
            for ( int attempt = 0; attempt < MAX_PLACEMENT_ATTEMPTS; attempt++ )
            {
                // The parent is drawn from the followers already placed, 0 to i-1.
                int parent = random.nextInt( i );
                // 在单位球面上均匀取方向，再压缩竖直分量
                double azimuth = random.nextDouble() * Mth.TWO_PI;
                double vertical = random.nextDouble() * 2 - 1;
                double horizontal = Math.sqrt( 1 - vertical * vertical );
                double directionForward = Math.cos( azimuth ) * horizontal;
                double directionRight = Math.sin( azimuth ) * horizontal;
                // A uniform vertical component with a uniform azimuth gives a uniform direction on
                // the sphere. Halving up and then renormalising tilts directions toward horizontal
                // but keeps the step length equal to distance. For example, vertical 0.6 gives
                // horizontal 0.8 and a length of about 0.854, so up becomes about 0.35 instead of
                // 0.6.
                double directionUp = vertical * VERTICAL_SPREAD_RATIO;
                double directionLength = Math.sqrt( directionForward * directionForward +
                        directionRight * directionRight + directionUp * directionUp );
                double distance = minSpacing + random.nextDouble() * ( maxSpacing - minSpacing );
                double candidateForward = layout[ parent * 3 ] + directionForward / directionLength * distance;
                double candidateRight = layout[ parent * 3 + 1 ] + directionRight / directionLength * distance;
                double candidateUp = layout[ parent * 3 + 2 ] + directionUp / directionLength * distance;
                // Only the horizontal position is constrained, and the candidate's up value passes
                // through unchanged.
                constrainToRing( constrained, anchorForward, anchorRight,
                        candidateForward, candidateRight, wearerRadius, maxRadius );
                double clearanceSqr = nearestPlacedDistanceSqr( layout, i,
                        constrained[ 0 ], constrained[ 1 ], candidateUp );
                // 与所有已放置者的距离都不小于最小间距时接受
                if ( clearanceSqr >= minSpacingSqr )
                {
                    forward = constrained[ 0 ];
                    right = constrained[ 1 ];
                    up = candidateUp;
                    break;
                }
                if ( clearanceSqr > bestClearanceSqr )
                {
                    bestClearanceSqr = clearanceSqr;
                    forward = constrained[ 0 ];
                    right = constrained[ 1 ];
                    up = candidateUp;
                }
            }
            layout[ i * 3 ] = forward;
            layout[ i * 3 + 1 ] = right;
            layout[ i * 3 + 2 ] = up;
        }
        return layout;
    }

    /**
     * 计算候选位置到所有已放置成员的最近距离
     *
     * @param layout      扁平布局
     * @param placedCount 已经放置的数量，只比较 0..placedCount -1
     * @param forward     候选前向偏移
     * @param right       候选右向偏移
     * @param up          候选上向偏移
     * @return 最近距离的平方
     */
    private static double nearestPlacedDistanceSqr( double[] layout, int placedCount,
                                                    double forward, double right, double up )
    {
        // MAX_VALUE is returned when placedCount is 0. scatter always passes at least 1, so
        // follower 0 is always compared.
        double nearestSqr = Double.MAX_VALUE;
        for ( int i = 0; i < placedCount; i++ )
        {
            double deltaForward = forward - layout[ i * 3 ];
            double deltaRight = right - layout[ i * 3 + 1 ];
            double deltaUp = up - layout[ i * 3 + 2 ];
            double distanceSqr = deltaForward * deltaForward + deltaRight * deltaRight + deltaUp * deltaUp;
            if ( distanceSqr < nearestSqr )
            {
                nearestSqr = distanceSqr;
            }
        }
        return nearestSqr;
    }

    /**
     * 将加上锚点后的水平位置约束在穿戴者半径与最大半径之间 <br>
     * 过近时向外推出，过远时向内拉回 <br>
     * 当 {@code maxRadius < wearerRadius} 时跳过最大半径约束
     */
    private static void constrainToRing( double[] output, double anchorForward, double anchorRight,
                                         double candidateForward, double candidateRight,
                                         double wearerRadius, double maxRadius )
    {
        // The work is done in wearer-relative coordinates by adding the anchor here and
        // subtracting it again on output.
        double absoluteForward = anchorForward + candidateForward;
        double absoluteRight = anchorRight + candidateRight;
        double horizontalDistance = Math.sqrt( absoluteForward * absoluteForward +
                absoluteRight * absoluteRight );
        if ( horizontalDistance < wearerRadius )
        {
            // The direction is undefined at the centre, so the point is set to one unit backward
            // and then scaled out to (-wearerRadius, 0).
            if ( horizontalDistance < MIN_PUSH_DISTANCE )
            {
                // 几乎位于中心时，固定朝后方推出
                absoluteForward = -1D;
                absoluteRight = 0D;
                horizontalDistance = 1D;
            }
            // For example, a distance of 0.2 with a radius of 0.55 scales the point by 2.75 onto
            // the inner ring.
            double pushScale = wearerRadius / horizontalDistance;
            absoluteForward *= pushScale;
            absoluteRight *= pushScale;
            horizontalDistance = wearerRadius;
        }
        // 最大半径约束
        if ( horizontalDistance > maxRadius && maxRadius >= wearerRadius )
        {
            // The pull-in runs only when maxRadius ≥ wearerRadius, since pulling inside the wearer
            // radius would undo the push. A distance of 3 with a max of 2 scales the point by
            // about 0.667.
            double radiusScale = maxRadius / horizontalDistance;
            absoluteForward *= radiusScale;
            absoluteRight *= radiusScale;
        }
        output[ 0 ] = absoluteForward - anchorForward;
        output[ 1 ] = absoluteRight - anchorRight;
    }
}
