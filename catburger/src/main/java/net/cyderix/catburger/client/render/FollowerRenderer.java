/*
 * Draws a living entity's worn follower items as floating item models. renderAll keeps only the
 * renderable followers and may collapse ones that look the same. It then takes the largest display
 * size and either draws a formation chain from one shared FollowerState, or places each follower
 * by its own state using a layout cached on the entity. Each item is drawn with the HEAD display
 * transform, moved, scaled and rotated about a model center cached per item. The static preview
 * flag set by beginInventoryPreview and cleared by endInventoryPreview changes how partial ticks
 * and buffers are handled.
 */
package net.cyderix.catburger.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.DeduplicateMode;
import net.cyderix.catburger.config.FollowerRenderMode;
import net.cyderix.catburger.util.WornFollower;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

public class FollowerRenderer {

    /**
     * Lower bound on display size; renderAll starts its maximum from it and displaySizeOf clamps
     * to it, so the size is never below 0.1.
     */
    private static final double MIN_DISPLAY_SIZE = 0.1D;

    /**
     * 按物品缓存模型的旋转中心，模型实例变化时重新计算
     */
    private static final Map<Item, ModelCenter> MODEL_CENTERS = new HashMap<>();

    // 物品栏预览渲染期间置位，此期间 partialTicks 改用客户端当前帧的值
    private static boolean renderingInventoryPreview = false;

    /**
     * Must be paired with endInventoryPreview: the flag is static and stays set until then, and
     * while set renderAll casts the buffer to BufferSource.
     */
    public static void beginInventoryPreview() {
        renderingInventoryPreview = true;
    }

    public static void endInventoryPreview() {
        renderingInventoryPreview = false;
    }

    public static void renderAll(LivingEntity livingEntity, List<WornFollower> wornFollowers, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight, float partialTicks) {
        // Returns before resolving render params when nothing is worn.
        if (wornFollowers.isEmpty()) return;
        FollowerRenderData params = RenderParamsResolver.resolve(livingEntity);

        // 只保留可渲染的跟随物，并按去重模式筛选
        List<WornFollower> rendered = selectRendered(livingEntity, wornFollowers, params);
        // Every follower may be filtered out as not renderable, so this second check is needed
        // before indexing rendered.
        if (rendered.isEmpty()) return;

        // 取所有跟随物中最大的显示尺寸，不小于下限
        double displaySize = MIN_DISPLAY_SIZE;
        // One shared size for all followers, e.g. sizes 0.05 and 0.3 give 0.3, while sizes all
        // under 0.1 give 0.1.
        for (WornFollower follower : rendered) {
            displaySize = Math.max(displaySize, displaySizeOf(livingEntity, follower.itemStack(), params));
        }

        // 物品栏预览时改用客户端当前帧的 partialTick
        if (renderingInventoryPreview) partialTicks = Minecraft.getInstance().getFrameTime();
        if (params.getRenderMode() == FollowerRenderMode.FORMATION) {
            renderFormation(livingEntity, rendered, params, displaySize, poseStack, buffer, packedLight, partialTicks);
        } else {
            // The cast needs every LivingEntity reaching this branch to implement
            // FollowerStateHolder.
            FollowerStateHolder holder = (FollowerStateHolder) livingEntity;
            // The layout holds three doubles per follower (forward, right, up), so four followers
            // need twelve entries.
            double[] layout = holder.catburger$layout();
            // 渲染参数、显示尺寸或跟随物数量变化时重新散布布局，否则复用实体上缓存的布局
            if (holder.catburger$layoutParams() != params
                || holder.catburger$layoutDisplaySize() != displaySize
                || layout.length != rendered.size() * 3) {
                // params is compared by reference, so a new params instance forces a new scatter
                // even when its values are equal.
                layout = FollowerLayout.scatter(livingEntity, rendered, params, displaySize);
                holder.catburger$setLayout(params, displaySize, layout);
            }
            // Follower i reads entries i*3 to i*3+2, e.g. follower 2 reads entries 6, 7 and 8.
            for (int i = 0; i < rendered.size(); i++) {
                renderOne(livingEntity, rendered.get(i), layout[i * 3], layout[i * 3 + 1], layout[i * 3 + 2],
                    displaySize, params, poseStack, buffer, packedLight, partialTicks);
            }
        }

        // 预览时立即提交批缓冲并清除深度缓冲
        if (renderingInventoryPreview) {
            ((MultiBufferSource.BufferSource) buffer).endBatch();
            // The preview's batch is flushed first so its geometry is drawn before the depth
            // buffer is cleared.
            RenderSystem.clear(GL11.GL_DEPTH_BUFFER_BIT, Minecraft.ON_OSX);
        }
    }

