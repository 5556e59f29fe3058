/*
 * Gives every living entity a map of active follower states and a cached follower layout through
 * FollowerStateHolder. It also widens the entity's culling box to cover each follower's culling
 * box. The layout cache holds three values that catburger$setLayout writes together: the render
 * params, the display size and the computed layout.
 */
package net.cyderix.catburger.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.client.render.FollowerState;
import net.cyderix.catburger.client.render.FollowerStateHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements FollowerStateHolder {
    /// 活动的跟随物状态
    @Unique
    private final Map<String, FollowerState> catburger$followerStates = new HashMap<>();

    /// 上一次布局计算采用的渲染参数
    @Unique
    private FollowerRenderData catburger$layoutParams;

    /// 上一次布局计算使用的显示尺寸
    @Unique
    private double catburger$layoutDisplaySize;

    /// 上一次布局计算的结果
    @Unique
    private double[] catburger$layout = new double[0];

    /**
     * Returns the live map itself, so callers add and remove follower states directly on this
     * entity.
     */
    @Override
    public Map<String, FollowerState> catburger$followerStates() {
        return this.catburger$followerStates;
    }

    /**
     * Before the first catburger$setLayout call this is null, the display size is 0.0 and the
     * layout is an empty array.
     */
    @Override
    public FollowerRenderData catburger$layoutParams() {
        return this.catburger$layoutParams;
    }

    @Override
    public double catburger$layoutDisplaySize() {
        return this.catburger$layoutDisplaySize;
    }

    @Override
    public double[] catburger$layout() {
        return this.catburger$layout;
    }

    @Override
    public void catburger$setLayout(FollowerRenderData renderParams, double displaySize, double[] layout) {
        // The params object is kept by reference; a sync replaces the object, so a later
        // comparison by reference notices the change.
        this.catburger$layoutParams = renderParams;
        this.catburger$layoutDisplaySize = displaySize;
        this.catburger$layout = layout;
    }

    @Inject(
            method = "getBoundingBoxForCulling()Lnet/minecraft/world/phys/AABB;",
            at = @At("RETURN"),
            cancellable = true
    )
    public void catburger$getBoundingBoxForCulling(CallbackInfoReturnable<AABB> cir) {
        // With no followers the vanilla box is returned untouched.
        if (this.catburger$followerStates.isEmpty()) {
            return;
        }
        AABB aabb = cir.getReturnValue();
        for (FollowerState state : this.catburger$followerStates.values()) {
            // minmax yields the smallest box holding both, so the result covers the body and every
            // follower. This keeps the entity rendered when only a follower is in view. It
            // replaces the return value through the cancellable callback.
            aabb = aabb.minmax(state.cullingBox());
        }
        cir.setReturnValue(aabb);
    }
}
