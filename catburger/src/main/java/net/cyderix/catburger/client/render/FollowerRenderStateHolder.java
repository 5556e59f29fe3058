package net.cyderix.catburger.client.render;

import java.util.List;

import net.cyderix.catburger.attachment.FollowerRenderData;

/**
 * Implemented (via mixin) by the wearer's render state, carrying the follower data gathered during
 * extraction to the render pass.
 */
public interface FollowerRenderStateHolder {
    /** Per-follower render states of the wearer. */
    List<FollowerState> catburger$followerStates();
    /**
     * Written during extraction and read in the render pass, which sees only what was copied here,
     * not the live entity.
     */
    void catburger$setFollowerStates(List<FollowerState> states);
    /** The wearer's scale. */
    float catburger$entityScale();
    void catburger$setEntityScale(float scale);
    /** The wearer's bounding box width. */
    float catburger$entityBbWidth();
    void catburger$setEntityBbWidth(float bbWidth);
    /** Follower state used for formation placement. */
    FollowerState catburger$formationState();
    void catburger$setFormationState(FollowerState state);
    /** The wearer's resolved follower render parameters. */
    FollowerRenderData catburger$renderParams();
    void catburger$setRenderParams(FollowerRenderData params);
    /** Whether this state is rendered as a preview rather than for a real wearer. */
    boolean catburger$preview();
    void catburger$setPreview(boolean preview);
    /** Whether the head slot holds a follower. */
    boolean catburger$headIsFollower();
    void catburger$setHeadIsFollower(boolean headIsFollower);
    /** Display size of the followers, used for spacing and scale. */
    double catburger$displaySize();
    void catburger$setDisplaySize(double displaySize);
    /** Scatter offsets from {@link FollowerLayout#scatter}: slot {@code i} at {@code [i*3 .. i*3+2]}. */
    double[] catburger$layout();
    /**
     * Length is 3 × follower count, and each slot is ordered forward, right, up rather than x, y,
     * z.
     */
    void catburger$setLayout(double[] layout);
    /** The wearer's X coordinate. */
    double catburger$x();
    void catburger$setX(double x);
    /** The wearer's Y coordinate. */
    double catburger$y();
    void catburger$setY(double y);
    /** The wearer's Z coordinate. */
    double catburger$z();
    void catburger$setZ(double z);
    /** The wearer's tick count at extraction. */
    int catburger$tickCount();
    /**
     * Together with the partial tick this gives the animation time at extraction, e.g. 120 + 0.25
     * ticks.
     */
    void catburger$setTickCount(int tickCount);
    /** The partial tick at extraction. */
    float catburger$partialTick();
    void catburger$setPartialTick(float partialTick);
}
