/*
 * Holds one player's follower-rendering settings and moves them between the client config, network
 * buffers and NBT tags. A new instance starts from each setting's declared default (getDefault),
 * fromClientConfig takes the live config values (get), decode reads a buffer, and deserializeNBT
 * fills only the keys present in a tag. encode and decode pair up by field order, while
 * serializeNBT and deserializeNBT pair up by key name. synced and revision are kept out of both
 * formats, and manualOverride goes into NBT but not onto the wire. revision rises on markUnsynced
 * and on each non-empty NBT load so readers can spot a change, and clampToBounds bounds the
 * numeric fields after a read.
 */
package net.cyderix.catburger.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.util.INBTSerializable;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.DeduplicateMode;
import net.cyderix.catburger.config.FollowerRenderMode;
import net.cyderix.catburger.config.FormationGazeTarget;

/**
 * 玩家跟随者渲染数据
 * 存储每个玩家对跟随者的渲染配置，支持独立配置和从客户端配置继承
 * 用于渲染和网络同步
 */
public class FollowerRenderData implements INBTSerializable<CompoundTag> {

    /**
     * 配置默认值实例，从ClientConfig读取默认值
     * 用于在未初始化时提供默认值
     */
    public static final FollowerRenderData CONFIG_DEFAULTS = new FollowerRenderData();

    /** 渲染模式，决定跟随者的飞行行为 */
    private FollowerRenderMode renderMode = CatBurgerClientConfig.FOLLOWER_RENDER_MODE.getDefault();
    /** 重复实体处理模式 */
    private DeduplicateMode deduplicateMode = CatBurgerClientConfig.DEDUPLICATE_MODE.getDefault();
    /** 是否启用独立漂浮计时 */
    private boolean independentFloat = CatBurgerClientConfig.INDEPENDENT_FLOAT.getDefault();
    /** 多个跟随者之间的最小间距 */
    private double minSpacing = CatBurgerClientConfig.MIN_SPACING.getDefault();
    /** 多个跟随者之间的最大间距 */
    private double maxSpacing = CatBurgerClientConfig.MAX_SPACING.getDefault();
    /** 跟随者位置散布的最大半径 */
    private double maxRadius = CatBurgerClientConfig.MAX_RADIUS.getDefault();
    /** 阵形模式下的间距 */
    private double formationSpacing = CatBurgerClientConfig.FORMATION_SPACING.getDefault();
    /** 阵形模式下的最大滞后距离 */
    private double formationMaxLagDistance = CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE.getDefault();
    /** 阵形模式下注视目标类型 */
    private FormationGazeTarget formationGazeTarget = CatBurgerClientConfig.FORMATION_GAZE_TARGET.getDefault();
    /** 渲染缩放比例，控制跟随者的大小 */
    private double scale = CatBurgerClientConfig.RENDER_SCALE.getDefault();
    /** 前后偏移 */
    private double frontBackOffset = CatBurgerClientConfig.FRONT_BACK_OFFSET.getDefault();
    /** 左右偏移 */
    private double leftRightOffset = CatBurgerClientConfig.LEFT_RIGHT_OFFSET.getDefault();
    /** 上下偏移 */
    private double verticalOffset = CatBurgerClientConfig.VERTICAL_OFFSET.getDefault();
    /** 蹲下时的偏移量 */
    private double crouchOffset = CatBurgerClientConfig.CROUCH_OFFSET.getDefault();
    /** 漂浮动画距离，决定漂浮的最大幅度 */
    private double floatDistance = CatBurgerClientConfig.FLOAT_DISTANCE.getDefault();
    /** 漂浮周期时长，决定一个完整上下浮动周期的时间 */
    private double floatCycleDuration = CatBurgerClientConfig.FLOAT_CYCLE_DURATION.getDefault();
    /** 跟随速度，控制跟随者追逐目标的速度 */
    private double followSpeed = CatBurgerClientConfig.FOLLOW_SPEED.getDefault();
    /** 最大滞后距离 */
    private double maxLagDistance = CatBurgerClientConfig.MAX_LAG_DISTANCE.getDefault();
    /** 是否启用弹簧运动 */
    private boolean springMotionEnabled = CatBurgerClientConfig.SPRING_MOTION_ENABLED.getDefault();
    /** 弹簧刚度，启用弹簧运动时生效，有效范围 0.1-2 */
    private double springStiffness = CatBurgerClientConfig.SPRING_STIFFNESS.getDefault();
    /** 弹簧阻尼，启用弹簧运动时生效，有效范围 0.1-0.99 */
    private double springDamping = CatBurgerClientConfig.SPRING_DAMPING.getDefault();
    /** 旋转跟随速度，控制跟随者转向的速度 */
    private double rotationFollowSpeed = CatBurgerClientConfig.ROTATION_FOLLOW_SPEED.getDefault();
    /** 是否使用最短路径转向 */
    private boolean useShortestArc = CatBurgerClientConfig.USE_SHORTEST_ARC.getDefault();
    /** 朝向目标视线方向的速度 */
    private double orientationFollowSpeed = CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED.getDefault();
    /** 是否启用朝向目标功能 */
    private boolean gazeAtViewTarget = CatBurgerClientConfig.GAZE_AT_VIEW_TARGET.getDefault();
    /** 标记是否为手动强制设置 */
    private boolean manualOverride = false;
    /** 内部同步状态标记，false 表示使用默认值兜底 */
    private boolean synced = false;
    /** 递增版本号，每次数据变化时增加 */
    private int revision = 0;

