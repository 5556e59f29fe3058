/*
 * Static handlers for client-side mod events. They register the config screen when cloth_config is
 * loaded. They draw a living entity's worn followers, either after the entity renders or, for a
 * first-person camera entity, at the after-entities level stage; both paths go through
 * FollowerUtil.findAll and FollowerRenderer.renderAll. They clear caches and resend render
 * parameters on resource reload, login and config changes. Sneak-scrolling with the follower
 * config card in the main hand becomes a mode packet to the server and is consumed.
 */
package net.cyderix.catburger.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.cyderix.catburger.client.render.FollowerRenderer;
import net.cyderix.catburger.client.render.RenderParamsResolver;
import net.cyderix.catburger.compat.cloth.ClothConfigCompat;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.network.client.ClientPacketHandler;
import net.cyderix.catburger.network.server.packet.SetConfigCardModePacket;
import net.cyderix.catburger.util.FollowerUtil;
import net.cyderix.catburger.util.TooltipUtil;
import net.cyderix.catburger.util.WornFollower;

/**
 * 客户端事件处理器
 */
public class ClientEventHandler
{
    /**
     * 注册模组设置界面
     */
    public static void handlerFMLClientSetupEvent( FMLClientSetupEvent event )
    {
        // The config screen is registered only when cloth_config is present, so the compat class
        // is only touched in that case.
        if ( ModList.get().isLoaded( "cloth_config" ) )
        {
            ClothConfigCompat.registerConfigScreen();
        }
    }

    /**
     * 在生物渲染后渲染跟随者
     */
    public static void handlerRenderLivingEvent$Post( RenderLivingEvent.Post<?, ?> event )
    {
        LivingEntity livingEntity = event.getEntity();
        // 旁观者不显示
        if ( livingEntity.isSpectator() )
        {
            return;
        }
        // An empty list means nothing is worn, and returning early skips the renderer call
        // entirely.
        List<WornFollower> wornFollowers = FollowerUtil.findAll( livingEntity );
        if ( wornFollowers.isEmpty() )
        {
            return;
        }
        FollowerRenderer.renderAll( livingEntity, wornFollowers, event.getPoseStack(),
                event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTick() );
    }

    /**
     * 第一人称渲染跟随者
     */
    public static void handlerRenderLevelStageEvent( RenderLevelStageEvent event )
    {
        // 只在实体渲染完成后渲染
        if ( event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES )
        {
            return;
        }
        Camera camera = event.getCamera();
        // 只在第一人称模式下渲染
        if ( camera.isDetached() || !( camera.getEntity() instanceof LivingEntity livingEntity ) )
        {
            return;
        }
        // 客户端配置：不显示跟随者
        if ( !CatBurgerClientConfig.SHOW_IN_FIRST_PERSON.get() )
        {
            return;
        }
        // 睡眠或旁观跳出
        if ( livingEntity.isSleeping() || livingEntity.isSpectator() )
        {
            return;
        }
        List<WornFollower> wornFollowers = FollowerUtil.findAll( livingEntity );
        if ( wornFollowers.isEmpty() )
        {
            return;
        }
        // This stage supplies no buffer source or packed light, so both are taken from the client:
        // the shared buffer source, and the dispatcher's light at the entity's interpolated
        // position.
        Minecraft minecraft = Minecraft.getInstance();
        float partialTick = event.getPartialTick();
        Vec3 cameraPos = camera.getPosition(); // 相机位置
        Vec3 livingPos = livingEntity.getPosition( partialTick ); // 玩家位置
        // 将渲染坐标平移至玩家位置
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // The level-stage pose stack is camera-relative, so translating by entity minus camera
        // position puts the origin at the entity's feet, as in the Post event. For example, an
        // entity at (10, 64, 5) with the camera at (10, 65.62, 5) gives (0, -1.62, 0).
        poseStack.translate( livingPos.x - cameraPos.x, livingPos.y - cameraPos.y,
                livingPos.z - cameraPos.z );
        MultiBufferSource.BufferSource bufferSource = minecraft.renderBuffers().bufferSource();
        FollowerRenderer.renderAll( livingEntity, wornFollowers, poseStack, bufferSource,
                minecraft.getEntityRenderDispatcher().getPackedLightCoords( livingEntity, partialTick ),
                partialTick );
        // The pose is popped so later stage renderers see an untranslated stack. endLastBatch then
        // flushes whatever renderAll buffered so it is drawn in this stage.
        poseStack.popPose();
        bufferSource.endLastBatch();
    }

