/*
 * Chooses the render data used to draw an entity's follower. It returns the entity's own
 * attachment when there is one; otherwise a client config value picks between the shared config
 * defaults and data built from the local client config. The local-config data is built lazily and
 * cached in a static field until invalidateLocalFallback clears it, so client config edits only
 * take effect after that call.
 */
package net.cyderix.catburger.client.render;

import net.minecraft.world.entity.LivingEntity;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.EntityDataFallback;
import net.cyderix.catburger.util.FollowerUtil;

/**
 * 跟随渲染数据的解算器：优先取实体已同步的挂载数据，否则按配置兜底。
 */
public class RenderParamsResolver {
    /** 由本地客户端配置生成的兜底数据缓存。 */
    private static FollowerRenderData localFallback;

    /**
     * 解算实体的跟随渲染数据。
     * <p>
     * 挂载数据存在且已同步时直接使用；否则按 {@link CatBurgerClientConfig#ENTITY_DATA_FALLBACK}
     * 选择配置默认值或本地客户端配置作为兜底。
     */
    public static FollowerRenderData resolve(LivingEntity entity) {
        FollowerRenderData attachment = FollowerUtil.followerRenderDataOf(entity);
        // An entity whose data has not synced yet has no attachment, so the fallback stands in
        // until sync completes.
        if (attachment != null) return attachment;

        return CatBurgerClientConfig.ENTITY_DATA_FALLBACK.get() == EntityDataFallback.CONFIG_DEFAULT
                ? FollowerRenderData.CONFIG_DEFAULTS : localFallback();
    }

    /**
     * 使本地兜底缓存失效，下次解算时重新读取客户端配置。
     */
    public static void invalidateLocalFallback() {
        localFallback = null;
    }

    private static FollowerRenderData localFallback() {
        FollowerRenderData cached = localFallback;
        // A null cache, set at first use or by invalidateLocalFallback, triggers one rebuild from
        // the current client config; later calls reuse that object.
        if (cached == null) {
            cached = FollowerRenderData.fromClientConfig();
            localFallback = cached;
        }
        return cached;
    }
}