    /**
     * True only once deserializeNBT has read a non-empty tag; a new instance, decode and
     * fromClientConfig leave it false, and markUnsynced sets it back to false, in which case
     * FollowerRenderDataProvider saves an empty tag instead of these fields.
     */
    public boolean isSynced() {
        return synced;
    }

    /** 获取当前渲染数据版本号 */
    public int getRevision() {
        // Rises by one on each markUnsynced call and each deserializeNBT with a non-empty tag, and
        // nowhere else, so a caller caching the last seen number can tell a reset or reload
        // happened; e.g. 0 after construction, 1 after the first non-empty load, 2 after a later
        // markUnsynced.
        return revision;
    }

    /**
     * Saved under the key manualOverride by serializeNBT and read back by deserializeNBT, but
     * encode never writes it and markUnsynced does not reset it, so a decoded copy always reports
     * false.
     */
    public boolean isManualOverride() {
        return manualOverride;
    }

    /**
     * Changes neither revision nor synced, though matches will see the new value because
     * serializeNBT includes it.
     */
    public void setManualOverride(boolean manualOverride) {
        this.manualOverride = manualOverride;
    }

    /**
     * 从客户端配置创建渲染数据
     */
    public static FollowerRenderData fromClientConfig() {
        // Reads each setting with get(), the current client config value, unlike the field
        // initializers and markUnsynced, which use getDefault(); the result keeps synced false,
        // revision 0 and manualOverride false.
        FollowerRenderData data = new FollowerRenderData();
        data.renderMode = CatBurgerClientConfig.FOLLOWER_RENDER_MODE.get();
        data.deduplicateMode = CatBurgerClientConfig.DEDUPLICATE_MODE.get();
        data.independentFloat = CatBurgerClientConfig.INDEPENDENT_FLOAT.get();
        data.minSpacing = CatBurgerClientConfig.MIN_SPACING.get();
        data.maxSpacing = CatBurgerClientConfig.MAX_SPACING.get();
        data.maxRadius = CatBurgerClientConfig.MAX_RADIUS.get();
        data.formationSpacing = CatBurgerClientConfig.FORMATION_SPACING.get();
        data.formationMaxLagDistance = CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE.get();
        data.formationGazeTarget = CatBurgerClientConfig.FORMATION_GAZE_TARGET.get();
        data.scale = CatBurgerClientConfig.RENDER_SCALE.get();
        data.frontBackOffset = CatBurgerClientConfig.FRONT_BACK_OFFSET.get();
        data.leftRightOffset = CatBurgerClientConfig.LEFT_RIGHT_OFFSET.get();
        data.verticalOffset = CatBurgerClientConfig.VERTICAL_OFFSET.get();
        data.crouchOffset = CatBurgerClientConfig.CROUCH_OFFSET.get();
        data.floatDistance = CatBurgerClientConfig.FLOAT_DISTANCE.get();
        data.floatCycleDuration = CatBurgerClientConfig.FLOAT_CYCLE_DURATION.get();
        data.followSpeed = CatBurgerClientConfig.FOLLOW_SPEED.get();
        data.maxLagDistance = CatBurgerClientConfig.MAX_LAG_DISTANCE.get();
        data.springMotionEnabled = CatBurgerClientConfig.SPRING_MOTION_ENABLED.get();
        data.springStiffness = CatBurgerClientConfig.SPRING_STIFFNESS.get();
        data.springDamping = CatBurgerClientConfig.SPRING_DAMPING.get();
        data.rotationFollowSpeed = CatBurgerClientConfig.ROTATION_FOLLOW_SPEED.get();
        data.useShortestArc = CatBurgerClientConfig.USE_SHORTEST_ARC.get();
        data.orientationFollowSpeed = CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED.get();
        data.gazeAtViewTarget = CatBurgerClientConfig.GAZE_AT_VIEW_TARGET.get();
        // No clampToBounds call is made here, so values come back exactly as the config holds
        // them.
        return data;
    }