    /**
     * 在资源重载时清除模型中心缓存
     */
    public static void handlerRegisterClientReloadListeners( RegisterClientReloadListenersEvent event )
    {
        // The cast picks ResourceManagerReloadListener as the lambda's interface, so the model
        // center cache is cleared on each resource reload, when models may have changed.
        event.registerReloadListener( ( ResourceManagerReloadListener ) resourceManager ->
                FollowerRenderer.invalidateModelCenters() );
    }

    /**
     * 登录时上传跟随者渲染参数
     */
    public static void handlerClientPlayerNetworkEvent$LoggingIn( ClientPlayerNetworkEvent.LoggingIn event )
    {
        // Render parameters are sent as soon as the player joins, so the server has them before
        // any config change triggers a resend.
        ClientPacketHandler.sendFollowerRenderData();
    }

    /**
     * 服务端配置变更后清除物品提示缓存 <br>
     * 客户端配置变更后重上传渲染参数
     */
    public static void handlerModConfigEvent( ModConfigEvent event )
    {
        // Specs are matched by identity, and the two checks are independent, so each config type
        // only triggers its own cache work.
        if ( event.getConfig().getSpec() == CatBurgerServerConfig.SPEC )
        {
            // 服务端配置变更：清除效果提示行缓存
            TooltipUtil.invalidateEffectLineCache();
        }
        if ( event.getConfig().getSpec() == CatBurgerClientConfig.SPEC )
        {
            Minecraft minecraft = Minecraft.getInstance();
            // The work is queued onto the client thread rather than run on the thread delivering
            // the event. The local fallback is invalidated first, so the packet sent after it
            // reflects the new client config values.
            minecraft.execute( () ->
            {
                // 客户端配置变更：重上传渲染参数
                RenderParamsResolver.invalidateLocalFallback();
                ClientPacketHandler.sendFollowerRenderData();
            } );
        }
    }

    /**
     * 潜行且主手持跟随者配置卡时，用鼠标滚轮切换配置卡模式
     */
    public static void handlerMouseScrollingEvent( InputEvent.MouseScrollingEvent event )
    {
        // With a screen open or no player in a world, scrolling is left to vanilla.
        Minecraft minecraft = Minecraft.getInstance();
        // 非游戏世界或打开了任何界面都放行
        if ( minecraft.screen != null || minecraft.player == null )
        {
            return;
        }
        Player player = minecraft.player;
        // 没蹲下就放行
        if ( !player.isShiftKeyDown() )
        {
            return;
        }
        // 主手不是跟随者配置卡就放行
        ItemStack mainHand = player.getMainHandItem();
        if ( !mainHand.is( CatBurgerItems.FOLLOWER_CONFIG_CARD.get() ) )
        {
            return;
        }
        // A zero delta is passed through. Otherwise a positive delta sends true and a negative one
        // false, and the event is cancelled so vanilla scrolling, such as hotbar selection, does
        // not also run.
        double scrollDelta = event.getScrollDelta();
        // 滚轮未滚动时不拦截
        if ( scrollDelta == 0D )
        {
            return;
        }
        // 向服务端发送设置模式包
        PacketDistributor.sendToServer( new SetConfigCardModePacket( scrollDelta > 0 ) );
        // 取消原版滚轮处理
        event.setCanceled( true );
    }
}
