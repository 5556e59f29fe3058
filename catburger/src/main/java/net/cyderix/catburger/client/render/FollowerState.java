/*
 * Keeps per-entity, per-slot motion memory for a follower drawn beside a living entity. It turns
 * that memory into render offsets, angles and a culling box. FollowerState.of fetches or creates
 * the state from the map the entity exposes through FollowerStateHolder, and drops stale entries.
 * update, or updateFormation, which resizes the tail chain first, runs every render frame but
 * advances at most once per tick, easing drag offsets, anchor height, base yaws, orientation and
 * gaze toward their targets. The render getters lerp between previous and current tick values by
 * partialTicks, and a formation tail chain is advanced from the leader's tick values.
 */
package net.cyderix.catburger.client.render;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.FormationGazeTarget;

import org.jetbrains.annotations.Nullable;

/**
 * 单个仪态物品(或预览)在某只实体身上的运动记忆与几何态.
 *
 * <p>由 {@link #update} 在每实体每渲染帧推进,每 tick 至多推进一次.
 */
public class FollowerState {

    /** 形阵跟随的槽位键. */
    public static final String FORMATION_KEY = "formation";

    /** 预览槽位键前缀. */
    private static final String PREVIEW_KEY_PREFIX = "preview:";

    /** 视为静止的位移阈值(格). */
    private static final double MIN_MOTION_LENGTH = 1e-4;

    /** 注视目标距离不超过此值时视为退化,不更新注视角. */
    private static final double DEGENERATE_GAZE_DISTANCE = 0.1;

    /** 距上次推进的 tick 超过此值视为间隔跳变,重置记忆;也用于丢弃陈旧记忆. */
    private static final int TICK_GAP_RESET_THRESHOLD = 5;

    /** 被跟随的实体. */
    private final LivingEntity livingEntity;

    /** 当前应用的角色参数(每次 update 刷新). */
    private FollowerRenderData renderParams;

    // ========== 上 tick 锚点 ==========

    private int lastTick;

    /**
     * Entity position at the last advance; update subtracts it from the current position to get
     * this tick's motion, then overwrites it.
     */
    private double lastEntityX;
    private double lastEntityY;
    private double lastEntityZ;

    /** 本体上一 tick 的实际位移向量(预览时为零). */
    private Vec3 wearerMotion = Vec3.ZERO;

    // ========== 朝向记忆 ==========

    /** 上次采样的本体头朝向. */
    private float sampledHeadYaw;

    /** 本体头朝向自上次 update 累积的增量(sample 逐次加,update 消耗并清零,跳过的 tick 不丢帧). */
    private float accumulatedYawDelta;

    /** 目标基准方向角,吸收累积的本体头朝向增量. */
    private float targetYaw;

    // ========== 位置/朝向记忆 ==========

    /** 跟随拖拽偏移:本体移动时落后于本体的位移. */
    private double offsetX;
    private double offsetY;
    private double offsetZ;
    /**
     * Each prev* field holds the value from before the latest advance, so the render getters can
     * lerp between it and the current value.
     */
    private double prevOffsetX;
    private double prevOffsetY;
    private double prevOffsetZ;

    /** 主体挂点高度,按跟随速度平滑趋近目标高度. */
    private double anchorHeight;
    private double prevAnchorHeight;

    /** 拖拽基准角:按旋转跟随速度趋近目标基准角. */
    private float dragYaw;
    private float prevDragYaw;

    /** 弹簧基准角:以弹簧阻尼模型趋近目标基准角. */
    private float springYaw;
    private float prevSpringYaw;

    /** 弹簧基准角速度(度/tick). */
    private float springVelocity;

    /** 渲染朝向,按朝向跟随速度平滑趋近本体头朝向. */
    private float orientationYaw;
    private float prevOrientationYaw;
    private float orientationPitch;
    private float prevOrientationPitch;

    /** 注视偏转角,平滑趋近 {@link #targetGazeYaw}. */
    private float gazeYaw;
    private float prevGazeYaw;

    /** 本帧注视目标偏转角. */
    private float targetGazeYaw;

    // ========== 形阵配置缓存 ==========

    /** 本槽位的形阵坐标(前/右/上). */
    private double layoutForward;

    private double layoutRight;
    private double layoutUp;

    /** 形阵尾随链. */
    private final FollowerTail tail = new FollowerTail();

    /** 当前尾随长度(0=无尾随). */
    private int tailLength;

    /** 尾随间距. */
    private double tailSpacing;

    /** 显示体积的等价立方体边长. */
    private double displaySize;

