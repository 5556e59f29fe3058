/*
 * Generates the mod's language files at data-generation time for three locales: one provider
 * instance is built per locale, and when the generator runs, addTranslations picks the single
 * method that fills that locale's table. Each locale method registers the same kinds of entries:
 * the creative tab title, item names, item tooltip fragments keyed off a per-item prefix, and
 * config screen labels. Entries go in through the base class's add and addItem, or through the
 * local helpers. addConfig and addConfigGroup put every config label under the
 * catburger.configuration. namespace, and the four enum helpers loop over each constant of a
 * config enum so every option gets a label. The only shared state is the base class's key table
 * for this instance, which rejects a key added twice within one locale.
 */
package net.cyderix.catburger.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.cyderix.catburger.config.DeduplicateMode;
import net.cyderix.catburger.config.EntityDataFallback;
import net.cyderix.catburger.config.FollowerRenderMode;
import net.cyderix.catburger.config.FormationGazeTarget;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.util.TooltipUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Extends NeoForge's LanguageProvider, whose constructor ties the output to the mod id "catburger"
 * and one locale; the base class collects the keys registered during addTranslations and writes
 * them out as that locale's language file.
 */
public class CatBurgerLanguageProvider extends LanguageProvider {
    /**
     * These three codes are the only values addTranslations recognises; a provider built with any
     * other locale string runs none of the locale methods and so registers no entries.
     */
    public static final String EN_US = "en_us";
    public static final String ZH_CN = "zh_cn";
    public static final String JA_JP = "ja_jp";

    /**
     * Read only by addTranslations to choose which locale method runs; it holds the same value
     * that was handed to the base constructor.
     */
    public final String locale;

    /**
     * Register one instance per supported locale with the data generator. A null locale gets
     * through construction, but the later switch in addTranslations throws NullPointerException,
     * as any Java switch on a null String does.
     */
    public CatBurgerLanguageProvider(PackOutput output, String locale) {
        super(output, "catburger", locale);
        this.locale = locale;
    }

