/*
 * Stateless helpers that rotate a world direction into the head frame and read a local yaw from
 * it. isAlongHeadAxis flags directions where that yaw is unstable.
 */
package net.cyderix.catburger.client.render;

import net.minecraft.world.phys.Vec3;

/**
 * 跟随者朝向计算
 * 负责方向与偏航角计算的无状态工具
 */
public class FollowerOrientation
{
    // 水平分量低于该值时视为方向与 Y 轴平行
    private static final double DEGENERATE_HORIZONTAL = 0.0001;

    /**
     * 将世界方向按头部偏航与俯仰旋转到头部局部坐标系
     */
    public static Vec3 toHeadFrame( Vec3 worldDirection, float headYaw, float headPitch )
    {
        return worldDirection
                .yRot( ( float ) Math.toRadians( headYaw ) )
                .xRot( ( float ) Math.toRadians( headPitch ) );
    }

    /**
     * 由头部坐标系中的方向求局部偏航角 ( 角度制 )
     */
    public static float localYawOf( Vec3 headFrameDirection )
    {
        // Direction (0, 0, 1) gives 0°, and (1, 0, 0) gives -90°.
        return ( float ) Math.toDegrees( Math.atan2( -headFrameDirection.x, headFrameDirection.z ) );
    }

    /**
     * 方向几乎与头部局部 Y 轴平行时返回 true，此时偏航角数值不稳定
     */
    public static boolean isAlongHeadAxis( Vec3 headFrameDirection )
    {
        return Math.sqrt( headFrameDirection.x * headFrameDirection.x +
                headFrameDirection.z * headFrameDirection.z ) < DEGENERATE_HORIZONTAL;
    }
}