    /**
     * Compares the two full NBT forms, so every rendered setting plus manualOverride takes part
     * while synced and revision are ignored; e.g. two copies differing only in revision match.
     * Each call builds two new tags, and a null other throws NullPointerException.
     */
    public boolean matches(FollowerRenderData other) {
        return serializeNBT().equals(other.serializeNBT());
    }

    /**
     * 标记为未同步状态，并将所有字段重置为配置默认值
     */
    public void markUnsynced() {
        // Resets every rendered setting to its declared default rather than the live config value;
        // manualOverride is left as it was.
        renderMode = CatBurgerClientConfig.FOLLOWER_RENDER_MODE.getDefault();
        deduplicateMode = CatBurgerClientConfig.DEDUPLICATE_MODE.getDefault();
        independentFloat = CatBurgerClientConfig.INDEPENDENT_FLOAT.getDefault();
        minSpacing = CatBurgerClientConfig.MIN_SPACING.getDefault();
        maxSpacing = CatBurgerClientConfig.MAX_SPACING.getDefault();
        maxRadius = CatBurgerClientConfig.MAX_RADIUS.getDefault();
        formationSpacing = CatBurgerClientConfig.FORMATION_SPACING.getDefault();
        formationMaxLagDistance = CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE.getDefault();
        formationGazeTarget = CatBurgerClientConfig.FORMATION_GAZE_TARGET.getDefault();
        scale = CatBurgerClientConfig.RENDER_SCALE.getDefault();
        frontBackOffset = CatBurgerClientConfig.FRONT_BACK_OFFSET.getDefault();
        leftRightOffset = CatBurgerClientConfig.LEFT_RIGHT_OFFSET.getDefault();
        verticalOffset = CatBurgerClientConfig.VERTICAL_OFFSET.getDefault();
        crouchOffset = CatBurgerClientConfig.CROUCH_OFFSET.getDefault();
        floatDistance = CatBurgerClientConfig.FLOAT_DISTANCE.getDefault();
        floatCycleDuration = CatBurgerClientConfig.FLOAT_CYCLE_DURATION.getDefault();
        followSpeed = CatBurgerClientConfig.FOLLOW_SPEED.getDefault();
        maxLagDistance = CatBurgerClientConfig.MAX_LAG_DISTANCE.getDefault();
        springMotionEnabled = CatBurgerClientConfig.SPRING_MOTION_ENABLED.getDefault();
        springStiffness = CatBurgerClientConfig.SPRING_STIFFNESS.getDefault();
        springDamping = CatBurgerClientConfig.SPRING_DAMPING.getDefault();
        rotationFollowSpeed = CatBurgerClientConfig.ROTATION_FOLLOW_SPEED.getDefault();
        useShortestArc = CatBurgerClientConfig.USE_SHORTEST_ARC.getDefault();
        orientationFollowSpeed = CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED.getDefault();
        gazeAtViewTarget = CatBurgerClientConfig.GAZE_AT_VIEW_TARGET.getDefault();
        // With synced cleared, FollowerRenderDataProvider saves an empty tag, and loading that
        // empty tag later is a no-op, so these defaults stay until a non-empty tag arrives.
        synced = false;
        // Bumped after the reset so readers comparing revision notice it even when synced was
        // already false.
        revision++;
    }