    // ========== 独立浮动错相量 ==========

    /** 浮动正弦相位偏移(弧度). 仅「独立浮动」参与者由 FollowerLayout 得出,其它恒 0. */
    private final double floatPhase;

    /** 浮动周期倍数:浮动周期 × 本倍数(非独立浮动恒 1). */
    private final double floatPeriodScale;

    /**
     * slotKey is used here only to derive the independent-float phase and period; the map key is
     * built separately in of.
     */
    private FollowerState(LivingEntity livingEntity, FollowerRenderData renderParams, String slotKey) {
        this.livingEntity = livingEntity;
        this.renderParams = renderParams;
        // Starting lastTick at the current tick makes an update in the same tick return early, so
        // the first advance happens on the next tick.
        this.lastTick = livingEntity.tickCount;

        this.lastEntityX = livingEntity.getX();
        this.lastEntityY = livingEntity.getY();
        this.lastEntityZ = livingEntity.getZ();

        // All yaw memories start at the head yaw with zero spring velocity, so a new follower
        // appears already aligned instead of swinging in.
        float headYaw = livingEntity.getViewYRot(1.0F);
        this.prevSpringYaw = this.springYaw = headYaw;
        this.prevDragYaw = this.dragYaw = headYaw;
        this.targetYaw = headYaw;
        this.sampledHeadYaw = headYaw;
        this.anchorHeight = this.prevAnchorHeight = anchorHeightOf(livingEntity, renderParams);

        // 初始朝向与本体头朝向对正.
        this.prevOrientationYaw = this.orientationYaw = headYaw;
        this.orientationPitch = this.prevOrientationPitch = livingEntity.getViewXRot(1.0F);

        // 独立浮动时按实体与槽位错开相位与周期;非参与者恒 0/1.
        if (renderParams.isIndependentFloat()) {
            this.floatPhase = FollowerLayout.floatPhaseOf(livingEntity, slotKey);
            this.floatPeriodScale = FollowerLayout.floatPeriodScaleOf(livingEntity, slotKey);
        } else {
            this.floatPhase = 0.0;
            this.floatPeriodScale = 1.0;
        }
    }

    /**
     * 取本体身上该物品的运动记忆;槽位未记录时创建. 顺带丢弃超过 {@link #TICK_GAP_RESET_THRESHOLD} 未更新的陈旧记忆.
     *
     * @param preview 预览模式,使用独立的键
     */
    public static FollowerState of(LivingEntity livingEntity, String slotKey, FollowerRenderData renderParams, boolean preview) {
        // The entity must implement FollowerStateHolder; otherwise the cast throws
        // ClassCastException.
        Map<String, FollowerState> states = ((FollowerStateHolder) livingEntity).catburger$followerStates();
        // 预览与真实槽位分用不同键.
        String key = preview ? PREVIEW_KEY_PREFIX + slotKey : slotKey;
        // Entries other than the requested key whose last advance is more than 5 ticks old are
        // removed: at tickCount 100 an entry last advanced at 94 goes, one at 95 stays. The
        // requested key is kept even when stale, since its next update snaps it.
        states.entrySet().removeIf(entry -> !entry.getKey().equals(key)
                && livingEntity.tickCount - entry.getValue().lastTick > TICK_GAP_RESET_THRESHOLD);
        // renderParams is only used when the state is created; for an existing state, update
        // replaces the parameters later.
        return states.computeIfAbsent(key, k -> new FollowerState(livingEntity, renderParams, slotKey));
    }