    private static void renderFormation(LivingEntity livingEntity, List<WornFollower> rendered, FollowerRenderData params, double displaySize, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {
        // One state under the key "formation" drives the whole chain, and renderAll guarantees
        // rendered is non-empty, so get(0) is valid.
        FollowerState head = FollowerState.of(livingEntity, "formation", params, renderingInventoryPreview);
        // The first follower is the head and the other size - 1 are tail segments.
        head.updateFormation(params, rendered.size() - 1, params.getFormationSpacing(), displaySize, partialTicks, renderingInventoryPreview);
        float scale = head.scale();
        draw(livingEntity, rendered.get(0).itemStack(),
            head.xOffset(partialTicks), head.yOffset(partialTicks), head.zOffset(partialTicks),
            head.renderYaw(partialTicks), head.headPitch(partialTicks), head.gazeYaw(partialTicks), scale,
            poseStack, buffer, packedLight);
        for (int index = 1; index < rendered.size(); index++) {
            // Tail segments are numbered from zero after the head, e.g. the follower at index 3
            // uses tail segment 2.
            int tail = index - 1;
            draw(livingEntity, rendered.get(index).itemStack(),
                head.tailXOffset(tail, partialTicks), head.tailYOffset(tail, partialTicks), head.tailZOffset(tail, partialTicks),
                head.tailYaw(tail, partialTicks), head.tailPitch(tail, partialTicks), head.tailGazeYaw(tail, partialTicks), scale,
                poseStack, buffer, packedLight);
        }
    }

    /**
     * 筛出可渲染的跟随物，并按去重模式折叠渲染外观相同的项
     *
     * @return 实际参与渲染的跟随物，保持原有顺序
     */
    private static List<WornFollower> selectRendered(LivingEntity livingEntity, List<WornFollower> followers, FollowerRenderData params) {
        // Keeps the input order, which the later layout and formation indices rely on.
        List<WornFollower> base = new ArrayList<>(followers.size());
        for (WornFollower follower : followers) {
            if (follower.renderable()) base.add(follower);
        }
        DeduplicateMode mode = params.getDeduplicateMode();
        // With dedup off, or with fewer than two followers, there is nothing to collapse.
        if (mode == DeduplicateMode.OFF || base.size() < 2) {
            return base;
        }
        // 无光泽与有光泽各自只记录每种外观的第一个
        Map<RenderAppearanceKey, WornFollower> firstNoGlint = new HashMap<>();
        Map<RenderAppearanceKey, WornFollower> firstGlint = new HashMap<>();
        // Keys are stored by position so the second pass reuses them without a second model
        // lookup.
        List<RenderAppearanceKey> keys = new ArrayList<>(base.size());
        for (WornFollower follower : base) {
            ItemStack stack = follower.itemStack();
            RenderAppearanceKey key = appearanceKeyOf(livingEntity, stack);
            keys.add(key);
            // Glint is decided by hasFoil, and the first follower of each appearance is recorded
            // separately for each glint state.
            if (stack.hasFoil()) {
                firstGlint.putIfAbsent(key, follower);
            } else {
                firstNoGlint.putIfAbsent(key, follower);
            }
        }
        List<WornFollower> result = new ArrayList<>(base.size());
        // The second pass keeps the original order and keeps a follower only if it is, by
        // identity, the representative that isSelected picks for its key.
        for (int i = 0; i < base.size(); i++) {
            WornFollower follower = base.get(i);
            RenderAppearanceKey key = keys.get(i);
            if (isSelected(firstNoGlint.get(key), firstGlint.get(key), follower.itemStack().hasFoil(), follower, mode)) {
                result.add(follower);
            }
        }
        return result;
    }

    /**
     * 以模型和各染色层的颜色作为物品的渲染外观标识
     */
    private static RenderAppearanceKey appearanceKeyOf(LivingEntity livingEntity, ItemStack itemStack) {
        Minecraft mc = Minecraft.getInstance();
        // The seed, entity id plus HEAD ordinal, matches displaySizeOf and draw, so all three
        // resolve the same model variant.
        BakedModel model = mc.getItemRenderer().getModel(itemStack, livingEntity.level(), livingEntity,
            livingEntity.getId() + ItemDisplayContext.HEAD.ordinal());
        Set<Integer> tintIndices = new HashSet<>();
        RandomSource random = RandomSource.create();
        for (Direction side : Direction.values()) {
            // The random is reseeded before each side so that every quad lookup is the same from
            // call to call.
            random.setSeed(42L);
            collectTintIndices(model, side, random, tintIndices);
        }
        random.setSeed(42L);
        // The null side collects quads not tied to a cull face.
        collectTintIndices(model, null, random, tintIndices);

        ItemColors colors = mc.getItemColors();
        List<Integer> tints = new ArrayList<>(tintIndices.size());
        // One color per tint index used, so stacks sharing a model but tinted differently get
        // different keys.
        for (int tintIndex : tintIndices) {
            tints.add(colors.getColor(itemStack, tintIndex));
        }
        return new RenderAppearanceKey(model, tints);
    }

    /**
     * 收集模型中带染色的面所用的 tintindex
     */
    private static void collectTintIndices(BakedModel model, @Nullable Direction side, RandomSource random, Set<Integer> tintIndices) {
        // Only tinted quads add an index, so an untinted model produces an empty tint list.
        for (BakedQuad quad : model.getQuads(null, side, random, ModelData.EMPTY, null)) {
            if (quad.isTinted()) tintIndices.add(quad.getTintIndex());
        }
    }

    private static boolean isSelected(WornFollower firstNoGlint, WornFollower firstGlint, boolean followerGlint,
        WornFollower current, DeduplicateMode mode) {
        return switch (mode) {
            case OFF -> true;
            // Prefers the first plain copy and falls back to the first glint copy; with [A glint,
            // B plain, C glint] of one appearance, only B is kept.
            case PREFER_NO_GLINT -> (firstNoGlint != null
                ? firstNoGlint : firstGlint) == current;
            // The reverse preference: in the same example only A is kept.
            case PREFER_GLINT -> (firstGlint != null
                ? firstGlint : firstNoGlint) == current;
            // 有光泽与无光泽分开去重
            case SPLIT_BY_GLINT -> (followerGlint
                ? firstGlint : firstNoGlint) == current;
        };
    }

    private static double displaySizeOf(LivingEntity livingEntity, ItemStack itemStack, FollowerRenderData params) {
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getItemRenderer().getModel(itemStack, livingEntity.level(), livingEntity,
            livingEntity.getId() + ItemDisplayContext.HEAD.ordinal());

        // 取头部显示变换的缩放，按最大的轴计算显示尺寸
        PoseStack probe = new PoseStack();
        // Applying the HEAD transform to a fresh stack with leftHand false exposes its scale in
        // the resulting matrix.
        model.applyTransform(ItemDisplayContext.HEAD, probe, false);
        Vector3f scale = probe.last().pose().getScale(new Vector3f());

        // The largest axis stands for the model's size; e.g. a HEAD scale of 0.625 times a
        // renderScale of 0.5 gives 0.3125, and results under 0.1 are raised to 0.1.
        float modelFootprint = Math.max(scale.x(), Math.max(scale.y(), scale.z()));
        return Math.max(modelFootprint * FollowerState.renderScale(livingEntity, params), MIN_DISPLAY_SIZE);
    }

    private static void renderOne(LivingEntity livingEntity, WornFollower follower, double layoutForward, double layoutRight, double layoutUp, double displaySize,
        FollowerRenderData params, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTicks) {

        // State is kept per slot key, so each follower moves on its own toward its layout
        // position.
        FollowerState state = FollowerState.of(livingEntity, follower.slotKey(), params, renderingInventoryPreview);
        state.update(params, layoutForward, layoutRight, layoutUp, displaySize, partialTicks, renderingInventoryPreview);
        draw(livingEntity, follower.itemStack(),
            state.xOffset(partialTicks), state.yOffset(partialTicks), state.zOffset(partialTicks),
            state.renderYaw(partialTicks), state.headPitch(partialTicks), state.gazeYaw(partialTicks), state.scale(),
            poseStack, buffer, packedLight);
    }

    /**
     * 绘制单个跟随物：平移、缩放后绕模型中心旋转
     */
    private static void draw(LivingEntity livingEntity, ItemStack itemStack, double xOffset, double yOffset, double zOffset,
        float renderYaw, float headPitch, float gazeYaw, float scale,
        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Push and pop keep this follower's transforms from leaking into the next draw.
        poseStack.pushPose();

        // 平移到跟随物位置并缩放
        poseStack.translate(xOffset, yOffset, zOffset);
        poseStack.scale(scale, scale, scale);

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        BakedModel model = itemRenderer.getModel(itemStack, livingEntity.level(), livingEntity,
            livingEntity.getId() + ItemDisplayContext.HEAD.ordinal());
        // 以模型中心为旋转中心
        Vec3 center = modelCenterOf(itemStack.getItem(), model);
        // Moving to the center, rotating and moving back makes the rotations turn about the model
        // center instead of its origin.
        poseStack.translate(center.x, center.y, center.z);
        // 朝向
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - renderYaw));
        // 俯仰
        poseStack.mulPose(Axis.XP.rotationDegrees(-headPitch));
        // 注视偏转
        poseStack.mulPose(Axis.YP.rotationDegrees(-gazeYaw));
        poseStack.translate(-center.x, -center.y, -center.z);