    /**
     * 将所有数值配置钳制到合法范围内
     * 非有限值（NaN/Infinity）回退为配置默认值
     */
    public void clampToBounds() {
        // Each numeric field is passed to clampToConfig with its own bounds and config entry;
        // enums and booleans are not touched, and revision does not change. decode and
        // deserializeNBT never call this, so values they read stay as received until it runs.
        minSpacing = clampToConfig(CatBurgerClientConfig.MIN_SPACING,
                minSpacing, 0.5, 4.0);
        maxSpacing = clampToConfig(CatBurgerClientConfig.MAX_SPACING,
                maxSpacing, 0.5, 4.0);
        maxRadius = clampToConfig(CatBurgerClientConfig.MAX_RADIUS,
                maxRadius, 0.5, 8.0);
        formationSpacing = clampToConfig(CatBurgerClientConfig.FORMATION_SPACING,
                formationSpacing, 0.5, 4.0);
        formationMaxLagDistance = clampToConfig(CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE,
                formationMaxLagDistance, 0.0, 5.0);
        scale = clampToConfig(CatBurgerClientConfig.RENDER_SCALE,
                scale, 0.1, 2.0);
        frontBackOffset = clampToConfig(CatBurgerClientConfig.FRONT_BACK_OFFSET,
                frontBackOffset, -5.0, 5.0);
        leftRightOffset = clampToConfig(CatBurgerClientConfig.LEFT_RIGHT_OFFSET,
                leftRightOffset, -5.0, 5.0);
        verticalOffset = clampToConfig(CatBurgerClientConfig.VERTICAL_OFFSET,
                verticalOffset, -5.0, 5.0);
        crouchOffset = clampToConfig(CatBurgerClientConfig.CROUCH_OFFSET,
                crouchOffset, -2.0, 2.0);
        floatDistance = clampToConfig(CatBurgerClientConfig.FLOAT_DISTANCE,
                floatDistance, 0.0, 5.0);
        // floatCycleDuration has a lower bound of 4.0, above zero, whereas floatDistance and
        // maxLagDistance allow 0.0.
        floatCycleDuration = clampToConfig(CatBurgerClientConfig.FLOAT_CYCLE_DURATION,
                floatCycleDuration, 4.0, 400.0);
        followSpeed = clampToConfig(CatBurgerClientConfig.FOLLOW_SPEED,
                followSpeed, 0.01, 1.0);
        maxLagDistance = clampToConfig(CatBurgerClientConfig.MAX_LAG_DISTANCE,
                maxLagDistance, 0.0, 5.0);
        springStiffness = clampToConfig(CatBurgerClientConfig.SPRING_STIFFNESS,
                springStiffness, 0.1, 2.0);
        springDamping = clampToConfig(CatBurgerClientConfig.SPRING_DAMPING,
                springDamping, 0.1, 0.99);
        rotationFollowSpeed = clampToConfig(CatBurgerClientConfig.ROTATION_FOLLOW_SPEED,
                rotationFollowSpeed, 0.01, 1.0);
        orientationFollowSpeed = clampToConfig(CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED,
                orientationFollowSpeed, 0.01, 1.0);
    }

    /**
     * The config entry supplies only the fallback value; lo and hi come from the caller, not from
     * the entry's own range.
     */
    private static double clampToConfig(ForgeConfigSpec.DoubleValue config,
                                         double value, double lo, double hi) {
        // NaN and both infinities return the entry's default before the bounds are used, so an
        // infinite scale becomes RENDER_SCALE's default rather than being compared with 2.0.
        if (!Double.isFinite(value)) return config.getDefault();
        return Mth.m_14008_(value, lo, hi);
    }