    /**
     * 推进该物品在本实体身上的行为(每实体每渲染帧一次,每 tick 至多推进一次).
     *
     * @param partialTicks 本帧 partialTicks,采样头朝向供基准方向累积自转
     * @param layoutForward  本槽位形阵前向偏移
     * @param layoutRight    本槽位形阵右向偏移
     * @param layoutUp       本槽位形阵上向偏移
     * @param displaySize    显示体积的等价立方体边长
     * @param preview        预览模式: 忽略本体位移, 不追视线
     */
    public void update(FollowerRenderData renderParams, double layoutForward, double layoutRight, double layoutUp,
                       double displaySize, float partialTicks, boolean preview) {
        // Parameters and layout are stored before the same-tick return, so a frame that does not
        // advance still feeds the latest values to the getters.
        this.renderParams = renderParams;
        this.layoutForward = layoutForward;
        this.layoutRight = layoutRight;
        this.layoutUp = layoutUp;
        this.displaySize = displaySize;

        // 采样须在同 tick 去重之前, 累积量才不丢帧.
        sampleHeadYaw(partialTicks);

        // 同 tick 内重复调用(同实体多槽位)不二次推进.
        int tick = livingEntity.tickCount;
        // Repeated calls in one tick only refresh parameters and sample yaw; the eased values
        // change once per tick, so easing rates are per tick rather than per frame.
        if (tick == lastTick) {
            return;
        }

        double x = livingEntity.getX(), y = livingEntity.getY(), z = livingEntity.getZ();
        // 挂点目标高度
        double targetAnchorDistance = anchorHeightOf(livingEntity, renderParams);
        // A gap above 5 ticks, such as last advanced at 10 and now 16, counts as a jump: anchors,
        // offsets, yaws and spring velocity are reset so nothing streaks across the gap.
        boolean snap = tick - lastTick > TICK_GAP_RESET_THRESHOLD;
        if (snap) {
            // 间隔跳变:重锁锚点并清零偏移与速度.
            // 挂点直接落到目标高度.
            this.lastEntityX = x;
            this.lastEntityY = y;
            this.lastEntityZ = z;
            this.accumulatedYawDelta = 0f;
            this.targetYaw = sampledHeadYaw;
            this.offsetX = this.offsetY = this.offsetZ = 0.0;
            this.anchorHeight = targetAnchorDistance;
            this.dragYaw = sampledHeadYaw;
            this.springYaw = sampledHeadYaw;
            this.springVelocity = 0f;
        }
        // 保存上一 tick 值供渲染插值
        this.prevOffsetX = offsetX;
        this.prevOffsetY = offsetY;
        this.prevOffsetZ = offsetZ;
        this.prevAnchorHeight = anchorHeight;
        this.prevDragYaw = dragYaw;
        this.prevSpringYaw = springYaw;

        // 目标基准角吸收累积的头朝向增量.
        targetYaw += accumulatedYawDelta;
        accumulatedYawDelta = 0f;

        // 本体位移(预览时为零).
        double followSpeed = renderParams.getFollowSpeed();
        // In preview the motion is zero, so the target offset is zero and any existing offset
        // eases back to the entity.
        double motionX = preview ? 0 : x - this.lastEntityX;
        double motionY = preview ? 0 : y - this.lastEntityY;
        double motionZ = preview ? 0 : z - this.lastEntityZ;
        double motionLength = Math.sqrt(motionX * motionX + motionY * motionY + motionZ * motionZ);
        this.wearerMotion = new Vec3(motionX, motionY, motionZ);

        // 沿位移反方向落后, 落后距离有上限.
        double targetOffsetX = 0, targetOffsetY = 0, targetOffsetZ = 0;
        // Below 1e-4 blocks the entity counts as still and the target offset stays zero; this also
        // keeps the division by motionLength away from zero.
        if (motionLength > MIN_MOTION_LENGTH) {
            // The target offset points opposite the motion with length lagDistance: motion (0.2,
            // 0, 0) with a lag of 0.19 gives a target of (-0.19, 0, 0).
            double distance = lagDistance(followSpeed, motionLength);
            targetOffsetX = -motionX / motionLength * distance;
            targetOffsetY = -motionY / motionLength * distance;
            targetOffsetZ = -motionZ / motionLength * distance;
        }
        // Exponential easing by followSpeed per tick: with followSpeed 0.25, offset 0 and target
        // -0.19, the offset becomes about -0.0475 after one tick.
        this.offsetX += (targetOffsetX - offsetX) * followSpeed;
        this.offsetY += (targetOffsetY - offsetY) * followSpeed;
        this.offsetZ += (targetOffsetZ - offsetZ) * followSpeed;
        // 挂点高度按跟随速度趋近目标
        this.anchorHeight += (targetAnchorDistance - anchorHeight) * followSpeed;

        // 拖拽基准角按旋转跟随速度趋近目标基准角(可选最短弧).
        float dragDelta = renderParams.isUseShortestArc()
                ? Mth.wrapDegrees(targetYaw - dragYaw) : targetYaw - dragYaw;
        // With shortest arc the difference is wrapped to [-180, 180), so a 350-degree gap becomes
        // -10 degrees; without it dragYaw travels the full raw difference.
        this.dragYaw += dragDelta * (float) renderParams.getRotationFollowSpeed();

        // 弹簧基准角: 速度 = 阻尼 × 速度 + 刚度 × 位移.
        if (renderParams.isSpringMotionEnabled()) {
            // Spring step per tick: with stiffness 0.2, damping 0.6, velocity 0 and a 10-degree
            // gap, velocity becomes 2 and springYaw moves 2. On the next tick the gap is 8, so
            // velocity becomes 0.6*2 + 1.6 = 2.8.
            float springForce = (float) renderParams.getSpringStiffness() * (targetYaw - springYaw);
            this.springVelocity = this.springVelocity * (float) renderParams.getSpringDamping() + springForce;
            this.springYaw += this.springVelocity;
        } else {
            // With the spring off, springYaw tracks the target exactly, so turning the spring on
            // later starts at rest on the target.
            this.springYaw = targetYaw;
            this.springVelocity = 0f;
        }

        // Anchors are overwritten only after motion was computed from the old ones; the lastTick
        // set here is what the same-tick guard and the stale-entry check compare against.
        this.lastEntityX = x;
        this.lastEntityY = y;
        this.lastEntityZ = z;
        this.lastTick = tick;

        // 注视目标: 预览时不追视线.
        Vec3 gazeTarget = preview ? null : gazePositionOf(livingEntity, renderParams);

        // Orientation and gaze are advanced last, so the gaze origin from tickPosition uses this
        // tick's offsets, anchor height and base yaw.
        updateOrientation(gazeTarget, snap);

        // 有尾随时推进尾随链.
        if (tailLength > 0) {
            // The chain is advanced after the leader, so it reads the leader's updated shape,
            // drift and motion for this tick.
            updateTail(gazeTarget, snap);
        }
    }

