/*
 * Builds the mod's in-game config screen with Cloth Config and registers it as the mod's config
 * screen factory. Each time the screen opens, createConfigScreen looks up the mod's client and
 * server ModConfig through ConfigTracker. For each one, buildEntries either fills a category with
 * entries bound to the CatBurgerClientConfig or CatBurgerServerConfig values or, when
 * getLockReason returns a reason, shows only that reason. Each entry's save consumer writes its
 * value back into its spec value, and the saving runnable then writes each loaded file-backed
 * config to disk and dispatches a reloading event.
 */
package net.cyderix.catburger.compat.cloth;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigEvent;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.config.ConfiguredEffect;
import net.cyderix.catburger.config.DeduplicateMode;
import net.cyderix.catburger.config.EntityDataFallback;
import net.cyderix.catburger.config.FollowerRenderMode;
import net.cyderix.catburger.config.FormationGazeTarget;

import org.jetbrains.annotations.Nullable;

/**
 * Cloth Config 配置界面：客户端（{@link CatBurgerClientConfig}）与服务端（{@link CatBurgerServerConfig}）
 * 两个分类，服务端按生物（猫汉堡（catburger）/胶囊里的安琪（blub））分组。
 */
public class ClothConfigCompat {
    /**
     * 翻译键前缀。
     */
    private static final String KEY_PREFIX = "catburger.configuration.";

    /**
     * 为本 mod 注册 Cloth Config 配置界面。
     */
    public static void registerConfigScreen() {
        // Nothing is registered if no container with this mod id is present. The factory ignores
        // its container argument and builds a new screen on every call, so lock state and current
        // values are read again each time the screen opens.
        ModList.get().getModContainerById("catburger")
                .ifPresent(container -> container.registerExtensionPoint(
                        IConfigScreenFactory.class,
                        (modContainer, parent) -> createConfigScreen(Minecraft.getInstance(), parent)));
    }

    /**
     * 构建配置界面，包含客户端与服务端两个分类。
     */
    private static Screen createConfigScreen(Minecraft client, Screen parent) {
        // Every entry built below writes through its own save consumer, while this runnable is the
        // single place that writes the configs to disk.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable(KEY_PREFIX + "title"))
                .setSavingRunnable(ClothConfigCompat::saveAllLoadedConfigs);
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // The client category is created before the server one, and both are always present; a
        // locked category still appears, holding only its lock message.
        ConfigCategory clientCategory = builder.getOrCreateCategory(getCategoryTitle(ModConfig.Type.CLIENT));
        buildEntries(clientCategory, entryBuilder, ModConfig.Type.CLIENT);

        ConfigCategory serverCategory = builder.getOrCreateCategory(getCategoryTitle(ModConfig.Type.SERVER));
        buildEntries(serverCategory, entryBuilder, ModConfig.Type.SERVER);

        return builder.build();
    }

