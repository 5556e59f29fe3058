/*
 * Accessors an entity class provides for its follower state map and loaded formation layout;
 * FollowerState.of casts the living entity to this interface to reach the map.
 */
package net.cyderix.catburger.client.render;

import java.util.Map;

import net.cyderix.catburger.attachment.FollowerRenderData;

/**
 * 挂在实体上的跟随记忆 {@link FollowerState} 与形阵布局存取接口.
 */
public interface FollowerStateHolder {

    Map<String, FollowerState> catburger$followerStates();

    /** 已载入的形阵形态参数. */
    FollowerRenderData catburger$layoutParams();

    /** 已载入的显示体积. */
    double catburger$layoutDisplaySize();

    /** 已载入的布局坐标. */
    double[] catburger$layout();

    /**
     * 载入形阵布局.
     */
    void catburger$setLayout(FollowerRenderData layoutParams, double displaySize, double[] layout);
}