    /**
     * 采样本体头朝向, 累积与上次采样之间的增量.
     */
    private void sampleHeadYaw(float partialTicks) {
        // Example: last sample 170, now -170; wrapDegrees(-340) is 20, so 20 is added instead of
        // -340.
        float yaw = livingEntity.getViewYRot(partialTicks);
        this.accumulatedYawDelta += Mth.wrapDegrees(yaw - this.sampledHeadYaw);
        this.sampledHeadYaw = yaw;
    }

    /**
     * 载入形阵形态并推进: 同步尾随长度与间距, 调整尾随链大小后调用 {@link #update}.
     */
    public void updateFormation(FollowerRenderData renderParams, int tailLength, double tailSpacing,
                                double displaySize, float partialTicks, boolean preview) {
        this.renderParams = renderParams;
        this.tailLength = tailLength;
        this.tailSpacing = tailSpacing;

        // The chain is resized before update, so new links are placed from the leader's values of
        // the previous advance and the current head yaw and pitch.
        this.tail.resize(tailLength, tickLeaderShapeAngle(), tickLeaderShapeRadius(), tickLeaderShapeHeight(),
                tickLeaderDrift(), tickBackward(), livingEntity.getViewYRot(1.0F), livingEntity.getViewXRot(1.0F), tailSpacing);

        // Formation mode passes zero layout coordinates, so the leader's placement comes only from
        // the configured offsets.
        update(renderParams, 0, 0, 0, displaySize, partialTicks, preview);
    }

    /** 推进尾随链; 间隔跳变或尾随链脱离过远时重置. */
    private void updateTail(Vec3 gazeTarget, boolean snap) {
        double anchorAngle = tickLeaderShapeAngle();
        double anchorRadius = tickLeaderShapeRadius();
        double anchorHeight = tickLeaderShapeHeight();
        Vec3 anchorDrift = tickLeaderDrift();
        Vec3 backward = tickBackward();

        // 本体半宽加显示半边长.
        double reach = livingEntity.getBbWidth() / 2.0 + displaySize / 2.0;
        // 尾随链偏离超出此距离时重置.
        double rebuild = 2.0 * (tailSpacing + renderParams.getFormationMaxLagDistance()) + reach;
        // Example: tailSpacing 0.5, formation max lag 1.0 and reach 0.8 give a rebuild distance of
        // 2*(0.5+1.0)+0.8 = 3.8 blocks.
        if (snap || tail.isDetached(rebuild)) {
            tail.reset(anchorAngle, anchorRadius, anchorHeight, anchorDrift, backward,
                    livingEntity.getViewYRot(1.0F), livingEntity.getViewXRot(1.0F), tailSpacing);
        } else {
            // The gaze flag is true only when the formation gaze target is FRONT_FOLLOWER; follow
            // speed and both lag limits come from the same parameters the leader uses.
            tail.advance(anchorAngle, anchorRadius, anchorHeight, anchorDrift, backward, wearerMotion, tailSpacing, renderParams.getFollowSpeed(),
                    renderParams.getMaxLagDistance(), renderParams.getFormationMaxLagDistance(), gazeTarget,
                    renderParams.getFormationGazeTarget() == FormationGazeTarget.FRONT_FOLLOWER,
                    livingEntity.getViewYRot(1.0F), livingEntity.getViewXRot(1.0F), (float) renderParams.getOrientationFollowSpeed(),
                    livingEntity.position(), reach, displaySize);
        }
    }