    /** 将渲染数据序列化到网络缓冲区 */
    public void encode(FriendlyByteBuf buf) {
        // Write order is the wire format: decode reads the same fields in exactly this order, so
        // adding, removing or reordering a field here without the same change in decode shifts
        // every later read. Enums use m_130068_, which decode pairs with m_130066_ and the enum
        // class; manualOverride, synced and revision are not written.
        buf.m_130068_(renderMode);
        buf.m_130068_(deduplicateMode);
        buf.writeBoolean(independentFloat);
        buf.writeDouble(minSpacing);
        buf.writeDouble(maxSpacing);
        buf.writeDouble(maxRadius);
        buf.writeDouble(formationSpacing);
        buf.writeDouble(formationMaxLagDistance);
        buf.m_130068_(formationGazeTarget);
        buf.writeDouble(scale);
        buf.writeDouble(frontBackOffset);
        buf.writeDouble(leftRightOffset);
        buf.writeDouble(verticalOffset);
        buf.writeDouble(crouchOffset);
        buf.writeDouble(floatDistance);
        buf.writeDouble(floatCycleDuration);
        buf.writeDouble(followSpeed);
        buf.writeDouble(maxLagDistance);
        buf.writeBoolean(springMotionEnabled);
        buf.writeDouble(springStiffness);
        buf.writeDouble(springDamping);
        buf.writeDouble(rotationFollowSpeed);
        buf.writeBoolean(useShortestArc);
        buf.writeDouble(orientationFollowSpeed);
        buf.writeBoolean(gazeAtViewTarget);
    }

    /** 从网络缓冲区反序列化渲染数据 */
    public static FollowerRenderData decode(FriendlyByteBuf buf) {
        // Starts from a new instance, so synced is false, revision 0 and manualOverride false
        // whatever the sender held; each field is then overwritten in encode's order, with no
        // clampToBounds call, so non-finite or out-of-range doubles arrive as sent.
        FollowerRenderData data = new FollowerRenderData();
        data.renderMode = buf.m_130066_(FollowerRenderMode.class);
        data.deduplicateMode = buf.m_130066_(DeduplicateMode.class);
        data.independentFloat = buf.readBoolean();
        data.minSpacing = buf.readDouble();
        data.maxSpacing = buf.readDouble();
        data.maxRadius = buf.readDouble();
        data.formationSpacing = buf.readDouble();
        data.formationMaxLagDistance = buf.readDouble();
        data.formationGazeTarget = buf.m_130066_(FormationGazeTarget.class);
        data.scale = buf.readDouble();
        data.frontBackOffset = buf.readDouble();
        data.leftRightOffset = buf.readDouble();
        data.verticalOffset = buf.readDouble();
        data.crouchOffset = buf.readDouble();
        data.floatDistance = buf.readDouble();
        data.floatCycleDuration = buf.readDouble();
        data.followSpeed = buf.readDouble();
        data.maxLagDistance = buf.readDouble();
        data.springMotionEnabled = buf.readBoolean();
        data.springStiffness = buf.readDouble();
        data.springDamping = buf.readDouble();
        data.rotationFollowSpeed = buf.readDouble();
        data.useShortestArc = buf.readBoolean();
        data.orientationFollowSpeed = buf.readDouble();
        data.gazeAtViewTarget = buf.readBoolean();
        return data;
    }

    /** 序列化为 NBT 标签，用于持久化存储 */
    @Override
    public CompoundTag serializeNBT() {
        // Enums are stored as strings from m_7912_ and restored through each enum's byName in
        // deserializeNBT. Every key must match the one deserializeNBT looks up, so renaming a key
        // on one side only stops previously saved tags from loading that field. synced and
        // revision have no key.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("renderMode", renderMode.m_7912_());
        tag.m_128359_("deduplicateMode", deduplicateMode.m_7912_());
        tag.m_128379_("independentFloat", independentFloat);
        tag.m_128347_("minSpacing", minSpacing);
        tag.m_128347_("maxSpacing", maxSpacing);
        tag.m_128347_("maxRadius", maxRadius);
        tag.m_128347_("formationSpacing", formationSpacing);
        tag.m_128347_("formationMaxLagDistance", formationMaxLagDistance);
        tag.m_128359_("formationGazeTarget", formationGazeTarget.m_7912_());
        tag.m_128347_("scale", scale);
        tag.m_128347_("frontBackOffset", frontBackOffset);
        tag.m_128347_("leftRightOffset", leftRightOffset);
        tag.m_128347_("verticalOffset", verticalOffset);
        tag.m_128347_("crouchOffset", crouchOffset);
        tag.m_128347_("floatDistance", floatDistance);
        tag.m_128347_("floatCycleDuration", floatCycleDuration);
        tag.m_128347_("followSpeed", followSpeed);
        tag.m_128347_("maxLagDistance", maxLagDistance);
        tag.m_128379_("springMotionEnabled", springMotionEnabled);
        tag.m_128347_("springStiffness", springStiffness);
        tag.m_128347_("springDamping", springDamping);
        tag.m_128347_("rotationFollowSpeed", rotationFollowSpeed);
        tag.m_128379_("useShortestArc", useShortestArc);
        tag.m_128347_("orientationFollowSpeed", orientationFollowSpeed);
        tag.m_128379_("gazeAtViewTarget", gazeAtViewTarget);
        // manualOverride is the one key here that encode does not send.
        tag.m_128379_("manualOverride", manualOverride);
        return tag;
    }