    /**
     * 取本 mod 指定类型的 {@link ModConfig}，未注册时返回 {@code null}。
     */
    @Nullable
    private static ModConfig getModConfig(ModConfig.Type type) {
        // A type with no entry in the tracker's map yields null here, which getLockReason reports
        // as "not loaded".
        Set<ModConfig> configs = ConfigTracker.INSTANCE.configSets().get(type);
        if (configs == null) {
            return null;
        }
        // Iteration holds the set's own monitor, so it cannot overlap any other block that
        // synchronizes on the same set.
        synchronized (configs) {
            for (ModConfig config : configs) {
                // The first config in iteration order whose mod id matches is returned, so only
                // one config per type is ever edited.
                if ("catburger".equals(config.getModId())) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 配置规格是否为已加载的 {@link ModConfigSpec}。
     */
    private static boolean isLoaded(ModConfig config) {
        IConfigSpec<?> spec = config.getSpec();
        // A spec that is not a ModConfigSpec counts as not loaded, so its category is locked.
        return spec instanceof ModConfigSpec modConfigSpec && modConfigSpec.isLoaded();
    }

    /**
     * 构建某类型对应的分类标题。
     */
    private static Component getCategoryTitle(ModConfig.Type type) {
        // Any type other than CLIENT, not only SERVER, gets the server section title.
        String key = type == ModConfig.Type.CLIENT
                ? KEY_PREFIX + "section.client"
                : KEY_PREFIX + "section.server";
        return Component.translatable(key);
    }

    /**
     * 判定指定类型配置是否可编辑，不可编辑时返回原因说明；{@code null} 表示可编辑。
     * <p>
     * 配置不存在或未加载时不可编辑。服务端配置在连接远程服务器或局域网开放时也不可编辑。
     */
    @Nullable
    private static Component getLockReason(ModConfig.Type type, @Nullable ModConfig config) {
        // Missing or unloaded configs are checked before any connection state, so an unloaded
        // server config shows the "not loaded" message even while connected to a remote server.
        if (config == null || !isLoaded(config)) {
            String key = type == ModConfig.Type.SERVER
                    ? KEY_PREFIX + "server_config_not_loaded"
                    : KEY_PREFIX + "client_config_not_loaded";
            return Component.translatable(key);
        }
        if (type == ModConfig.Type.SERVER) {
            Minecraft client = Minecraft.getInstance();
            // Connected to a server that is not the integrated one, for example a dedicated
            // multiplayer server, means the server config on disk is not the one in use, so
            // editing is refused.
            if (client.getCurrentServer() != null && !client.isLocalServer()) {
                return Component.translatable(KEY_PREFIX + "server_config_while_online");
            }
            // hasSingleplayerServer guards the getSingleplayerServer call, so isPublished is only
            // asked of an existing integrated server; a world opened to LAN is locked.
            if (client.hasSingleplayerServer() && client.getSingleplayerServer().isPublished()) {
                return Component.translatable(KEY_PREFIX + "server_config_while_lan");
            }
        }
        return null;
    }

    /**
     * Cloth 保存回调：将每个已加载的文件型 config 保存到磁盘并触发重载事件。
     */
    private static void saveAllLoadedConfigs() {
        // Both types are checked on every save, regardless of which category was edited.
        for (ModConfig.Type type : List.of(ModConfig.Type.CLIENT, ModConfig.Type.SERVER)) {
            ModConfig config = getModConfig(type);
            // Configs whose data is not a CommentedFileConfig, and unloaded or missing ones, are
            // neither saved nor sent a reload event.
            if (config != null && isLoaded(config) && config.getConfigData() instanceof CommentedFileConfig) {
                config.save();
                // The reload event is dispatched through this mod's container after each save,
                // once per saved config, so listeners on that container see the new values.
                ModList.get().getModContainerById("catburger").ifPresent(container ->
                        container.dispatchConfigEvent(IConfigEvent.reloading(config)));
            }
        }
    }

    /**
     * 填充分类内容；不可编辑时只显示原因说明。
     *
     * @param type 本分类对应的配置类型
     */
    private static void buildEntries(ConfigCategory category, ConfigEntryBuilder entryBuilder, ModConfig.Type type) {
        // The lock check runs while the screen is being built; state changes while the screen
        // stays open are not reflected until it is reopened.
        ModConfig config = getModConfig(type);
        Component lockReason = getLockReason(type, config);
        // A locked category receives a single text description and none of its value entries, so
        // no save consumer exists for it.
        if (lockReason != null) {
            category.addEntry(entryBuilder.startTextDescription(lockReason).build());
            return;
        }

        // Two independent checks: only CLIENT and SERVER produce entries, and any other type would
        // leave the category empty.
        if (type == ModConfig.Type.CLIENT) {
            buildClientEntries(category, entryBuilder);
        }
        if (type == ModConfig.Type.SERVER) {
            buildServerEntries(category, entryBuilder);
        }
    }

    /**
     * 客户端分类：实体数据兜底、多跟随者、第一人称显示、缩放与偏移、浮动、跟随延迟、转向与朝向。
     */
    private static void buildClientEntries(ConfigCategory category, ConfigEntryBuilder entryBuilder) {
        // 实体渲染数据未同步时的兜底来源
        category.addEntry(entryBuilder.startEnumSelector(entryName("entityDataFallback"), EntityDataFallback.class,
                        CatBurgerClientConfig.ENTITY_DATA_FALLBACK.get())
                .setDefaultValue(CatBurgerClientConfig.ENTITY_DATA_FALLBACK.getDefault())
                .setEnumNameProvider(fallback -> Component.translatable(((EntityDataFallback) fallback).getTranslationKey()))
                .setTooltip(entryTooltip("entityDataFallback"))
                .setSaveConsumer(CatBurgerClientConfig.ENTITY_DATA_FALLBACK::set)
                .build());

        // 多跟随者的两种排布方案：独立模式与编队模式
        SubCategoryBuilder independentMode = subCategory(entryBuilder, "IndependentMode",
                doubleEntry(entryBuilder, "minSpacing", CatBurgerClientConfig.MIN_SPACING, 0.5, 4.0),
                doubleEntry(entryBuilder, "maxSpacing", CatBurgerClientConfig.MAX_SPACING, 0.5, 4.0),
                doubleEntry(entryBuilder, "maxRadius", CatBurgerClientConfig.MAX_RADIUS, 0.5, 8.0));

        // The formation group is built here but nested inside MultipleFollowers below, after the
        // independent-mode group, so it appears as the last item of that group.
        SubCategoryBuilder formationMode = subCategory(entryBuilder, "FormationMode",
                doubleEntry(entryBuilder, "formationSpacing", CatBurgerClientConfig.FORMATION_SPACING, 0.5, 4.0),
                doubleEntry(entryBuilder, "formationMaxLagDistance", CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE, 0.0, 5.0),
                entryBuilder.startEnumSelector(entryName("formationGazeTarget"), FormationGazeTarget.class,
                                CatBurgerClientConfig.FORMATION_GAZE_TARGET.get())
                        .setDefaultValue(CatBurgerClientConfig.FORMATION_GAZE_TARGET.getDefault())
                        .setEnumNameProvider(gazeTarget -> Component.translatable(((FormationGazeTarget) gazeTarget).getTranslationKey()))
                        .setTooltip(entryTooltip("formationGazeTarget"))
                        .setSaveConsumer(CatBurgerClientConfig.FORMATION_GAZE_TARGET::set)
                        .build());
        // Subcategory builders are turned into entries with build(), which lets groups nest:
        // MultipleFollowers holds two enum selectors, a toggle, then the two mode groups.
        category.addEntry(subCategory(entryBuilder, "MultipleFollowers",
                entryBuilder.startEnumSelector(entryName("followerRenderMode"), FollowerRenderMode.class,
                                CatBurgerClientConfig.FOLLOWER_RENDER_MODE.get())
                        .setDefaultValue(CatBurgerClientConfig.FOLLOWER_RENDER_MODE.getDefault())
                        .setEnumNameProvider(renderMode -> Component.translatable(((FollowerRenderMode) renderMode).getTranslationKey()))
                        .setTooltip(entryTooltip("followerRenderMode"))
                        .setSaveConsumer(CatBurgerClientConfig.FOLLOWER_RENDER_MODE::set)
                        .build(),
                entryBuilder.startEnumSelector(entryName("deduplicateMode"), DeduplicateMode.class,
                                CatBurgerClientConfig.DEDUPLICATE_MODE.get())
                        .setDefaultValue(CatBurgerClientConfig.DEDUPLICATE_MODE.getDefault())
                        .setEnumNameProvider(deduplicateMode -> Component.translatable(((DeduplicateMode) deduplicateMode).getTranslationKey()))
                        .setTooltip(entryTooltip("deduplicateMode"))
                        .setSaveConsumer(CatBurgerClientConfig.DEDUPLICATE_MODE::set)
                        .build(),
                booleanEntry(entryBuilder, "independentFloat", CatBurgerClientConfig.INDEPENDENT_FLOAT),
                independentMode.build(),
                formationMode.build()
        ).build());

        // 第一人称显示
        category.addEntry(subCategory(entryBuilder, "FirstPersonDisplay",
                booleanEntry(entryBuilder, "showInFirstPerson", CatBurgerClientConfig.SHOW_IN_FIRST_PERSON)
        ).build());

        // 缩放与偏移
        category.addEntry(subCategory(entryBuilder, "ScaleAndOffset",
                doubleEntry(entryBuilder, "renderScale", CatBurgerClientConfig.RENDER_SCALE, 0.1, 2.0),
                doubleEntry(entryBuilder, "frontBackOffset", CatBurgerClientConfig.FRONT_BACK_OFFSET, -5.0, 5.0),
                doubleEntry(entryBuilder, "leftRightOffset", CatBurgerClientConfig.LEFT_RIGHT_OFFSET, -5.0, 5.0),
                doubleEntry(entryBuilder, "verticalOffset", CatBurgerClientConfig.VERTICAL_OFFSET, -5.0, 5.0),
                doubleEntry(entryBuilder, "crouchOffset", CatBurgerClientConfig.CROUCH_OFFSET, -2.0, 2.0)
        ).build());

        // 浮动：幅度与周期
        category.addEntry(subCategory(entryBuilder, "FloatMotion",
                doubleEntry(entryBuilder, "floatDistance", CatBurgerClientConfig.FLOAT_DISTANCE, 0.0, 5.0),
                doubleEntry(entryBuilder, "floatCycleDuration", CatBurgerClientConfig.FLOAT_CYCLE_DURATION, 4.0, 400.0)
        ).build());

        // 跟随延迟
        category.addEntry(subCategory(entryBuilder, "FollowDelay",
                doubleEntry(entryBuilder, "followSpeed", CatBurgerClientConfig.FOLLOW_SPEED, 0.01, 1.0),
                doubleEntry(entryBuilder, "maxLagDistance", CatBurgerClientConfig.MAX_LAG_DISTANCE, 0.0, 5.0)
        ).build());

        // 弹簧运动：开关、刚度与阻尼，归入转向与朝向分组
        SubCategoryBuilder springMotion = subCategory(entryBuilder, "SpringMotion",
                booleanEntry(entryBuilder, "springMotionEnabled", CatBurgerClientConfig.SPRING_MOTION_ENABLED),
                doubleEntry(entryBuilder, "springStiffness", CatBurgerClientConfig.SPRING_STIFFNESS, 0.1, 2.0),
                doubleEntry(entryBuilder, "springDamping", CatBurgerClientConfig.SPRING_DAMPING, 0.1, 0.99)
        );

        // 转向与朝向
        category.addEntry(subCategory(entryBuilder, "TurningAndFacing",
                doubleEntry(entryBuilder, "rotationFollowSpeed", CatBurgerClientConfig.ROTATION_FOLLOW_SPEED, 0.01, 1.0),
                booleanEntry(entryBuilder, "useShortestArc", CatBurgerClientConfig.USE_SHORTEST_ARC),
                doubleEntry(entryBuilder, "orientationFollowSpeed", CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED, 0.01, 1.0),
                booleanEntry(entryBuilder, "gazeAtViewTarget", CatBurgerClientConfig.GAZE_AT_VIEW_TARGET),
                springMotion.build()
        ).build());
    }

    /**
     * 服务端分类：通用开关、死亡保护冷却，以及按生物（猫汉堡/胶囊里的安琪）分组的效果配置。
     */
    private static void buildServerEntries(ConfigCategory category, ConfigEntryBuilder entryBuilder) {
        // These two toggles sit directly in the server category, above every group.
        category.addEntry(booleanEntry(entryBuilder, "petConfigSyncEnabled", CatBurgerServerConfig.PET_CONFIG_SYNC_ENABLED));
        category.addEntry(booleanEntry(entryBuilder, "mobActiveWearEnabled", CatBurgerServerConfig.MOB_ACTIVE_WEAR_ENABLED));

        // 死亡保护冷却
        category.addEntry(subCategory(entryBuilder, "DeathProtectionCooldown",
                intEntry(entryBuilder, "cooldownDuration", CatBurgerServerConfig.COOLDOWN_DURATION, 0, Integer.MAX_VALUE),
                booleanEntry(entryBuilder, "resetCooldownOnWakeUp", CatBurgerServerConfig.RESET_COOLDOWN_ON_WAKE_UP)
        ).build());

        // 猫汉堡：周期效果与死亡保护
        SubCategoryBuilder catBurgerTickEffects = subCategory(entryBuilder, "TickEffects",
                intEntry(entryBuilder, "foodLevelRestorationInterval", CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_INTERVAL, 0, Integer.MAX_VALUE),
                intEntry(entryBuilder, "foodLevelRestorationAmount", CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_AMOUNT, 0, Integer.MAX_VALUE),
                intEntry(entryBuilder, "foodLevelRestorationLimit", CatBurgerServerConfig.FOOD_LEVEL_RESTORATION_LIMIT, 0, Integer.MAX_VALUE));
        // The keys "TickEffects" and "DeathProtectionEffect" are reused for the Blub groups, so
        // both creatures' groups share translated titles. Their entries use distinct keys (the
        // Blub ones are prefixed "blub") to get separate labels and tooltips.
        SubCategoryBuilder catBurgerDeathProtection = subCategory(entryBuilder, "DeathProtectionEffect",
                booleanEntry(entryBuilder, "deathProtectionEnabled", CatBurgerServerConfig.DEATH_PROTECTION_ENABLED),
                booleanEntry(entryBuilder, "useHealthPercentage", CatBurgerServerConfig.USE_HEALTH_PERCENTAGE),
                doubleEntry(entryBuilder, "restoreHealthPercentage", CatBurgerServerConfig.RESTORE_HEALTH_PERCENTAGE, 0.0, 100.0),
                intEntry(entryBuilder, "restoreHealth", CatBurgerServerConfig.RESTORE_HEALTH, 0, Integer.MAX_VALUE),
                intEntry(entryBuilder, "restoreFoodLevel", CatBurgerServerConfig.RESTORE_FOOD_LEVEL, 0, Integer.MAX_VALUE),
                intEntry(entryBuilder, "restoreSaturation", CatBurgerServerConfig.RESTORE_SATURATION, 0, Integer.MAX_VALUE));
        // The per-creature groups are collapsed, like every group made by subCategory, and nested
        // under Followers further down.
        SubCategoryBuilder catBurger = subCategory(entryBuilder, "CatBurger",
                catBurgerTickEffects.build(), catBurgerDeathProtection.build());

        // 胶囊里的安琪：周期效果与死亡保护（含半径效果）
        SubCategoryBuilder blubTickEffects = subCategory(entryBuilder, "TickEffects",
                intEntry(entryBuilder, "tickEffectInterval", CatBurgerServerConfig.BLUB_TICK_EFFECT_INTERVAL, 0, Integer.MAX_VALUE),
                stringListEntry(entryBuilder, "effects", CatBurgerServerConfig.BLUB_TICK_EFFECTS));
        // This group reuses the key "effects" from the tick-effect list. Both lists therefore
        // share one label, tooltip and cell error key.
        SubCategoryBuilder blubRadiusEffects = subCategory(entryBuilder, "RadiusEffects",
                doubleEntry(entryBuilder, "radius", CatBurgerServerConfig.BLUB_RADIUS, 0.0, 64.0),
                booleanEntry(entryBuilder, "affectSelf", CatBurgerServerConfig.BLUB_RADIUS_AFFECT_SELF),
                booleanEntry(entryBuilder, "affectPlayers", CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PLAYERS),
                booleanEntry(entryBuilder, "affectPets", CatBurgerServerConfig.BLUB_RADIUS_AFFECT_PETS),
                booleanEntry(entryBuilder, "affectOtherMobs", CatBurgerServerConfig.BLUB_RADIUS_AFFECT_OTHER_MOBS),
                stringListEntry(entryBuilder, "effects", CatBurgerServerConfig.BLUB_RADIUS_EFFECTS));
        // The radius-effect group is added as the last item inside Blub's death protection group
        // rather than at the Blub level.
        SubCategoryBuilder blubDeathProtection = subCategory(entryBuilder, "DeathProtectionEffect",
                booleanEntry(entryBuilder, "blubDeathProtectionEnabled", CatBurgerServerConfig.BLUB_DEATH_PROTECTION_ENABLED),
                booleanEntry(entryBuilder, "blubUseHealthPercentage", CatBurgerServerConfig.BLUB_USE_HEALTH_PERCENTAGE),
                doubleEntry(entryBuilder, "blubRestoreHealthPercentage", CatBurgerServerConfig.BLUB_RESTORE_HEALTH_PERCENTAGE, 0.0, 100.0),
                intEntry(entryBuilder, "blubRestoreHealth", CatBurgerServerConfig.BLUB_RESTORE_HEALTH, 0, Integer.MAX_VALUE),
                blubRadiusEffects.build());
        // Blub holds its tick-effect group first, then death protection, matching the CatBurger
        // group's order.
        SubCategoryBuilder blub = subCategory(entryBuilder, "Blub",
                blubTickEffects.build(), blubDeathProtection.build());

        // Followers is the last item of the server category and is built only after both creature
        // groups are complete.
        category.addEntry(subCategory(entryBuilder, "Followers",
                catBurger.build(),
                blub.build()
        ).build());
    }

    /**
     * 构建默认折叠的子分类，并依次加入各项。
     */
    private static SubCategoryBuilder subCategory(ConfigEntryBuilder entryBuilder, String key, AbstractConfigListEntry<?>... entries) {
        // Entries are added in argument order, which is the order they are displayed; with no
        // entries, an empty collapsed group is returned.
        SubCategoryBuilder group = entryBuilder.startSubCategory(groupName(key)).setExpanded(false);
        for (AbstractConfigListEntry<?> entry : entries) {
            group.add(entry);
        }
        return group;
    }

    /**
     * 分组名。
     */
    private static Component groupName(String key) {
        // The key is appended unchanged, e.g. "CatBurger" gives
        // "catburger.configuration.CatBurger"; entryName builds keys the same way.
        return Component.translatable(KEY_PREFIX + key);
    }

    /**
     * 配置项名。
     */
    private static Component entryName(String key) {
        return Component.translatable(KEY_PREFIX + key);
    }

    /**
     * 配置项悬停说明。
     */
    private static Component[] entryTooltip(String key) {
        // The tooltip key extends the entry key, e.g. "minSpacing" gives
        // "catburger.configuration.minSpacing.tooltip", as a one-line tooltip array.
        return new Component[]{Component.translatable(KEY_PREFIX + key + ".tooltip")};
    }

    /**
     * The toggle starts at the current value and resets to the spec default. On save it writes
     * through value.set; the boolean, int and double helpers all follow this pattern.
     */
    private static AbstractConfigListEntry<?> booleanEntry(ConfigEntryBuilder entryBuilder, String key, ModConfigSpec.BooleanValue value) {
        return entryBuilder.startBooleanToggle(entryName(key), value.get())
                .setDefaultValue(value.getDefault())
                .setTooltip(entryTooltip(key))
                .setSaveConsumer(value::set)
                .build();
    }

    /**
     * The given min and max bound the Cloth field; callers here pass 0 to Integer.MAX_VALUE, so
     * only negative numbers are rejected by the field.
     */
    private static AbstractConfigListEntry<?> intEntry(ConfigEntryBuilder entryBuilder, String key, ModConfigSpec.IntValue value, int min, int max) {
        return entryBuilder.startIntField(entryName(key), value.get())
                .setDefaultValue(value.getDefault())
                .setMin(min)
                .setMax(max)
                .setTooltip(entryTooltip(key))
                .setSaveConsumer(value::set)
                .build();
    }

    /**
     * The bounds come from each call site, e.g. renderScale uses 0.1 to 2.0 and the offsets -5.0
     * to 5.0.
     */
    private static AbstractConfigListEntry<?> doubleEntry(ConfigEntryBuilder entryBuilder, String key, ModConfigSpec.DoubleValue value, double min, double max) {
        return entryBuilder.startDoubleField(entryName(key), value.get())
                .setDefaultValue(value.getDefault())
                .setMin(min)
                .setMax(max)
                .setTooltip(entryTooltip(key))
                .setSaveConsumer(value::set)
                .build();
    }

    /**
     * 字符串列表项（每项为一条效果规则）。{@link ConfiguredEffect#parse} 解析失败的项显示错误提示。
     */
    private static AbstractConfigListEntry<?> stringListEntry(ConfigEntryBuilder entryBuilder, String key, ModConfigSpec.ConfigValue<List<? extends String>> value) {
        // value.get() is a List of "? extends String", so it is copied into a new ArrayList of
        // String to match the list type startStrList takes. The default list is copied the same
        // way.
        return entryBuilder.startStrList(entryName(key), new ArrayList<>(value.get()))
                .setDefaultValue(new ArrayList<>(value.getDefault()))
                .setCellErrorSupplier(cellValue -> ConfiguredEffect.parse(cellValue).isEmpty()
                        ? Optional.of(Component.translatable(KEY_PREFIX + key + ".cellError")) : Optional.empty())
                .setTooltip(entryTooltip(key))
                .setSaveConsumer(value::set)
                .build();
    }

}