    /** 尾随链 tick 推进输入: 首领方位角(度). */
    private double tickLeaderShapeAngle() {
        // The leader's angle around the entity is the active base yaw plus the direction of its
        // horizontal offset.
        double orbitYaw = pickUsedYaw(springYaw, dragYaw);
        double frontBack = frontBackOffset();
        double leftRight = leftRightOffset();
        if (Math.abs(frontBack) < 1e-4 && Math.abs(leftRight) < 1e-4) {
            return orbitYaw; // 无水平偏移时直接用基准角.
        }
        // atan2(leftRight, frontBack) in degrees: offsets (front 0, right 1) add 90 and (1, 0) add
        // 0. With both near zero the direction is undefined, hence the early return.
        return orbitYaw + Math.toDegrees(Math.atan2(leftRight, frontBack));
    }

    /** 尾随链 tick 推进输入: 水平偏移半径(前后左右偏移的平面范数). */
    private double tickLeaderShapeRadius() {
        double frontBack = frontBackOffset();
        double leftRight = leftRightOffset();
        return Math.sqrt(frontBack * frontBack + leftRight * leftRight);
    }

    /** 尾随链 tick 推进输入: 垂直偏移. */
    private double tickLeaderShapeHeight() {
        // Drift offsetY is passed as 0 because tickLeaderDrift carries it separately; float is
        // taken at partialTicks 1.
        return orbitYOffset(renderParams, livingEntity, anchorHeight, 0,
                layoutUp, floatOffset(1.0F));
    }

    /** 尾随链 tick 推进输入: 首领拖拽偏移. */
    private Vec3 tickLeaderDrift() {
        return new Vec3(offsetX, offsetY, offsetZ);
    }

    /** tick 端首领当前位置. */
    private Vec3 tickPosition() {
        // Uses current tick values without interpolation and adds the entity position, giving a
        // world position that resolveGazeTarget measures the gaze vector from.
        double orbitYaw = pickUsedYaw(springYaw, dragYaw);
        return new Vec3(
                livingEntity.getX() + orbitXOffset(frontBackOffset(), leftRightOffset(), orbitYaw, offsetX),
                livingEntity.getY() + orbitYOffset(renderParams, livingEntity, anchorHeight, offsetY,
                        layoutUp, floatOffset(1.0F)),
                livingEntity.getZ() + orbitZOffset(frontBackOffset(), leftRightOffset(), orbitYaw, offsetZ));
    }

    /** 尾随链 tick 推进输入: 基准角对应的水平单位后向向量. */
    private Vec3 tickBackward() {
        double rad = Math.toRadians(pickUsedYaw(springYaw, dragYaw));
        // Base yaw 0 gives (0, 0, -1) and 90 gives (1, 0, 0), each opposite the direction a
        // positive front offset places the leader.
        return new Vec3(Math.sin(rad), 0, -Math.cos(rad));
    }

    /** 推进渲染朝向与注视偏转角; 间隔跳变时直接对齐. */
    private void updateOrientation(Vec3 gazeTarget, boolean snap) {
        // prev values are saved first; on a snap they are overwritten with the targets, so the
        // frame shows no interpolation.
        this.prevOrientationYaw = this.orientationYaw;
        this.prevOrientationPitch = this.orientationPitch;
        this.prevGazeYaw = this.gazeYaw;
        float targetYaw = livingEntity.getViewYRot(1.0F);
        float targetPitch = livingEntity.getViewXRot(1.0F);
        if (snap) {
            this.prevOrientationYaw = this.orientationYaw = targetYaw;
            this.prevOrientationPitch = this.orientationPitch = targetPitch;
        } else {
            float factor = (float) renderParams.getOrientationFollowSpeed();
            // The yaw difference is wrapped to take the short way around; pitch eases by the raw
            // difference without wrapping.
            this.orientationYaw += Mth.wrapDegrees(targetYaw - this.orientationYaw) * factor;
            this.orientationPitch += (targetPitch - this.orientationPitch) * factor;
        }
        // When the target is unusable, gazeYaw is not advanced; prevGazeYaw already equals it, so
        // the gaze holds still.
        if (!resolveGazeTarget(gazeTarget)) {
            return;
        }
        if (snap) {
            this.prevGazeYaw = this.targetGazeYaw;
            this.gazeYaw = this.targetGazeYaw;
            return;
        }
        this.gazeYaw += Mth.wrapDegrees(targetGazeYaw - gazeYaw) * (float) renderParams.getOrientationFollowSpeed();
    }