    /** 从 NBT 标签反序列化渲染数据，支持缺失的可选字段 */
    @Override
    public void deserializeNBT(CompoundTag tag) {
        // An empty tag is what FollowerRenderDataProvider saves for unsynced data, so returning
        // early keeps that state: synced stays false and revision is not bumped.
        if (tag.m_128456_()) {
            return; // Keep existing values when tag is empty
        }
        // Any non-empty tag marks the data synced, even one holding only manualOverride or keys
        // this method does not read.
        this.synced = true;
        // Each key is read only if present; a missing key keeps the current value, which is the
        // declared default for a new instance, so partial tags still load.
        if (tag.m_128441_("renderMode")) {
            renderMode = FollowerRenderMode.byName(tag.m_128461_("renderMode"));
        }
        if (tag.m_128441_("deduplicateMode")) {
            deduplicateMode = DeduplicateMode.byName(tag.m_128461_("deduplicateMode"));
        }
        if (tag.m_128441_("independentFloat")) {
            independentFloat = tag.m_128471_("independentFloat");
        }
        if (tag.m_128441_("minSpacing")) {
            minSpacing = tag.m_128459_("minSpacing");
        }
        if (tag.m_128441_("maxSpacing")) {
            maxSpacing = tag.m_128459_("maxSpacing");
        }
        if (tag.m_128441_("maxRadius")) {
            maxRadius = tag.m_128459_("maxRadius");
        }
        if (tag.m_128441_("formationSpacing")) {
            formationSpacing = tag.m_128459_("formationSpacing");
        }
        if (tag.m_128441_("formationMaxLagDistance")) {
            formationMaxLagDistance = tag.m_128459_("formationMaxLagDistance");
        }
        if (tag.m_128441_("formationGazeTarget")) {
            formationGazeTarget = FormationGazeTarget.byName(tag.m_128461_("formationGazeTarget"));
        }
        if (tag.m_128441_("scale")) {
            scale = tag.m_128459_("scale");
        }
        if (tag.m_128441_("frontBackOffset")) {
            frontBackOffset = tag.m_128459_("frontBackOffset");
        }
        if (tag.m_128441_("leftRightOffset")) {
            leftRightOffset = tag.m_128459_("leftRightOffset");
        }
        if (tag.m_128441_("verticalOffset")) {
            verticalOffset = tag.m_128459_("verticalOffset");
        }
        if (tag.m_128441_("crouchOffset")) {
            crouchOffset = tag.m_128459_("crouchOffset");
        }
        if (tag.m_128441_("floatDistance")) {
            floatDistance = tag.m_128459_("floatDistance");
        }
        if (tag.m_128441_("floatCycleDuration")) {
            floatCycleDuration = tag.m_128459_("floatCycleDuration");
        }
        if (tag.m_128441_("followSpeed")) {
            followSpeed = tag.m_128459_("followSpeed");
        }
        if (tag.m_128441_("maxLagDistance")) {
            maxLagDistance = tag.m_128459_("maxLagDistance");
        }
        if (tag.m_128441_("springMotionEnabled")) {
            springMotionEnabled = tag.m_128471_("springMotionEnabled");
        }
        if (tag.m_128441_("springStiffness")) {
            springStiffness = tag.m_128459_("springStiffness");
        }
        if (tag.m_128441_("springDamping")) {
            springDamping = tag.m_128459_("springDamping");
        }
        if (tag.m_128441_("rotationFollowSpeed")) {
            rotationFollowSpeed = tag.m_128459_("rotationFollowSpeed");
        }
        if (tag.m_128441_("useShortestArc")) {
            useShortestArc = tag.m_128471_("useShortestArc");
        }
        if (tag.m_128441_("orientationFollowSpeed")) {
            orientationFollowSpeed = tag.m_128459_("orientationFollowSpeed");
        }
        if (tag.m_128441_("gazeAtViewTarget")) {
            gazeAtViewTarget = tag.m_128471_("gazeAtViewTarget");
        }
        // manualOverride is restored here even though decode never sets it.
        if (tag.m_128441_("manualOverride")) {
            manualOverride = tag.m_128471_("manualOverride");
        }
        // Counted once per non-empty load even when no value changed; e.g. loading an identical
        // tag still moves revision from 3 to 4.
        revision++;
    }