        // The model already looked up is passed on so the renderer uses the same variant whose
        // center was used.
        itemRenderer.render(itemStack, ItemDisplayContext.HEAD, false, poseStack, buffer,
            packedLight, OverlayTexture.NO_OVERLAY, model);

        poseStack.popPose();
    }

    /**
     * 取模型的旋转中心，按物品缓存，模型实例变化时重新计算
     */
    private static Vec3 modelCenterOf(Item item, BakedModel model) {
        ModelCenter cached = MODEL_CENTERS.get(item);
        // The model is compared by identity, so a different model instance for the same item
        // causes the center to be computed again.
        if (cached != null && cached.model() == model) return cached.center();
        Vec3 center = computeModelCenter(model);
        MODEL_CENTERS.put(item, new ModelCenter(model, center));
        return center;
    }

    /**
     * 由模型各顶点的包围盒求中心，再经头部显示变换换算到调用方坐标系
     *
     * <p>顶点数据每 8 个 int 一组，前三个为位置
     */
    private static Vec3 computeModelCenter(BakedModel model) {
        AABB bounds = null;
        // Faces tied to a cull side sit in per-side lists, so every side is scanned with the unculled ones.
        List<BakedQuad> quads = new ArrayList<>(model.getQuads(null, null, RandomSource.create(42L)));
        // Each getQuads call gets its own random seeded 42, so the result repeats from call to
        // call.
        for (Direction side : Direction.values()) quads.addAll(model.getQuads(null, side, RandomSource.create(42L)));
        for (BakedQuad quad : quads) {
            int[] vertices = quad.getVertices();
            // Each vertex takes 8 ints, and the first three are float bits for x, y, z.
            for (int offset = 0; offset < vertices.length; offset += 8) {
                double x = Float.intBitsToFloat(vertices[offset]);
                double y = Float.intBitsToFloat(vertices[offset + 1]);
                double z = Float.intBitsToFloat(vertices[offset + 2]);
                AABB vertexBox = new AABB(x, y, z, x, y, z);
                // The box starts at the first vertex and grows to cover every later one.
                bounds = bounds == null ? vertexBox : bounds.minmax(vertexBox);
            }
        }
        // A model with no quads gives a zero center, so rotation is about the origin after
        // translation.
        if (bounds == null) return Vec3.ZERO;
        Vec3 modelSpaceCenter = bounds.getCenter();
        // 以模型中心 (0.5, 0.5, 0.5) 为基准，施加头部显示变换
        PoseStack displayTransform = new PoseStack();
        model.applyTransform(ItemDisplayContext.HEAD, displayTransform, false);
        // Block model space is centered on 0.5, e.g. a box center of (0.5, 0.75, 0.5) becomes (0,
        // 0.25, 0) before the transform.
        Vector3f centered = new Vector3f((float) modelSpaceCenter.x - 0.5f, (float) modelSpaceCenter.y - 0.5f, (float) modelSpaceCenter.z - 0.5f);
        // mulPosition also applies the matrix translation, which mulDirection would skip.
        centered.mulPosition(displayTransform.last().pose());
        return new Vec3(centered.x, centered.y, centered.z);
    }

    /**
     * 清空模型中心缓存
     */
    public static void invalidateModelCenters() {
        // Every item's center is computed again on its next draw.
        MODEL_CENTERS.clear();
    }

}