    /** 解析注视目标偏转角. 无目标时归零; 目标过近或沿头部轴线时保持不变并返回 false. */
    private boolean resolveGazeTarget(Vec3 gazeTarget) {
        // No target yields 0, so gazeYaw eases back to straight ahead.
        if (gazeTarget == null) {
            targetGazeYaw = 0f;
            return true;
        }
        Vec3 gaze = gazeTarget.subtract(tickPosition());
        // 平方判据, 免开方
        if (gaze.lengthSqr() <= DEGENERATE_GAZE_DISTANCE * DEGENERATE_GAZE_DISTANCE) return false;
        // The gaze vector is expressed in the follower's head frame, using the orientation updated
        // just before.
        Vec3 local = FollowerOrientation.toHeadFrame(gaze, orientationYaw, orientationPitch);
        if (FollowerOrientation.isAlongHeadAxis(local)) return false;
        targetGazeYaw = FollowerOrientation.localYawOf(local);
        return true;
    }

    // ========== 渲染用的插值位移与朝向 ==========

    public double xOffset(float partialTicks) {
        // xOffset, yOffset and zOffset give the position relative to the entity at partialTicks:
        // the lerped base yaw rotates the offsets, then the lerped drift is added.
        return orbitXOffset(frontBackOffset(), leftRightOffset(), orbitYaw(partialTicks),
                Mth.lerp(partialTicks, prevOffsetX, offsetX));
    }

    public double yOffset(float partialTicks) {
        // Uses the lerped anchor height and drift, with float sampled at the same partialTicks.
        return orbitYOffset(renderParams, livingEntity, Mth.lerp(partialTicks, prevAnchorHeight, anchorHeight),
                Mth.lerp(partialTicks, prevOffsetY, offsetY), layoutUp, floatOffset(partialTicks));
    }

    public double zOffset(float partialTicks) {
        return orbitZOffset(frontBackOffset(), leftRightOffset(), orbitYaw(partialTicks),
                Mth.lerp(partialTicks, prevOffsetZ, offsetZ));
    }

    /**
     * These getters lerp previous and current tick values; the tail getters pass the segment index
     * straight to the chain.
     */
    public float renderYaw(float partialTicks) {
        return Mth.lerp(partialTicks, prevOrientationYaw, orientationYaw);
    }

    public float headPitch(float partialTicks) {
        return Mth.lerp(partialTicks, prevOrientationPitch, orientationPitch);
    }

    public float gazeYaw(float partialTicks) {
        return Mth.lerp(partialTicks, prevGazeYaw, gazeYaw);
    }

    public double tailXOffset(int segment, float partialTicks) {
        return tail.x(segment, partialTicks);
    }

    public double tailYOffset(int segment, float partialTicks) {
        return tail.y(segment, partialTicks);
    }

    public double tailZOffset(int segment, float partialTicks) {
        return tail.z(segment, partialTicks);
    }

    public float tailYaw(int segment, float partialTicks) {
        return tail.yaw(segment, partialTicks);
    }

    public float tailPitch(int segment, float partialTicks) {
        return tail.pitch(segment, partialTicks);
    }

    public float tailGazeYaw(int segment, float partialTicks) {
        return tail.gazeYaw(segment, partialTicks);
    }

    public float scale() {
        return renderScale(livingEntity, renderParams);
    }

    /** 包住首领与尾随链在上一与本 tick 位置的剔除盒. */
    public AABB cullingBox() {
        // [水平半径最大值, 最小 Y 偏移, 最大 Y 偏移]
        double[] cullingExtremes = {0.0, Double.MAX_VALUE, -Double.MAX_VALUE};
        // partialTicks 0 and 1 give the previous and current tick poses, so the box includes both
        // ends of the interpolation.
        accumulateCullingExtremes(cullingExtremes, 0.0F);
        accumulateCullingExtremes(cullingExtremes, 1.0F);
        double halfSize = displaySize / 2.0;
        // The box is square around the entity: its horizontal half-width is the largest horizontal
        // distance plus half the display size.
        double horizontalRadius = cullingExtremes[0] + halfSize;
        double minYOffset = cullingExtremes[1];
        double maxYOffset = cullingExtremes[2];
        return new AABB(livingEntity.getX() - horizontalRadius, livingEntity.getY() + minYOffset - halfSize,
                livingEntity.getZ() - horizontalRadius, livingEntity.getX() + horizontalRadius,
                livingEntity.getY() + maxYOffset + halfSize, livingEntity.getZ() + horizontalRadius);
    }