    /**
     * Fills the en_us table. Its keys match the Chinese and Japanese methods entry for entry.
     * Minecraft loads en_us beneath the selected language, so a key present here but left out of
     * another locale shows this English text in that language.
     */
    public void English() {
        // 创造模式物品栏
        add("creativetab.catburger.catburger_tab", "Cat Burger");

        // 追随者配置卡
        addItem(CatBurgerItems.FOLLOWER_CONFIG_CARD, "Follower Config Card");
        // Every suffix below is appended to this prefix with no separator added, so each final key
        // is exactly the prefix string followed by the suffix; code that reads these keys has to
        // derive the prefix from the same item in the same way.
        String card = TooltipUtil.itemKeyPrefix(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
        // The "Current mode: " label and the three mode names are separate keys rather than one
        // sentence per mode, so the label text ends with its own trailing space for whatever name
        // follows it.
        add(card + "mode", "Current mode: ");
        add(card + "mode.add", "Add");
        add(card + "mode.remove", "Remove");
        add(card + "mode.wear", "Wear");
        // The HUD label also ends in ": " with nothing after it, so any text shown with it is
        // supplied separately rather than through a placeholder.
        add(card + "hud", "Follower Config Card: ");
        add(card + "effect.switch_mode", "Sneak scroll: switch mode");
        add(card + "effect.pet_sync_notice", "Pet config sync is enabled; settings on this card take priority over pet inheritance");
        // maid_compat begins with "; " (a full-width comma in Chinese, brackets in Japanese), so
        // it reads as a tail added onto the maid_death_protection sentence rather than as a
        // sentence of its own.
        add(card + "effect.maid_death_protection", "Death protection does not apply when wearing followers on other creatures");
        add(card + "effect.maid_compat", "; Touhou Little Maid has already adapted to this");
        // The prefixes carry no trailing punctuation and every action line below starts with ": ",
        // so a prefix followed by an action reads as one line, e.g. "Add mode" + ": right-click a
        // creature to write the stored settings onto it".
        add(card + "effect.prefix.add", "Add mode");
        add(card + "effect.prefix.remove", "Remove mode");
        add(card + "effect.prefix.wear", "Wear mode");
        add(card + "effect.add.write", ": right-click a creature to write the stored settings onto it");
        add(card + "effect.add.copy", ": sneak right-click to copy your own settings into the card");
        add(card + "effect.remove.clear", ": right-click a creature to clear its settings");
        add(card + "effect.remove.reset", ": sneak right-click to clear the settings stored in the card");
        add(card + "effect.wear.put", ": hold a follower in the off hand and right-click to put it on the creature");
        add(card + "effect.wear.take", ": sneak right-click to take the follower off the creature");
        // Outcome messages for each mode: success texts (applied, removed, copied, cleared) and
        // failure texts (copy_missing, empty, reject.player, reject.owned). None of them takes a
        // placeholder.
        add(card + "applied", "Applied the settings to the target");
        add(card + "removed", "Cleared the settings of the target");
        add(card + "copied", "Copied your render settings into the card");
        add(card + "cleared", "Cleared the settings stored in the card");
        add(card + "copy_missing", "You have no render settings to copy yet");
        add(card + "empty", "The card has no settings stored");
        add(card + "reject.player", "Cannot be used on players");
        add(card + "reject.owned", "This creature belongs to someone else");
        // Outcome messages for wear mode use their own wear. sub-prefix, so wear.empty and the
        // plain empty key above are two distinct entries in the table.
        add(card + "wear.applied", "Put the follower on the target");
        add(card + "wear.removed", "Took the follower off the target");
        add(card + "wear.not_follower", "Hold a follower in the off hand first");
        add(card + "wear.empty", "The target is not wearing a follower");
        add(card + "wear.locked", "Binding curse or similar effects keep the target's head slot locked");

        // 猫猫汉堡（CatBurger）
        addItem(CatBurgerItems.CAT_BURGER, "Cat Burger");
        // Written as literal keys rather than from an item prefix, so one pair serves every item.
        // shift_hint's single %s receives the key-name text, and hint.shift stays "Shift" in all
        // three locales because it names a keyboard key.
        add("item.catburger.tooltip.shift_hint", "Hold [%s] for details");
        add("item.catburger.tooltip.hint.shift", "Shift");
        // This prefix comes from the CatBurger item, so keys built from it cannot collide with the
        // card's keys above even where the suffixes match.
        String catBurger = TooltipUtil.itemKeyPrefix(CatBurgerItems.CAT_BURGER.get());
        // The flavor text is a plain string with no placeholder.
        add(catBurger + "flavor_text", "Meow!");
        // 格式化参数编号：
        //   %1$s = 间隔时间（秒）
        //   %2$s = 恢复量
        //   %3$s = 恢复上限
        // 每刻恢复没有时间参数，依次为恢复量、恢复上限
        add(catBurger + "effect.food_level_restoration", "While worn, restores %2$s food level every %1$s seconds, up to %3$s");
        // The positional entry above keeps its arguments in interval, amount, limit order, so (5,
        // 1, 20) renders "While worn, restores 1 food level every 5 seconds, up to 20". This
        // every-tick form uses plain sequential %s, so (1, 20) renders "...restores 1 food level
        // every tick, up to 20".
        add(catBurger + "effect.food_level_restoration.every_tick", "While worn, restores %s food level every tick, up to %s");
        // %% renders as a single percent sign, so an argument of 50 produces "...restores health
        // to 50% of max health". The fixed-value line below takes the health amount itself.
        add(catBurger + "effect.death_protection.restore_health_percentage", "On fatal damage, triggers death protection and restores health to %s%% of max health");
        add(catBurger + "effect.death_protection.restore_health", "On fatal damage, triggers death protection and restores health to %s");
        // Starts with ", " and takes food level and then saturation, so it reads as a continuation
        // after one of the two restore_health lines, e.g. (20, 5) gives ", food level to 20 and
        // saturation to 5".
        add(catBurger + "effect.death_protection.restore_food_level", ", food level to %s and saturation to %s");
        // The cooldown is shown in seconds, while the cooldownDuration option below is described
        // in ticks; at the game's 20 ticks per second, a 200-tick cooldown corresponds to 10
        // seconds.
        add(catBurger + "effect.death_protection.cooldown", "Death protection cooldown: %s seconds");
        add(catBurger + "effect.death_protection.wake_up", "Waking up from sleep resets the death protection cooldown");

        // 果冻兔兔（Blub）
        addItem(CatBurgerItems.BLUB, "Jelly Bunny");
        // The Jelly Bunny gets its own prefix, so its death-protection lines can reuse the
        // CatBurger wording and suffixes without colliding in the key table.
        String blub = TooltipUtil.itemKeyPrefix(CatBurgerItems.BLUB.get());
        add(blub + "flavor_text", "Blub!");
        // 格式化参数编号：
        //   %1$s = 施加间隔（秒）
        //   %2$s = 效果名称
        //   %3$s = 效果持续（秒）
        // 每刻版本没有间隔参数：%1$s = 效果名称，%2$s = 效果持续（秒）
        add(blub + "effect.tick_effects.entry", "While worn, grants %2$s (%3$s seconds) every %1$s seconds");
        // With the renumbered placeholders, ("Speed", 10) renders "While worn, grants Speed (10
        // seconds) every tick", while the interval entry above with (2, "Speed", 10) renders
        // "...grants Speed (10 seconds) every 2 seconds".
        add(blub + "effect.tick_effects.entry.every_tick", "While worn, grants %1$s (%2$s seconds) every tick");
        add(blub + "effect.death_protection.restore_health_percentage", "On fatal damage, triggers death protection and restores health to %s%% of max health");
        add(blub + "effect.death_protection.restore_health", "On fatal damage, triggers death protection and restores health to %s");
        // All three scope variants take the radius as %1$s and end with the effect list. scope_all
        // takes (radius, effects), scope_excluded takes (radius, excluded targets, effects), and
        // scope takes (radius, targets, effects).
        add(blub + "effect.death_protection.radius_effects.scope_all", ", applies %2$s to mobs within %1$s blocks");
        add(blub + "effect.death_protection.radius_effects.scope_excluded", ", applies %3$s to mobs within %1$s blocks except %2$s");
        // Example: (5, "players", "Slowness (3 seconds)") renders ", applies Slowness (3 seconds)
        // to players within 5 blocks". The leading comma makes it follow a restore_health line.
        add(blub + "effect.death_protection.radius_effects.scope", ", applies %3$s to %2$s within %1$s blocks");
        // Formats a single effect as its name and duration in seconds, e.g. ("Regeneration", 5)
        // gives "Regeneration (5 seconds)".
        add(blub + "effect.death_protection.radius_effects.item", "%1$s (%2$s seconds)");
        // The joining text for lists of effects or targets, with a trailing space in English;
        // Chinese and Japanese use "、" with no space.
        add(blub + "effect.list_separator", ", ");
        // Target words for the %2$s slot of scope and scope_excluded, e.g. "yourself" and
        // "players" joined by the separator give "yourself, players".
        add(blub + "effect.target.self", "yourself");
        add(blub + "effect.target.players", "players");
        add(blub + "effect.target.pets", "tamed pets");
        add(blub + "effect.death_protection.cooldown", "Death protection cooldown: %s seconds");
        add(blub + "effect.death_protection.wake_up", "Waking up from sleep resets the death protection cooldown");

        // 配置界面
        addConfig("title", "Cat Burger Configuration");
        // These pass through addConfig, so they become catburger.configuration.section.client and
        // catburger.configuration.section.server, distinct from the section.catburger.*.toml keys
        // at the end of this method.
        addConfig("section.client", "Client");
        addConfig("section.server", "World");
        // Status messages are added with no tooltip, so only the name key is written for each.
        addConfig("client_config_not_loaded", "Client settings are not loaded");
        addConfig("server_config_not_loaded", "Can only be edited after loading a world");
        addConfig("server_config_while_online", "Decided by the server, cannot be changed while online");
        addConfig("server_config_while_lan", "Cannot be edited while the world is open to LAN");
        // The three-argument form writes the long third text under
        // catburger.configuration.petConfigSyncEnabled.tooltip next to the name key.
        addConfig("petConfigSyncEnabled", "Pet Config Sync", "When enabled, the render settings of a player are copied to their pets; the server walks every level and entity on every config change, which can lag with many players and mobs, enable with care");
        addConfig("mobActiveWearEnabled", "Enable Mob Active Wearing", "Allow mobs to actively wear followers");
        // addConfigGroup writes three keys here: catburger.configuration.DeathProtectionCooldown,
        // its .tooltip, and DeathProtectionCooldown.button with the same name and no tooltip. Keys
        // keep their case, so group keys are capitalised while option keys stay camelCase.
        addConfigGroup("DeathProtectionCooldown", "Death Protection Cooldown", "Death protection cooldown, applies to every follower");
        addConfig("cooldownDuration", "Cooldown Duration", "Ticks before death protection can trigger again, 0 disables the cooldown");
        addConfig("resetCooldownOnWakeUp", "Reset Cooldown on Wake Up", "Waking up from sleep resets the cooldown");
        addConfigGroup("Followers", "Followers", "Settings for each follower");

        // 猫猫汉堡
        addConfigGroup("CatBurger", "Cat Burger", "Follower that restores food and protects from death while worn");
        // Keys are flat and do not follow where a group sits in the config file, so this one
        // TickEffects label, like DeathProtectionEffect below, covers every group of that name.
        // Adding the same group again under Blub would register a duplicate key.
        addConfigGroup("TickEffects", "Tick Effects", "Effects that trigger repeatedly while the follower is worn");
        addConfig("foodLevelRestorationInterval", "Food Level Restoration Interval", "Ticks between restorations, 0 restores every tick");
        addConfig("foodLevelRestorationAmount", "Food Level Restoration Amount", "Amount restored each time");
        addConfig("foodLevelRestorationLimit", "Food Level Restoration Limit", "Restoration stops once it reaches this value");
        addConfigGroup("DeathProtectionEffect", "Death Protection Effect", "Death protection while a follower is worn");
        addConfig("deathProtectionEnabled", "Enable Death Protection", "Trigger when the wearer takes fatal damage");
        addConfig("useHealthPercentage", "Use Health Percentage", "Health is restored as a percentage of max health, otherwise to a fixed value");
        addConfig("restoreHealthPercentage", "Restore Health Percentage", "Health is restored to this percentage of max health");
        addConfig("restoreHealth", "Restore Health", "In fixed value mode, restored to this value");
        addConfig("restoreFoodLevel", "Restore Food Level", "Restored to this value");
        addConfig("restoreSaturation", "Restore Saturation", "Restored to this value");

        // 果冻兔兔
        addConfigGroup("Blub", "Jelly Bunny", "Follower that applies effects while worn and protects the wearer from death");
        // The Jelly Bunny options have their own blub-prefixed keys; reusing
        // deathProtectionEnabled or restoreHealth here would add the same flat key twice in one
        // locale.
        addConfig("blubDeathProtectionEnabled", "Enable Jelly Bunny Death Protection", "Trigger when the wearer takes fatal damage while wearing the Jelly Bunny");
        addConfig("blubUseHealthPercentage", "Jelly Bunny Health Percentage", "Health is restored as a percentage of max health, otherwise to a fixed value");
        addConfig("blubRestoreHealthPercentage", "Jelly Bunny Restore Health Percentage", "Health is restored to this percentage of max health");
        addConfig("blubRestoreHealth", "Jelly Bunny Restore Health", "In fixed value mode, restored to this value");
        addConfig("tickEffectInterval", "Effect Refresh Interval", "Ticks between refreshes, 0 refreshes every tick; keep it well below the effect duration or the effect expires and flickers");
        // The effects key gets a tooltip; effects.cellError on the next line is a separate key
        // with no tooltip, whose text repeats the same effect|duration|amplifier format.
        addConfig("effects", "Effect List", "One entry per line, formatted as effect|duration|amplifier; amplifier 0 is level I, up to 255");
        addConfig("effects.cellError", "Invalid entry, format must be effect|duration|amplifier");
        // A group of three keys like the others; the four affect* options after it are plain
        // entries with tooltips.
        addConfigGroup("RadiusEffects", "Range Effects", "Effects applied to nearby mobs when death protection triggers");
        addConfig("radius", "Range Radius", "Radius in blocks around the wearer");
        addConfig("affectSelf", "Affect Self", "Whether the wearer itself is affected");
        addConfig("affectPlayers", "Affect Players", "Whether players are affected");
        addConfig("affectPets", "Affect Pets", "Whether tamed pets are affected, meaning any creature with an owner");
        addConfig("affectOtherMobs", "Affect Other Mobs", "Whether other mobs are affected, meaning creatures that are neither the wearer, nor players, nor tamed pets");
        addConfig("entityDataFallback", "Entity Data Fallback", "Where creatures without their own render settings take values from");
        // The two arguments map by position to LOCAL and CONFIG_DEFAULT inside the helper, so
        // swapping them swaps the labels without any compile error.
        addEntityDataFallbacks("Local Values", "Config Defaults");
        addConfigGroup("MultipleFollowers", "Multiple Followers", "How multiple followers worn by the same wearer are arranged");
        addConfig("followerRenderMode", "Render Mode", "Independent scatters them loosely around the configured position, formation lines them up in a tail where each follows the one ahead");
        // Positional as well: the first argument labels INDEPENDENT and the second labels
        // FORMATION.
        addFollowerRenderModes("Independent", "Formation");
        addConfig("deduplicateMode", "Deduplicate Rendering", "How duplicates of the same item worn in several slots are resolved, split by glint keeps one of each glint state while the prefer modes keep only the stated one");
        // The argument order must match the helper's parameters, which map to OFF, SPLIT_BY_GLINT,
        // PREFER_NO_GLINT and PREFER_GLINT in turn.
        addDeduplicateModes("Off", "Split by Glint", "Prefer No Glint", "Prefer Glint");
        addConfig("independentFloat", "Independent Float", "Give each follower its own float rhythm and period instead of floating in sync");
        addConfigGroup("IndependentMode", "Independent Mode", "Settings for independent mode, where each follower drifts on its own");
        addConfig("minSpacing", "Min Spacing", "Minimum blocks between followers");
        addConfig("maxSpacing", "Max Spacing", "Maximum blocks between followers");
        addConfig("maxRadius", "Max Radius", "Maximum horizontal distance in blocks a follower may drift from the wearer, independent mode only");
        addConfigGroup("FormationMode", "Formation Mode", "Settings for formation mode, where followers line up in a tail");
        addConfig("formationSpacing", "Formation Spacing", "Blocks between each follower and the one ahead of it");
        addConfig("formationMaxLagDistance", "Formation Max Lag Distance", "Extra blocks a follower may be pulled beyond the formation spacing from the one ahead of it, 0 keeps it within the spacing; to stay out of the wearer's body it may be pushed up to about one wearer radius further");
        addConfig("formationGazeTarget", "Formation Gaze Target", "Where each follower in the tail looks: along the wearer's view, or at the follower ahead of it");
        // WEARER_VIEW takes the first label and FRONT_FOLLOWER the second.
        addFormationGazeTargets("Wearer's View", "Follower Ahead");
        addConfigGroup("FirstPersonDisplay", "First Person Display", "First person display of your own followers");
        addConfig("showInFirstPerson", "Show in First Person", "Show your own followers in first person");

        // 缩放、位置与摆动
        addConfigGroup("ScaleAndOffset", "Scale and Offset", "Size and position of the follower relative to the wearer's eyes; offsets follow the orbit direction set by spring motion or rotation, not the follower's facing");
        // The scale and offset options are plain name-plus-tooltip entries; their group key
        // ScaleAndOffset was written by the addConfigGroup call just above.
        addConfig("renderScale", "Render Scale", "Multiplied by the wearer's own scale");
        addConfig("frontBackOffset", "Front/Back Offset", "Blocks to move forward along the orbit direction, negative moves backward");
        addConfig("leftRightOffset", "Left/Right Offset", "Blocks to move to the right of the orbit direction, negative moves left");
        addConfig("verticalOffset", "Vertical Offset", "Blocks to move up from eye height, negative moves down");
        addConfig("crouchOffset", "Crouch Offset", "Extra blocks to move up while sneaking, negative moves down");
        addConfigGroup("FloatMotion", "Float Motion", "Up and down floating motion");
        addConfig("floatDistance", "Float Distance", "Height in blocks between the highest and lowest point of the float");
        addConfig("floatCycleDuration", "Float Cycle Duration", "Ticks for one full float cycle");

        // 延迟跟随
        addConfigGroup("FollowDelay", "Follow Delay", "Trailing behind the wearer while moving");
        addConfig("followSpeed", "Follow Speed", "How quickly the follower catches up, higher values give a shorter trail, 1.0 follows instantly");
        addConfig("maxLagDistance", "Max Lag Distance", "Maximum distance in blocks the follower trails behind, 0 disables trailing");

        // 转向与朝向
        addConfigGroup("TurningAndFacing", "Turning and Facing", "How the follower orbits and faces when the wearer turns or looks around");
        addConfig("rotationFollowSpeed", "Rotation Follow Speed", "How quickly the orbit catches up with the head, higher is faster, 1.0 follows instantly");
        addConfig("useShortestArc", "Use Shortest Arc", "Catch up along the shortest arc instead of following every full turn");
        addConfig("orientationFollowSpeed", "Orientation Follow Speed", "How quickly the facing catches up with its target, higher is faster, 1.0 follows instantly");
        addConfig("gazeAtViewTarget", "Gaze at View Target", "Aim the follower worn by a player at that player's own crosshair hit point, using the setting they synced to the server; followers on non-player wearers use this local setting");

        // 弹簧运动
        addConfigGroup("SpringMotion", "Spring Motion", "Spring motion for orbiting, overrides rotation when enabled");
        addConfig("springMotionEnabled", "Enable Spring Motion", "Orbit with spring motion that can overshoot and bounce back");
        addConfig("springStiffness", "Spring Stiffness", "Spring stiffness, higher is snappier");
        addConfig("springDamping", "Spring Damping", "Fraction of spring speed kept each tick, lower settles faster");
        // Passed through addConfig, so the final keys are
        // catburger.configuration.section.catburger.client.toml and the same key plus .title. The
        // .title suffix is its own key, not a tooltip.
        addConfig("section.catburger.client.toml", "Client Settings");
        addConfig("section.catburger.client.toml.title", "Cat Burger Client Configuration");
        addConfig("section.catburger.server.toml", "Server Settings");
        addConfig("section.catburger.server.toml.title", "Cat Burger Server Configuration");
    }

    /**
     * Fills zh_cn with the same keys in the same order as English, so the three methods line up
     * when an entry is added or renamed.
     */
    public void Chinese() {
        // 创造模式物品栏
        add("creativetab.catburger.catburger_tab", "猫猫汉堡");

        // 追随者配置卡
        addItem(CatBurgerItems.FOLLOWER_CONFIG_CARD, "追随者配置卡");
        // Built the same way as in English, so the Chinese entries land on identical keys.
        String card = TooltipUtil.itemKeyPrefix(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
        add(card + "mode", "当前模式：");
        add(card + "mode.add", "添加");
        add(card + "mode.remove", "移除");
        add(card + "mode.wear", "穿戴");
        add(card + "hud", "追随者配置卡：");
        add(card + "effect.switch_mode", "潜行滚轮：切换模式");
        add(card + "effect.pet_sync_notice", "宠物配置同步已开启，配置卡的设置优先于宠物继承");
        add(card + "effect.maid_death_protection", "为其他生物穿戴追随者，死亡保护功能不生效");
        add(card + "effect.maid_compat", "，东方女仆已主动适配");
        add(card + "effect.prefix.add", "添加模式");
        add(card + "effect.prefix.remove", "移除模式");
        add(card + "effect.prefix.wear", "穿戴模式");
        add(card + "effect.add.write", "：右键生物把卡里的设置写入目标");
        add(card + "effect.add.copy", "：潜行右键把自己的设置复制进卡");
        add(card + "effect.remove.clear", "：右键生物清除目标的设置");
        add(card + "effect.remove.reset", "：潜行右键清空卡里的设置");
        add(card + "effect.wear.put", "：副手持追随者右键把追随者戴到目标头上");
        add(card + "effect.wear.take", "：潜行右键取下目标头上的追随者");
        add(card + "applied", "已把配置写入目标");
        add(card + "removed", "已清除目标的配置");
        add(card + "copied", "已把你的渲染设置复制进配置卡");
        add(card + "cleared", "已清空配置卡里的设置");
        add(card + "copy_missing", "你还没有可复制的渲染设置");
        add(card + "empty", "配置卡里没有设置");
        add(card + "reject.player", "不能对玩家使用");
        add(card + "reject.owned", "这个生物属于别人");
        add(card + "wear.applied", "已把追随者戴到目标头上");
        add(card + "wear.removed", "已取下目标头上的追随者");
        add(card + "wear.not_follower", "副手需要持有追随者");
        add(card + "wear.empty", "目标没有佩戴追随者");
        add(card + "wear.locked", "绑定诅咒等效果使目标的头盔位置无法更改");

        // 猫猫汉堡（CatBurger）
        addItem(CatBurgerItems.CAT_BURGER, "猫猫汉堡");
        add("item.catburger.tooltip.shift_hint", "按住[%s]查看详细说明");
        // Kept as "Shift" here too, because it names the keyboard key.
        add("item.catburger.tooltip.hint.shift", "Shift");
        String catBurger = TooltipUtil.itemKeyPrefix(CatBurgerItems.CAT_BURGER.get());
        add(catBurger + "flavor_text", "喵!");
        // 格式化参数编号：
        //   %1$s = 间隔时间（秒）
        //   %2$s = 恢复量
        //   %3$s = 恢复上限
        // 每刻恢复没有时间参数，依次为恢复量、恢复上限
        add(catBurger + "effect.food_level_restoration", "佩戴时每%s秒恢复%s点饥饿值，最多恢复至%s点");
        // The entry above uses plain %s rather than %1$s indices, which works because the Chinese
        // sentence names interval, amount and limit in argument order; (5, 1, 20) gives
        // 每5秒恢复1点饥饿值，最多恢复至20点. A reordered sentence would need positional indices like the English
        // one.
        add(catBurger + "effect.food_level_restoration.every_tick", "佩戴时每刻恢复%s点饥饿值，最多恢复至%s点");
        // The same %% rule applies: 50 becomes 50%.
        add(catBurger + "effect.death_protection.restore_health_percentage", "受到致命伤害时触发死亡保护，生命值恢复至最大生命值的%s%%");
        add(catBurger + "effect.death_protection.restore_health", "受到致命伤害时触发死亡保护，生命值恢复至%s点");
        add(catBurger + "effect.death_protection.restore_food_level", "，饥饿值恢复至%s点，饱和度恢复至%s点");
        add(catBurger + "effect.death_protection.cooldown", "死亡保护冷却时间：%s秒");
        add(catBurger + "effect.death_protection.wake_up", "睡醒后重置死亡保护的冷却时间");

        // 果冻兔兔（Blub）
        addItem(CatBurgerItems.BLUB, "果冻兔兔");
        String blub = TooltipUtil.itemKeyPrefix(CatBurgerItems.BLUB.get());
        add(blub + "flavor_text", "布噜~");
        // 格式化参数编号：
        //   %1$s = 施加间隔（秒）
        //   %2$s = 效果名称
        //   %3$s = 效果持续（秒）
        // 每刻版本没有间隔参数：%1$s = 效果名称，%2$s = 效果持续（秒）
        add(blub + "effect.tick_effects.entry", "佩戴时每%1$s秒获得%2$s（%3$s秒）");
        // Uses the same renumbered placeholders as the English every-tick entry, so the arguments
        // passed need not change per locale.
        add(blub + "effect.tick_effects.entry.every_tick", "佩戴时每刻获得%1$s（%2$s秒）");
        add(blub + "effect.death_protection.restore_health_percentage", "受到致命伤害时触发死亡保护，生命值恢复至最大生命值的%s%%");
        add(blub + "effect.death_protection.restore_health", "受到致命伤害时触发死亡保护，生命值恢复至%s点");
        add(blub + "effect.death_protection.radius_effects.scope_all", "，对%1$s格内的生物施加%2$s");
        // Here %2$s (the excluded targets) sits before the effects, matching the English argument
        // order even though the word order differs.
        add(blub + "effect.death_protection.radius_effects.scope_excluded", "，对%1$s格内的除%2$s外的生物施加%3$s");
        add(blub + "effect.death_protection.radius_effects.scope", "，对%1$s格内的%2$s施加%3$s");
        add(blub + "effect.death_protection.radius_effects.item", "%1$s（%2$s秒）");
        // The Chinese list joiner "、" has no trailing space, unlike the English ", ".
        add(blub + "effect.list_separator", "、");
        add(blub + "effect.target.self", "自己");
        add(blub + "effect.target.players", "玩家");
        add(blub + "effect.target.pets", "宠物");
        add(blub + "effect.death_protection.cooldown", "死亡保护冷却时间：%s秒");
        add(blub + "effect.death_protection.wake_up", "睡醒后重置死亡保护的冷却时间");

        // 配置界面
        addConfig("title", "猫猫汉堡配置");
        addConfig("section.client", "客户端");
        addConfig("section.server", "世界");
        addConfig("client_config_not_loaded", "客户端配置未加载");
        addConfig("server_config_not_loaded", "仅在加载世界后可用");
        addConfig("server_config_while_online", "由服务器决定，联机时无法更改");
        addConfig("server_config_while_lan", "开放局域网时无法编辑");
        // The tooltip goes to the .tooltip key exactly as in English.
        addConfig("petConfigSyncEnabled", "宠物配置同步", "开启后把玩家的渲染配置同步给其宠物，每次配置变化都会遍历所有维度与实体，玩家和生物多时可能卡顿，请慎重开启");
        addConfig("mobActiveWearEnabled", "启用生物主动佩戴", "允许生物主动佩戴追随者");
        addConfigGroup("DeathProtectionCooldown", "死亡保护冷却", "死亡保护冷却，对所有追随者生效");
        addConfig("cooldownDuration", "冷却时长", "死亡保护再次触发所需的刻数，0为无冷却");
        addConfig("resetCooldownOnWakeUp", "睡醒时重置冷却", "佩戴者睡醒后重置冷却");
        addConfigGroup("Followers", "追随者", "每个追随者各自的配置");

        // 猫猫汉堡
        addConfigGroup("CatBurger", "猫猫汉堡", "佩戴时恢复饥饿值并提供死亡保护的追随者");
        // Written once for zh_cn, like in English; a second TickEffects group call would be a
        // duplicate key.
        addConfigGroup("TickEffects", "Tick效果", "佩戴追随者时反复触发的效果");
        addConfig("foodLevelRestorationInterval", "饥饿值恢复间隔", "两次恢复之间的刻数，0为每刻恢复");
        addConfig("foodLevelRestorationAmount", "饥饿值恢复量", "每次恢复的数值");
        addConfig("foodLevelRestorationLimit", "饥饿值恢复上限", "达到此数值后不再恢复");
        addConfigGroup("DeathProtectionEffect", "死亡保护效果", "佩戴追随者时的死亡保护");
        addConfig("deathProtectionEnabled", "启用死亡保护", "佩戴者受到致命伤害时触发");
        addConfig("useHealthPercentage", "使用生命值百分比", "按最大生命值的百分比恢复生命值，关闭时恢复至固定数值");
        addConfig("restoreHealthPercentage", "恢复生命值百分比", "生命值恢复至最大生命值的此百分比");
        addConfig("restoreHealth", "恢复生命值", "固定数值模式下恢复至此数值");
        addConfig("restoreFoodLevel", "恢复饥饿值", "恢复至此数值");
        addConfig("restoreSaturation", "恢复饱和度", "恢复至此数值");

        // 果冻兔兔
        addConfigGroup("Blub", "果冻兔兔", "佩戴时施加效果并在死亡时保护佩戴者的追随者");
        addConfig("blubDeathProtectionEnabled", "启用果冻兔兔死亡保护", "佩戴果冻兔兔时受到致命伤害则触发");
        addConfig("blubUseHealthPercentage", "果冻兔兔生命值百分比", "按最大生命值的百分比恢复生命值，关闭时恢复至固定数值");
        addConfig("blubRestoreHealthPercentage", "果冻兔兔恢复生命值百分比", "生命值恢复至最大生命值的此百分比");
        addConfig("blubRestoreHealth", "果冻兔兔恢复生命值", "固定数值模式下恢复至此数值");
        addConfig("tickEffectInterval", "效果刷新间隔", "刷新效果的间隔刻数，0为每刻刷新；需明显短于效果时长，否则效果会在到期后重新获得而闪烁");
        addConfig("effects", "效果列表", "每行一条，格式为「效果|持续刻数|等级」，等级按原版计，0为I级，最高255级");
        addConfig("effects.cellError", "条目无效，格式应为「效果|持续刻数|等级」");
        addConfigGroup("RadiusEffects", "范围效果", "死亡保护触发时对周围生物施加的效果");
        addConfig("radius", "范围半径", "以佩戴者为中心的半径格数");
        addConfig("affectSelf", "影响自己", "佩戴者本人是否受影响");
        addConfig("affectPlayers", "影响玩家", "玩家是否受影响");
        addConfig("affectPets", "影响宠物", "已驯服的宠物（任何有主人的生物）是否受影响");
        addConfig("affectOtherMobs", "影响其他生物", "既非佩戴者本人、也非玩家与宠物的生物是否受影响");
        addConfig("entityDataFallback", "实体数据回退", "没有自身渲染设置的生物从何处取值");
        // Chinese labels for LOCAL and CONFIG_DEFAULT, in that order.
        addEntityDataFallbacks("本地配置值", "配置默认值");
        addConfigGroup("MultipleFollowers", "多件追随者", "同一佩戴者佩戴多件追随者时的排布");
        addConfig("followerRenderMode", "排布方式", "独立让各件围绕配置位置松散散开，编队让它们排成一条尾巴、每件跟随前一件");
        addFollowerRenderModes("独立", "编队");
        addConfig("deduplicateMode", "渲染去重", "同一物品戴在多个槽位时如何取舍：区分附魔光效按有无附魔光效各保留一件，优先档位只保留对应档位的一件");
        // Four labels in the helper's parameter order: OFF, SPLIT_BY_GLINT, PREFER_NO_GLINT,
        // PREFER_GLINT.
        addDeduplicateModes("关闭", "区分附魔光效", "优先无附魔光效", "优先有附魔光效");
        addConfig("independentFloat", "独立浮动", "每件追随者使用各自的浮动节奏与周期，而不是同步上下浮动");
        addConfigGroup("IndependentMode", "独立模式", "独立模式的设置，每件追随者各自漂移");
        addConfig("minSpacing", "最小间距", "追随者之间的最小间距，单位为格");
        addConfig("maxSpacing", "最大间距", "追随者之间的最大间距，单位为格");
        addConfig("maxRadius", "活动半径", "追随者与佩戴者之间的最大水平距离，单位为格，仅独立模式生效");
        addConfigGroup("FormationMode", "编队模式", "编队模式的设置，多件追随者排成一条尾巴");
        addConfig("formationSpacing", "编队间距", "每件追随者与它前面一件之间的间距，单位为格");
        addConfig("formationMaxLagDistance", "编队最大滞后距离", "每件追随者相对它前面一件最多比编队间距多拉开的格数，0为不超过编队间距；为避免穿进佩戴者身体，实际距离最多还会再多出约一个佩戴者半径");
        addConfig("formationGazeTarget", "编队注视方向", "编队中每一节看向何处：跟随佩戴者的视线，或看向它前面那一节");
        addFormationGazeTargets("跟随佩戴者视线", "看向前一节");
        addConfigGroup("FirstPersonDisplay", "第一人称显示", "自己跟随者在第一人称下的显示");
        addConfig("showInFirstPerson", "第一人称显示", "在第一人称下显示自己的跟随者");

        // 缩放、位置与摆动
        addConfigGroup("ScaleAndOffset", "缩放与偏移", "追随者相对佩戴者眼部的大小与位置；偏移沿环绕方向计算，环绕方向由弹簧运动或转向决定，与追随者自身朝向无关");
        addConfig("renderScale", "渲染缩放", "与佩戴者自身缩放相乘");
        addConfig("frontBackOffset", "前后偏移", "沿环绕方向向前偏移的格数，负值向后");
        addConfig("leftRightOffset", "左右偏移", "沿环绕方向向右偏移的格数，负值向左");
        addConfig("verticalOffset", "垂直偏移", "相对眼部高度向上偏移的格数，负值向下");
        addConfig("crouchOffset", "蹲伏偏移", "潜行时额外向上偏移的格数，负值向下");
        addConfigGroup("FloatMotion", "浮动运动", "上下浮动动画");
        addConfig("floatDistance", "浮动距离", "浮动最高点与最低点之间相差的格数");
        addConfig("floatCycleDuration", "浮动周期时长", "完成一次完整浮动所需的刻数");

        // 延迟跟随
        addConfigGroup("FollowDelay", "延迟跟随", "佩戴者移动时追随者落后跟随");
        addConfig("followSpeed", "跟随速度", "追随者追上佩戴者的速度，越大拖尾越短，1.0为瞬时跟随");
        addConfig("maxLagDistance", "最大滞后距离", "追随者最多落后的格数，0为不拖尾");

        // 转向与朝向
        addConfigGroup("TurningAndFacing", "转向与朝向", "佩戴者转头或环顾时追随者如何环绕和朝向");
        addConfig("rotationFollowSpeed", "转向跟随速度", "环绕追上头部朝向的速度，越大越快，1.0为瞬时跟随");
        addConfig("useShortestArc", "使用最短路径", "沿最短弧线追上头部朝向，不再跟随每一圈完整转身");
        addConfig("orientationFollowSpeed", "朝向跟随速度", "朝向追上目标的速度，越大越快，1.0为瞬时跟随");
        addConfig("gazeAtViewTarget", "注视视线终点", "让玩家佩戴的追随者注视该玩家自己的准心命中点，按其同步过来的设置生效；非玩家佩戴的追随者按本机设置");

        // 弹簧运动
        addConfigGroup("SpringMotion", "弹簧运动", "以弹簧运动环绕跟随，启用时覆盖转向");
        addConfig("springMotionEnabled", "启用弹簧运动", "以可能越过并回弹的弹簧运动环绕跟随");
        addConfig("springStiffness", "弹簧刚度", "弹簧刚度，越大回弹越快");
        addConfig("springDamping", "弹簧阻尼", "每刻保留的弹簧速度比例，越小越快静止");
        // The same section keys as in English; only the display text differs.
        addConfig("section.catburger.client.toml", "客户端设置");
        addConfig("section.catburger.client.toml.title", "猫猫汉堡客户端配置");
        addConfig("section.catburger.server.toml", "服务端设置");
        addConfig("section.catburger.server.toml.title", "猫猫汉堡服务端配置");
    }

    /**
     * Fills ja_jp with the same keys and order as the other two methods.
     */
    public void Japanese() {
        // クリエイティブタブ
        add("creativetab.catburger.catburger_tab", "猫バーガー");

        // フォロワー設定カード
        addItem(CatBurgerItems.FOLLOWER_CONFIG_CARD, "フォロワー設定カード");
        // The same item prefix as in the other locales, so these keys line up with them.
        String card = TooltipUtil.itemKeyPrefix(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
        add(card + "mode", "現在のモード：");
        add(card + "mode.add", "追加");
        add(card + "mode.remove", "削除");
        add(card + "mode.wear", "装着");
        add(card + "hud", "フォロワー設定カード：");
        add(card + "effect.switch_mode", "スニークスクロール：モードを切り替える");
        add(card + "effect.pet_sync_notice", "ペット設定同期が有効なため、カードの設定はペットの継承より優先される");
        add(card + "effect.maid_death_protection", "他の生物にフォロワーを装着すると死亡保護は適用されない");
        add(card + "effect.maid_compat", "（東方メイドは既に対応済み）");
        add(card + "effect.prefix.add", "追加モード");
        add(card + "effect.prefix.remove", "削除モード");
        add(card + "effect.prefix.wear", "装着モード");
        add(card + "effect.add.write", "：生物を右クリックしてカードの設定を対象に書き込む");
        add(card + "effect.add.copy", "：スニーク右クリックで自分の設定をカードにコピーする");
        add(card + "effect.remove.clear", "：生物を右クリックして対象の設定を消去する");
        add(card + "effect.remove.reset", "：スニーク右クリックでカードの設定を空にする");
        add(card + "effect.wear.put", "：オフハンドにフォロワーを持って右クリックすると対象の頭に付ける");
        add(card + "effect.wear.take", "：スニーク右クリックで対象の頭からフォロワーを外す");
        add(card + "applied", "設定を対象に書き込みました");
        add(card + "removed", "対象の設定を消去しました");
        add(card + "copied", "レンダリング設定をカードにコピーしました");
        add(card + "cleared", "カードに保存された設定を消去しました");
        add(card + "copy_missing", "コピーできるレンダリング設定がありません");
        add(card + "empty", "カードに設定が保存されていません");
        add(card + "reject.player", "プレイヤーには使用できません");
        add(card + "reject.owned", "この生物は他の人のものです");
        add(card + "wear.applied", "フォロワーを対象の頭に付けました");
        add(card + "wear.removed", "対象の頭からフォロワーを外しました");
        add(card + "wear.not_follower", "オフハンドにフォロワーを持つ必要があります");
        add(card + "wear.empty", "対象はフォロワーを装着していません");
        add(card + "wear.locked", "呪いなどの効果により対象の頭装備を変更できません");

        // 猫バーガー（CatBurger）
        addItem(CatBurgerItems.CAT_BURGER, "猫バーガー");
        add("item.catburger.tooltip.shift_hint", "[%s]を押して詳細を表示");
        add("item.catburger.tooltip.hint.shift", "Shift");
        String catBurger = TooltipUtil.itemKeyPrefix(CatBurgerItems.CAT_BURGER.get());
        add(catBurger + "flavor_text", "にゃー!");
        // 書式パラメータの番号：
        //   %1$s = 間隔時間（秒）
        //   %2$s = 回復量
        //   %3$s = 回復上限
        // 毎tick回復には時間パラメータがないため、回復量、回復上限の順になる
        add(catBurger + "effect.food_level_restoration", "装備中、%s秒ごとに満腹度を%s回復し、最大%sまで回復する");
        // The entry above uses sequential %s, which fits because the Japanese sentence also names
        // interval, amount and limit in argument order; (5, 1, 20) gives 5秒ごとに満腹度を1回復し、最大20まで回復する.
        add(catBurger + "effect.food_level_restoration.every_tick", "装備中、毎tick満腹度を%s回復し、最大%sまで回復する");
        add(catBurger + "effect.death_protection.restore_health_percentage", "致死ダメージを受けると死亡保護が発動し、体力が最大体力の%s%%まで回復");
        add(catBurger + "effect.death_protection.restore_health", "致死ダメージを受けると死亡保護が発動し、体力が%sまで回復");
        add(catBurger + "effect.death_protection.restore_food_level", "、満腹度が%s、隠し満腹度が%sまで回復");
        add(catBurger + "effect.death_protection.cooldown", "死亡保護のクールダウン：%s秒");
        add(catBurger + "effect.death_protection.wake_up", "起床すると死亡保護のクールダウンがリセットされる");

        // ジェリーバニー（Blub）
        addItem(CatBurgerItems.BLUB, "ジェリーバニー");
        String blub = TooltipUtil.itemKeyPrefix(CatBurgerItems.BLUB.get());
        add(blub + "flavor_text", "ぷるん");
        // 書式パラメータの番号：
        //   %1$s = 付与間隔（秒）
        //   %2$s = 効果名
        //   %3$s = 効果時間（秒）
        // 毎tick版には間隔パラメータがない：%1$s = 効果名、%2$s = 効果時間（秒）
        add(blub + "effect.tick_effects.entry", "装備中、%1$s秒ごとに%2$s（%3$s秒間）を付与する");
        // Positional placeholders as in English, so the effect name and duration arguments stay in
        // the same slots.
        add(blub + "effect.tick_effects.entry.every_tick", "装備中、毎tick %1$s（%2$s秒間）を付与する");
        add(blub + "effect.death_protection.restore_health_percentage", "致死ダメージを受けると死亡保護が発動し、体力が最大体力の%s%%まで回復");
        add(blub + "effect.death_protection.restore_health", "致死ダメージを受けると死亡保護が発動し、体力が%sまで回復");
        add(blub + "effect.death_protection.radius_effects.scope_all", "、%1$sブロック以内のMobに%2$sを付与する");
        // scope_excluded keeps %2$s for the excluded targets and %3$s for the effects, the same
        // mapping as in English.
        add(blub + "effect.death_protection.radius_effects.scope_excluded", "、%1$sブロック以内の%2$s以外のMobに%3$sを付与する");
        add(blub + "effect.death_protection.radius_effects.scope", "、%1$sブロック以内の%2$sに%3$sを付与する");
        add(blub + "effect.death_protection.radius_effects.item", "%1$s（%2$s秒間）");
        // Uses the same "、" joiner as Chinese.
        add(blub + "effect.list_separator", "、");
        add(blub + "effect.target.self", "自分");
        add(blub + "effect.target.players", "プレイヤー");
        add(blub + "effect.target.pets", "手懐けたペット");
        add(blub + "effect.death_protection.cooldown", "死亡保護のクールダウン：%s秒");
        add(blub + "effect.death_protection.wake_up", "起床すると死亡保護のクールダウンがリセットされる");

        // 設定画面
        addConfig("title", "猫バーガーの設定");
        addConfig("section.client", "クライアント");
        addConfig("section.server", "ワールド");
        addConfig("client_config_not_loaded", "クライアント設定が読み込まれていません");
        addConfig("server_config_not_loaded", "ワールドを読み込んだ後にのみ編集できます");
        addConfig("server_config_while_online", "サーバーが決定するため、マルチプレイ中は変更できません");
        addConfig("server_config_while_lan", "LANに公開している間は編集できません");
        addConfig("petConfigSyncEnabled", "ペット設定同期", "有効にするとプレイヤーのレンダリング設定がペットにコピーされる。設定変更のたびに全ディメンションとエンティティを走査するため、プレイヤーやMobが多いとラグの原因になる。慎重に有効化すること");
        addConfig("mobActiveWearEnabled", "Mobの自発的な装着を有効化", "Mobがフォロワーを自ら装備できるようにする");
        addConfigGroup("DeathProtectionCooldown", "死亡保護のクールダウン", "死亡保護のクールダウン、全てのフォロワーに適用");
        addConfig("cooldownDuration", "クールダウン時間", "死亡保護が再び発動するまでのtick数、0でクールダウンなし");
        addConfig("resetCooldownOnWakeUp", "起床時にクールダウンをリセット", "装備者が起床するとクールダウンがリセットされる");
        addConfigGroup("Followers", "フォロワー", "フォロワーごとの設定");

        // 猫バーガー
        addConfigGroup("CatBurger", "猫バーガー", "装備中は満腹度を回復し死亡保護を行うフォロワー");
        addConfigGroup("TickEffects", "Tick効果", "フォロワー装備中に繰り返し発動する効果");
        addConfig("foodLevelRestorationInterval", "満腹度回復の間隔", "回復の間隔となるtick数、0で毎tick回復");
        addConfig("foodLevelRestorationAmount", "満腹度回復量", "1回ごとに回復する量");
        addConfig("foodLevelRestorationLimit", "満腹度回復の上限", "この値に達すると回復しない");
        addConfigGroup("DeathProtectionEffect", "死亡保護効果", "フォロワー装備中の死亡保護");
        addConfig("deathProtectionEnabled", "死亡保護を有効化", "装備者が致死ダメージを受けると発動する");
        addConfig("useHealthPercentage", "体力割合を使用", "最大体力に対する割合で回復し、無効時は固定値まで回復");
        addConfig("restoreHealthPercentage", "回復体力の割合", "体力が最大体力のこの割合まで回復する");
        addConfig("restoreHealth", "体力を回復", "固定値モードではこの値まで回復する");
        addConfig("restoreFoodLevel", "満腹度を回復", "この値まで回復する");
        addConfig("restoreSaturation", "隠し満腹度を回復", "この値まで回復する");

        // ジェリーバニー
        addConfigGroup("Blub", "ジェリーバニー", "装備中は効果を付与し、死亡時に装備者を保護するフォロワー");
        addConfig("blubDeathProtectionEnabled", "ジェリーバニーの死亡保護を有効化", "ジェリーバニー装備中に致死ダメージを受けると発動する");
        addConfig("blubUseHealthPercentage", "ジェリーバニーの体力割合", "最大体力に対する割合で回復し、無効時は固定値まで回復");
        addConfig("blubRestoreHealthPercentage", "ジェリーバニーの回復体力割合", "体力が最大体力のこの割合まで回復する");
        addConfig("blubRestoreHealth", "ジェリーバニーの回復体力", "固定値モードではこの値まで回復する");
        addConfig("tickEffectInterval", "効果の更新間隔", "効果を更新する間隔のtick数、0で毎tick更新；効果時間より十分短くしないと効果が切れてちらつく");
        addConfig("effects", "効果リスト", "1行に1件、「効果|効果時間|レベル」の形式；レベルは0がI、最大255");
        addConfig("effects.cellError", "無効な項目です。「効果|効果時間|レベル」の形式で入力してください");
        addConfigGroup("RadiusEffects", "範囲効果", "死亡保護の発動時に周囲のMobへ付与する効果");
        addConfig("radius", "効果範囲の半径", "装備者を中心とした半径のブロック数");
        addConfig("affectSelf", "自分に影響", "装備者自身が影響を受けるかどうか");
        addConfig("affectPlayers", "プレイヤーに影響", "プレイヤーが影響を受けるかどうか");
        addConfig("affectPets", "ペットに影響", "手懐けたペット（飼い主のいるMob）が影響を受けるかどうか");
        addConfig("affectOtherMobs", "その他のMobに影響", "装備者でもプレイヤーでも手懐けたペットでもないMobが影響を受けるかどうか");
        addConfig("entityDataFallback", "エンティティデータのフォールバック", "自身のレンダリング設定を持たない生物がどこから値を取るか");
        // Labels for LOCAL and CONFIG_DEFAULT, in that order.
        addEntityDataFallbacks("ローカル値", "設定デフォルト");
        addConfigGroup("MultipleFollowers", "複数のフォロワー", "同じ装備者が複数のフォロワーを装備した時の並べ方");
        addConfig("followerRenderMode", "配置方式", "独立は設定位置の周りに緩く散らばり、編隊は尻尾のように一列に並んで前のフォロワーを追う");
        addFollowerRenderModes("独立", "編隊");
        addConfig("deduplicateMode", "描画の重複排除", "同じアイテムを複数のスロットに装備した時の扱い：オーラで区別するとオーラの有無ごとに1つずつ描画し、優先設定では指定した側だけを描画する");
        // Four labels for OFF, SPLIT_BY_GLINT, PREFER_NO_GLINT and PREFER_GLINT, in the helper's
        // order.
        addDeduplicateModes("オフ", "オーラで区別", "オーラなしを優先", "オーラありを優先");
        addConfig("independentFloat", "個別の浮遊", "フォロワーごとに浮遊のリズムと周期を変え、同期して浮遊しないようにする");
        addConfigGroup("IndependentMode", "独立モード", "独立モードの設定、各フォロワーが個別に漂う");
        addConfig("minSpacing", "最小間隔", "フォロワー同士の最小間隔、ブロック数");
        addConfig("maxSpacing", "最大間隔", "フォロワー同士の最大間隔、ブロック数");
        addConfig("maxRadius", "活動半径", "フォロワーと装着者との最大水平距離、ブロック数、独立モードのみ有効");
        addConfigGroup("FormationMode", "編隊モード", "編隊モードの設定、複数のフォロワーが尻尾のように一列に並ぶ");
        addConfig("formationSpacing", "編隊の間隔", "各フォロワーと前のフォロワーとの間隔、ブロック数");
        addConfig("formationMaxLagDistance", "編隊の最大遅延距離", "各フォロワーが前のフォロワーから編隊の間隔を超えて引き離される最大のブロック数、0で間隔を超えない；装備者の体にめり込まないよう、さらに装備者の半径ほど押し出されることがある");
        addConfig("formationGazeTarget", "編隊の注視方向", "編隊の各節がどこを見るか：装備者の視線に従う、または前の節を見る");
        addFormationGazeTargets("装備者の視線に従う", "前の節を見る");
        addConfigGroup("FirstPersonDisplay", "一人称表示", "自分のフォロワーの一人称での表示");
        addConfig("showInFirstPerson", "一人称で表示", "一人称で自分のフォロワーを表示する");

        // スケールとオフセット
        addConfigGroup("ScaleAndOffset", "スケールとオフセット", "装備者の目の位置を基準としたフォロワーの大きさと位置；オフセットはバネ運動または回転で決まる周回方向に沿い、フォロワー自身の向きとは無関係");
        addConfig("renderScale", "描画倍率", "装備者自身のスケールに乗算される");
        addConfig("frontBackOffset", "前後オフセット", "周回方向へ前に動かすブロック数、負の値で後ろ");
        addConfig("leftRightOffset", "左右オフセット", "周回方向の右に動かすブロック数、負の値で左");
        addConfig("verticalOffset", "垂直オフセット", "目の高さから上に動かすブロック数、負の値で下");
        addConfig("crouchOffset", "しゃがみ時オフセット", "スニーク中に追加で上に動かすブロック数、負の値で下");
        addConfigGroup("FloatMotion", "浮遊運動", "上下に揺れる浮遊アニメーション");
        addConfig("floatDistance", "浮遊距離", "浮遊の最高点と最低点の差のブロック数");
        addConfig("floatCycleDuration", "浮遊周期時間", "浮遊が1周するのにかかるtick数");

        // 追従遅延
        addConfigGroup("FollowDelay", "追従遅延", "装備者の移動時にフォロワーが遅れて追従する");
        addConfig("followSpeed", "追従速度", "フォロワーが追いつく速さ、大きいほど遅れが短い、1.0で即座に追従");
        addConfig("maxLagDistance", "最大遅延距離", "フォロワーが遅れる最大のブロック数、0で遅延なし");

        // 回転と向き
        addConfigGroup("TurningAndFacing", "回転と向き", "装備者が振り向いたり見回したりした時のフォロワーの周回と向き");
        addConfig("rotationFollowSpeed", "回転の追従速度", "周回が頭の向きに追いつく速さ、大きいほど速い、1.0で即座に追従");
        addConfig("useShortestArc", "最短経路を使用", "1周ごとに追従せず、最短の弧で頭の向きに追いつく");
        addConfig("orientationFollowSpeed", "向きの追従速度", "向きが目標に追いつく速さ、大きいほど速い、1.0で即座に追従");
        addConfig("gazeAtViewTarget", "視線の終点を注視", "プレイヤーが装着しているフォロワーを、そのプレイヤー自身の照準点に向けさせる（同期された設定に従う）。非プレイヤーの装着者はローカル設定に従う");

        // バネ運動
        addConfigGroup("SpringMotion", "バネ運動", "バネ運動で周回する、有効時は回転より優先");
        addConfig("springMotionEnabled", "バネ運動を有効化", "行き過ぎて跳ね返るバネ運動で周回する");
        addConfig("springStiffness", "バネの硬さ", "バネの硬さ、大きいほど素早く戻る");
        addConfig("springDamping", "バネの減衰", "毎tick保持されるバネの速度の割合、小さいほど早く静止");
        // Section keys matching the other locales.
        addConfig("section.catburger.client.toml", "クライアント設定");
        addConfig("section.catburger.client.toml.title", "猫バーガーのクライアント設定");
        addConfig("section.catburger.server.toml", "サーバー設定");
        addConfig("section.catburger.server.toml.title", "猫バーガーのサーバー設定");
    }

    /**
     * Loops over every FollowerRenderMode constant so each gets a label. The switch expression has
     * no default, so a new constant without a case here stops compilation instead of leaving its
     * label missing.
     */
    private void addFollowerRenderModes(String independent, String formation) {
        for (FollowerRenderMode mode : FollowerRenderMode.values()) {
            // The key comes from the enum's own getTranslationKey, so the label is written under
            // whatever key that method returns for each constant.
            add(mode.getTranslationKey(), switch (mode) {
                case INDEPENDENT -> independent;
                case FORMATION -> formation;
            });
        }
    }

    /**
     * Same pattern for FormationGazeTarget: exhaustive switch, one key per constant, with the
     * labels mapped by parameter position.
     */
    private void addFormationGazeTargets(String wearerView, String frontFollower) {
        for (FormationGazeTarget target : FormationGazeTarget.values()) {
            add(target.getTranslationKey(), switch (target) {
                case WEARER_VIEW -> wearerView;
                case FRONT_FOLLOWER -> frontFollower;
            });
        }
    }

    /**
     * Same pattern for EntityDataFallback; each call writes exactly two keys, one for LOCAL and
     * one for CONFIG_DEFAULT.
     */
    private void addEntityDataFallbacks(String local, String configDefault) {
        for (EntityDataFallback fallback : EntityDataFallback.values()) {
            add(fallback.getTranslationKey(), switch (fallback) {
                case LOCAL -> local;
                case CONFIG_DEFAULT -> configDefault;
            });
        }
    }

    /**
     * Same pattern over DeduplicateMode's four constants. If two constants returned the same
     * translation key, the second add would be rejected as a duplicate.
     */
    private void addDeduplicateModes(String off, String splitByGlint, String preferNoGlint, String preferGlint) {
        for (DeduplicateMode mode : DeduplicateMode.values()) {
            add(mode.getTranslationKey(), switch (mode) {
                case OFF -> off;
                case SPLIT_BY_GLINT -> splitByGlint;
                case PREFER_NO_GLINT -> preferNoGlint;
                case PREFER_GLINT -> preferGlint;
            });
        }
    }

    // 配置项：name 是配置项的显示名，tooltip 是悬浮提示（为 null 则不显示悬浮提示）
    private void addConfig(String key, String name, @Nullable String tooltip) {
        // Every config label goes under catburger.configuration.; e.g. addConfig("radius", "Range
        // Radius", tip) writes catburger.configuration.radius and
        // catburger.configuration.radius.tooltip.
        add("catburger.configuration." + key, name);
        // With a null tooltip only the name key is written, so no .tooltip key exists for that
        // entry.
        if (tooltip != null) {
            add("catburger.configuration." + key + ".tooltip", tooltip);
        }
    }

    // 配置项：name 是配置项的显示名
    private void addConfig(String key, String name) {
        // A shorthand for labels and messages without hover text; it delegates with a null
        // tooltip.
        addConfig(key, name, null);
    }

    // 配置分组：key 本身带 name 与悬浮提示 tooltip（为 null 则不显示悬浮提示），
    // 另外为 key + ".button" 添加同一个 name，不带悬浮提示
    private void addConfigGroup(String key, String name, @Nullable String tooltip) {
        // The group name and its optional tooltip go under the plain key.
        addConfig(key, name, tooltip);
        // The button key reuses the group name and never gets a tooltip, whatever tooltip was
        // passed for the group.
        addConfig(key + ".button", name);
    }

    /**
     * Called by the base class when the data provider runs. It is the only place the locale
     * methods are invoked, and exactly one runs per instance.
     */
    @Override
    protected void addTranslations() {
        // A String switch compares with equals. A locale not listed matches no branch and adds
        // nothing, and a null locale throws NullPointerException.
        switch (locale) {
            case EN_US -> {
                English();
            }
            case ZH_CN -> {
                Chinese();
            }
            case JA_JP -> {
                Japanese();
            }
        }
    }

}
