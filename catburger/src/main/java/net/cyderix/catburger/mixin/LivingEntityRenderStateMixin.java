/*
 * Adds follower render data to every LivingEntityRenderState. This covers the follower states, the
 * entity's scale and bounding-box width, a formation state, render parameters, two flags, a
 * display size, a layout array, a position and tick timing. Each field is only stored and returned
 * by a getter and setter pair of FollowerRenderStateHolder, with no checks or derived values.
 * Setters keep the reference they are given, so the list and array are shared with whoever passed
 * them in.
 */
package net.cyderix.catburger.mixin;

import java.util.List;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.client.render.FollowerRenderStateHolder;
import net.cyderix.catburger.client.render.FollowerState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntityRenderState.class)
public abstract class LivingEntityRenderStateMixin implements FollowerRenderStateHolder {

    @Unique
    private List<FollowerState> catburger$followerStates;
    @Unique
    private float catburger$entityScale;
    @Unique
    private float catburger$entityBbWidth;
    @Unique
    private FollowerState catburger$formationState;
    @Unique
    private FollowerRenderData catburger$renderParams;
    @Unique
    private boolean catburger$preview;
    @Unique
    private boolean catburger$headIsFollower;
    @Unique
    private double catburger$displaySize;
    /**
     * Starts as an empty array rather than null, so code can read its length or loop over it
     * before any layout is set. Only an explicit setLayout(null) makes it null.
     */
    @Unique
    private double[] catburger$layout = new double[0];
    /**
     * The position is kept as three separate doubles rather than a vector object. Each stays 0
     * until its setter runs.
     */
    @Unique
    private double catburger$x;
    @Unique
    private double catburger$y;
    @Unique
    private double catburger$z;
    /**
     * The tick count and partial tick are stored exactly as given; nothing here advances or
     * interpolates them.
     */
    @Unique
    private int catburger$tickCount;
    @Unique
    private float catburger$partialTick;

    @Override
    public List<FollowerState> catburger$followerStates() {
        return catburger$followerStates;
    }

    @Override
    public void catburger$setFollowerStates(List<FollowerState> followerStates) {
        // Stores the caller's list itself. Later changes to that list show through
        // catburger$followerStates.
        this.catburger$followerStates = followerStates;
    }

    @Override
    public float catburger$entityScale() {
        return catburger$entityScale;
    }

    @Override
    public void catburger$setEntityScale(float entityScale) {
        catburger$entityScale = entityScale;
    }

    @Override
    public float catburger$entityBbWidth() {
        return catburger$entityBbWidth;
    }

    @Override
    public void catburger$setEntityBbWidth(float entityBbWidth) {
        catburger$entityBbWidth = entityBbWidth;
    }

    @Override
    public FollowerState catburger$formationState() {
        return catburger$formationState;
    }

    @Override
    public void catburger$setFormationState(FollowerState formationState) {
        catburger$formationState = formationState;
    }

    @Override
    public FollowerRenderData catburger$renderParams() {
        return catburger$renderParams;
    }

    @Override
    public void catburger$setRenderParams(FollowerRenderData renderParams) {
        catburger$renderParams = renderParams;
    }

    @Override
    public boolean catburger$preview() {
        return catburger$preview;
    }

    @Override
    public void catburger$setPreview(boolean preview) {
        catburger$preview = preview;
    }

    @Override
    public boolean catburger$headIsFollower() {
        return catburger$headIsFollower;
    }

    @Override
    public void catburger$setHeadIsFollower(boolean headIsFollower) {
        catburger$headIsFollower = headIsFollower;
    }

    @Override
    public double catburger$displaySize() {
        return catburger$displaySize;
    }

    @Override
    public void catburger$setDisplaySize(double displaySize) {
        catburger$displaySize = displaySize;
    }

    @Override
    public double[] catburger$layout() {
        return catburger$layout;
    }

    @Override
    public void catburger$setLayout(double[] layout) {
        // The array is not copied, so writes to it after this call are seen by every reader of
        // catburger$layout.
        catburger$layout = layout;
    }

    @Override
    public double catburger$x() {
        return catburger$x;
    }

    @Override
    public void catburger$setX(double x) {
        catburger$x = x;
    }

    @Override
    public double catburger$y() {
        return catburger$y;
    }

    @Override
    public void catburger$setY(double y) {
        catburger$y = y;
    }

    @Override
    public double catburger$z() {
        return catburger$z;
    }

    @Override
    public void catburger$setZ(double z) {
        catburger$z = z;
    }

    @Override
    public int catburger$tickCount() {
        return catburger$tickCount;
    }

    @Override
    public void catburger$setTickCount(int tickCount) {
        catburger$tickCount = tickCount;
    }

    @Override
    public float catburger$partialTick() {
        return catburger$partialTick;
    }

    @Override
    public void catburger$setPartialTick(float partialTick) {
        catburger$partialTick = partialTick;
    }
}