    /** 序号 0 为首领, 其后为尾随链各节. */
    private void accumulateCullingExtremes(double[] cullingExtremes, float partialTicks) {
        // Index runs from 0 to tailLength inclusive: index 0 is the leader and index i reads tail
        // segment i-1; with tailLength 0 only the leader is measured.
        for (int index = 0; index <= tailLength; index++) {
            double followerX = index == 0 ? xOffset(partialTicks) : tailXOffset(index - 1, partialTicks);
            double followerY = index == 0 ? yOffset(partialTicks) : tailYOffset(index - 1, partialTicks);
            double followerZ = index == 0 ? zOffset(partialTicks) : tailZOffset(index - 1, partialTicks);
            cullingExtremes[0] = Math.max(cullingExtremes[0], Math.sqrt(followerX * followerX + followerZ * followerZ));
            cullingExtremes[1] = Math.min(cullingExtremes[1], followerY);
            cullingExtremes[2] = Math.max(cullingExtremes[2], followerY);
        }
    }

    /** 弹簧模式走弹簧基准角, 否则走拖拽基准角. */
    private float pickUsedYaw(float springYaw, float dragYaw) {
        return renderParams.isSpringMotionEnabled() ? springYaw : dragYaw;
    }

    /** 插值后的基准角. */
    private double orbitYaw(float partialTicks) {
        // Both yaws are lerped first and then one is picked, so the spring flag alone decides
        // which history is shown.
        return pickUsedYaw(Mth.lerp(partialTicks, prevSpringYaw, springYaw),
                Mth.lerp(partialTicks, prevDragYaw, dragYaw));
    }

    /** 前后偏移(随体型缩放)加形阵前向坐标. */
    private double frontBackOffset() {
        // Example: offset 0.5, entity scale 2 and layoutForward 1 give 2.0.
        return renderParams.getFrontBackOffset() * livingEntity.getScale() + layoutForward;
    }

    private double leftRightOffset() {
        return renderParams.getLeftRightOffset() * livingEntity.getScale() + layoutRight;
    }

    /**
     * X 轴位移: 前后与左右偏移按基准角旋转, 再加拖拽偏移.
     */
    private static double orbitXOffset(double frontBackOffset, double leftRightOffset,
                                       double orbitYaw, double offsetX) {
        // Reduces to x = -sin(yaw)*front - cos(yaw)*right; at yaw 0 a front offset adds nothing to
        // X and a right offset of 1 gives X of -1.
        double rad = Math.toRadians(-orbitYaw);
        return Math.cos(rad - Mth.HALF_PI) * frontBackOffset
                - Math.cos(rad) * leftRightOffset
                + offsetX;
    }

    /** Y 轴位移: 挂点高度 + (浮动 + 垂直偏移) × 体型 + 形阵上向坐标 + 拖拽偏移. */
    private static double orbitYOffset(FollowerRenderData renderParams, LivingEntity livingEntity,
                                       double anchorHeight, double offsetY, double layoutUp,
                                       double floatOffset) {
        float scale = livingEntity.getScale();
        // Float and vertical offset scale with the entity; anchor height, layout and drift are
        // added unscaled.
        return anchorHeight + (floatOffset + renderParams.getVerticalOffset()) * scale + layoutUp + offsetY;
    }

    /**
     * Z 轴位移: 前后与左右偏移按基准角旋转, 再加拖拽偏移.
     */
    private static double orbitZOffset(double frontBackOffset, double leftRightOffset,
                                       double orbitYaw, double offsetZ) {
        // Reduces to z = cos(yaw)*front - sin(yaw)*right; at yaw 0 a front offset of 1 gives Z of
        // +1, opposite the (0, 0, -1) backward vector.
        double rad = Math.toRadians(-orbitYaw);
        return -Math.sin(rad - Mth.HALF_PI) * frontBackOffset
                + Math.sin(rad) * leftRightOffset
                + offsetZ;
    }

    /** 渲染期总缩放: 本体体型 × 配置缩放. */
    public static float renderScale(LivingEntity livingEntity, FollowerRenderData renderParams) {
        return (float) renderParams.getScale() * livingEntity.getScale();
    }