    // ==================== Getters ====================

    public FollowerRenderMode getRenderMode() {
        // Set only by the field initializer, fromClientConfig, decode, markUnsynced or
        // deserializeNBT; none of the settings from here down has a setter.
        return renderMode;
    }

    public double getScale() {
        // clampToBounds checks scale against 0.1–2.0; decode and NBT loads do not apply these
        // bounds.
        return scale;
    }

    public double getFrontBackOffset() {
        return frontBackOffset;
    }

    public double getLeftRightOffset() {
        return leftRightOffset;
    }

    public double getVerticalOffset() {
        return verticalOffset;
    }

    public double getCrouchOffset() {
        // crouchOffset is the only offset whose bounds in clampToBounds are ±2.0 instead of ±5.0.
        return crouchOffset;
    }

    public double getFloatDistance() {
        return floatDistance;
    }

    public double getFloatCycleDuration() {
        // clampToBounds checks this against 4.0–400.0, and replaces a non-finite value with
        // FLOAT_CYCLE_DURATION's default.
        return floatCycleDuration;
    }

    public double getFollowSpeed() {
        return followSpeed;
    }

    public double getMaxLagDistance() {
        return maxLagDistance;
    }

    public boolean isSpringMotionEnabled() {
        // The spring stiffness and damping getters below return their stored values whatever this
        // flag holds.
        return springMotionEnabled;
    }

    public double getSpringStiffness() {
        return springStiffness;
    }

    public double getSpringDamping() {
        return springDamping;
    }

    public double getRotationFollowSpeed() {
        return rotationFollowSpeed;
    }

    public boolean isUseShortestArc() {
        return useShortestArc;
    }

    public double getOrientationFollowSpeed() {
        return orientationFollowSpeed;
    }

    public boolean isGazeAtViewTarget() {
        return gazeAtViewTarget;
    }

    // ==================== Spacing Getters ====================

    /** 获取重复实体处理模式 */
    public DeduplicateMode getDeduplicateMode() {
        // Not touched by clampToBounds, like the other enum and boolean settings.
        return deduplicateMode;
    }

    /** 是否启用独立漂浮计时 */
    public boolean isIndependentFloat() {
        return independentFloat;
    }

    /** 获取多个跟随者之间的最小间距 */
    public double getMinSpacing() {
        // minSpacing and maxSpacing are each checked against 0.5–4.0 on their own in
        // clampToBounds.
        return minSpacing;
    }

    /** 获取多个跟随者之间的最大间距 */
    public double getMaxSpacing() {
        return maxSpacing;
    }

    /** 获取跟随者位置散布的最大半径 */
    public double getMaxRadius() {
        // maxRadius gets wider bounds, 0.5–8.0, than the spacing values.
        return maxRadius;
    }

    // ==================== Formation Getters ====================

    /** 获取阵形模式下的间距 */
    public double getFormationSpacing() {
        return formationSpacing;
    }

    /** 获取阵形模式下的最大滞后距离 */
    public double getFormationMaxLagDistance() {
        // Checked against 0.0–5.0, the same range as maxLagDistance, but stored, sent and read as
        // its own value.
        return formationMaxLagDistance;
    }

    /** 获取阵形模式下注视目标类型 */
    public FormationGazeTarget getFormationGazeTarget() {
        // Stored in NBT as a string and restored through FormationGazeTarget.byName; on the wire
        // it is written with m_130068_.
        return formationGazeTarget;
    }
}