    /** 主体挂点高度: 本体眼高, 蹲下时再加随体型缩放的蹲下偏移. */
    public static double anchorHeightOf(LivingEntity livingEntity, FollowerRenderData renderParams) {
        double anchorHeight = livingEntity.getEyeHeight();
        // The crouch offset applies only while crouching: eye height 1.27, crouch offset -0.1 and
        // scale 1 give 1.17.
        if (!livingEntity.isCrouching()) {
            return anchorHeight;
        }
        return anchorHeight + renderParams.getCrouchOffset() * livingEntity.getScale();
    }

    /**
     * 本次移动应保持的落后距离: 随位移增大, 以 tanh 渐近于 maxLagDistance.
     */
    private double lagDistance(double smoothing, double motionLength) {
        double maxLagDistance = renderParams.getMaxLagDistance();
        // A non-positive max lag disables lag, so the target offset is zero.
        if (maxLagDistance <= 0) return 0.0;
        // speedRatio is (1 - followSpeed)/followSpeed, so 0.5 gives 1. Motion 0.2 with max lag 0.5
        // then yields 0.5*tanh(0.4) ≈ 0.19, and motion 2 yields almost 0.5.
        double speedRatio = (1.0 - smoothing) / smoothing;
        return maxLagDistance * Math.tanh(speedRatio * motionLength / maxLagDistance);
    }

    /** 漂浮偏移量: 幅度为 float distance 的一半, 一圈耗时 float cycle duration × 槽位周期倍数. */
    private double floatOffset(float partialTicks) {
        // Example: float distance 0.2, cycle 40 and period scale 1 give a sine of amplitude 0.1
        // repeating every 40 ticks, shifted by floatPhase.
        return renderParams.getFloatDistance() / 2.0 * Math.sin((livingEntity.tickCount + partialTicks) * Mth.TWO_PI / (renderParams.getFloatCycleDuration() * floatPeriodScale) + floatPhase);
    }

    /**
     * 注视目标位置. 相机实体取当前命中结果, 其它玩家以视线拾取复刻.
     * 「注视目标」关闭或非玩家时为 {@code null}.
     */
    @Nullable
    private static Vec3 gazePositionOf(LivingEntity livingEntity, FollowerRenderData renderParams) {
        // Gaze tracking off gives null, which resolveGazeTarget turns into a zero gaze yaw.
        if (!renderParams.isGazeAtViewTarget()) {
            return null;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // For the camera entity the game's current hit result is reused instead of casting again.
        if (livingEntity == minecraft.getCameraEntity()) {
            HitResult hitResult = minecraft.hitResult;
            return hitResult == null ? null : hitResult.getLocation();
        }
        if (livingEntity instanceof Player player) {
            return replicaGazePosition(player);
        }
        return null;
    }

    /**
     * 以玩家视线做方块与实体拾取(方块优先, 实体近于方块命中才算), 返回命中点.
     */
    private static Vec3 replicaGazePosition(Player player) {
        // The longer of the block and entity interaction ranges is used for both casts.
        double reach = Math.max(player.blockInteractionRange(), player.entityInteractionRange());
        double reachSqr = Mth.square(reach);

        Vec3 viewFrom = player.getEyePosition(1.0F);
        HitResult blockHit = player.pick(reach, 1.0F, false);
        double blockDistSqr = blockHit.getLocation().distanceToSqr(viewFrom);
        // On a block hit, the entity search is shortened to the block distance; on a miss,
        // blockDistSqr is the distance to the ray's end at full reach.
        if (blockHit.getType() != HitResult.Type.MISS) { // 命中方块时实体探取只到方块命中点
            reachSqr = blockDistSqr;
            reach = Math.sqrt(blockDistSqr);
        }

        Vec3 viewDir = player.getViewVector(1.0F);
        Vec3 viewTo = viewFrom.add(viewDir.scale(reach));
        AABB searchZone = player.getBoundingBox().expandTowards(viewDir.scale(reach)).inflate(1.0D, 1.0D, 1.0D);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                player, viewFrom, viewTo, searchZone, e -> !e.isSpectator() && e.isPickable(), reachSqr);
        // An entity counts only if it is strictly nearer than the block point; otherwise the block
        // hit point, or the ray's end on a miss, is returned.
        if (entityHit != null && entityHit.getLocation().distanceToSqr(viewFrom) < blockDistSqr) {
            return entityHit.getLocation();
        }
        return blockHit.getLocation();
    }

}
