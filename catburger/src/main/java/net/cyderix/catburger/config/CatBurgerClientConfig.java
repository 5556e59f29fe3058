/*
 * Builds the client-side config spec for follower rendering by chaining calls on one shared
 * builder. Static field initializers and static blocks run in textual order, so each define lands
 * in whichever section the push and pop calls before it left open. A comment call labels the next
 * define or push. Sections nest as MultipleFollowers, holding IndependentMode and FormationMode,
 * then FirstPersonDisplay, ScaleAndOffset, FloatMotion, FollowDelay and TurningAndFacing, which
 * holds SpringMotion. SPEC is built last, after every value exists.
 */
package net.cyderix.catburger.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 貓堡模組客戶端設定
 */
public class CatBurgerClientConfig {
    /**
     * Must stay the first static member because every initializer below calls it. It carries the
     * stack of open sections from one block to the next.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** 沒有追隨者渲染資料的實體從哪裡取渲染參數 */
    public static final ModConfigSpec.EnumValue<EntityDataFallback> ENTITY_DATA_FALLBACK
            = BUILDER.comment("Where entities without follower render data take their render settings from, " +
                    "LOCAL uses the current local values and CONFIG_DEFAULT uses the config defaults regardless of local changes")
            .defineEnum("entityDataFallback", EntityDataFallback.LOCAL);

    // ---- 多個追隨者渲染模式 ----

    static {
        // Runs after entityDataFallback is defined, so that key stays at the root. Every define
        // from here until the pops in the SHOW_IN_FIRST_PERSON initializer falls under this
        // section, for example MultipleFollowers.followerRenderMode.
        BUILDER.comment("How multiple followers worn by the same wearer are arranged")
                .push("MultipleFollowers");
    }

    /** 多個追隨者的排列方式 */
    public static final ModConfigSpec.EnumValue<FollowerRenderMode> FOLLOWER_RENDER_MODE
            = BUILDER.comment("Independent scatters them loosely around the configured position, " +
                    "formation lines them up in a tail where each follows the one ahead")
            .defineEnum("followerRenderMode", FollowerRenderMode.INDEPENDENT);

    /** 多個追隨者間的重複處理方式 */
    public static final ModConfigSpec.EnumValue<DeduplicateMode> DEDUPLICATE_MODE
            = BUILDER.comment("How duplicates of the same item worn in several slots are resolved, " +
                    "split by glint keeps one of each glint state while the prefer modes keep only the stated one")
            .defineEnum("deduplicateMode", DeduplicateMode.SPLIT_BY_GLINT);

    /** 是否讓每個追隨者各自以不同的頻率與相位浮動 */
    public static final ModConfigSpec.BooleanValue INDEPENDENT_FLOAT
            = BUILDER.comment("Give each follower its own float rhythm and period instead of floating in sync")
            .define("independentFloat", true);

    /** 獨立模式設定。每個追隨者各自飄動 */
    static {
        // MultipleFollowers is not popped first, so this section nests inside it and its keys
        // resolve as MultipleFollowers.IndependentMode.minSpacing and so on. The spacing values
        // share the 0.5 to 4.0 block range, and minSpacing's default sits on its lower bound.
        BUILDER.comment("Settings for independent mode, where each follower drifts on its own")
                .push("IndependentMode");
    }

    /** 追隨者間距最小值 */
    public static final ModConfigSpec.DoubleValue MIN_SPACING
            = BUILDER.comment("Minimum blocks between followers")
            .defineInRange("minSpacing", 0.5, 0.5, 4.0);

    /** 追隨者間距最大值 */
    public static final ModConfigSpec.DoubleValue MAX_SPACING
            = BUILDER.comment("Maximum blocks between followers")
            .defineInRange("maxSpacing", 0.8, 0.5, 4.0);

    /** 追隨者離佩戴者水平距離的最大值 */
    public static final ModConfigSpec.DoubleValue MAX_RADIUS
            = BUILDER.comment("Maximum horizontal distance in blocks a follower may drift from the wearer, independent mode only")
            .defineInRange("maxRadius", 2.0, 0.5, 8.0);

    /** 隊列模式設定。追隨者排成隊列跟在玩家後面 */
    static {
        // Pops only IndependentMode, so FormationMode becomes its sibling inside
        // MultipleFollowers. The comment call sits between pop and push so that it labels the new
        // section. The SHOW_IN_FIRST_PERSON initializer then needs two pops, one for FormationMode
        // and one for MultipleFollowers, to get back to the root before it pushes
        // FirstPersonDisplay.
        BUILDER.pop()
                .comment("Settings for formation mode, where followers line up in a tail")
                .push("FormationMode");
    }

    /** 追隨者沿隊列的距離，決定追隨者之間的間距 */
    public static final ModConfigSpec.DoubleValue FORMATION_SPACING
            = BUILDER.comment("Blocks between each follower and the one ahead of it")
            .defineInRange("formationSpacing", 0.8, 0.5, 4.0);

    /** 追隨者沿隊列後方的超出距離，0.0 則緊貼間隔距離 */
    public static final ModConfigSpec.DoubleValue FORMATION_MAX_LAG_DISTANCE
            = BUILDER.comment("Extra blocks a follower may be pulled beyond the formation spacing from the one ahead of it, " +
                            "0 keeps it within the spacing; to stay out of the wearer's body it may be pushed up to about one wearer radius further")
            .defineInRange("formationMaxLagDistance", 0.5, 0.0, 5.0);

    /** 追隨者的眼睛注視的目標 */
    public static final ModConfigSpec.EnumValue<FormationGazeTarget> FORMATION_GAZE_TARGET
            = BUILDER.comment("Where each follower in the tail looks: along the wearer's view, or at the follower ahead of it")
            .defineEnum("formationGazeTarget", FormationGazeTarget.FRONT_FOLLOWER);

    // ---- 第一人稱 ----

    /** 是否在第一人稱視角中渲染佩戴者自己的追隨者 */
    public static final ModConfigSpec.BooleanValue SHOW_IN_FIRST_PERSON
            = BUILDER.pop()
            .pop()
            .comment("First person display")
            .push("FirstPersonDisplay")
            .comment("Show your own followers in first person")
            .define("showInFirstPerson", true);

    // ---- 渲染偏移值 ----

    static {
        // Closes FirstPersonDisplay, which was opened inside the SHOW_IN_FIRST_PERSON initializer,
        // and opens a top-level section. Going by the value descriptions, the defaults place a
        // follower 0.4 back, 0.8 right and 0.5 above eye height. Sneaking adds -0.5, which brings
        // it to eye height.
        BUILDER.pop()
                .comment("Size and position of the follower relative to the wearer's eyes; " +
                        "offsets follow the orbit direction set by spring motion or rotation, not the follower's facing")
                .push("ScaleAndOffset");
    }

    /** 追隨者大小 */
    public static final ModConfigSpec.DoubleValue RENDER_SCALE
            = BUILDER.comment("Multiplied by the wearer's own scale")
            .defineInRange("renderScale", 0.5, 0.1, 2.0);

    /** 追隨者在眼睛前後的偏移值，向前為正 */
    public static final ModConfigSpec.DoubleValue FRONT_BACK_OFFSET
            = BUILDER.comment("Blocks to move forward along the orbit direction, negative moves backward")
            .defineInRange("frontBackOffset", -0.4, -5.0, 5.0);

    /** 追隨者在眼睛左右的偏移值，向右為正 */
    public static final ModConfigSpec.DoubleValue LEFT_RIGHT_OFFSET
            = BUILDER.comment("Blocks to move to the right of the orbit direction, negative moves left")
            .defineInRange("leftRightOffset", 0.8, -5.0, 5.0);

    /** 追隨者在眼睛上下的偏移值，向上為正 */
    public static final ModConfigSpec.DoubleValue VERTICAL_OFFSET
            = BUILDER.comment("Blocks to move up from eye height, negative moves down")
            .defineInRange("verticalOffset", 0.5, -5.0, 5.0);

    /** 蹲下時額外的垂直偏移值 */
    public static final ModConfigSpec.DoubleValue CROUCH_OFFSET
            = BUILDER.comment("Extra blocks to move up while sneaking, negative moves down")
            .defineInRange("crouchOffset", -0.5, -2.0, 2.0);

    // ---- 浮動動作 ----

    static {
        // This pop-then-push pattern works only because exactly one section is open at this point.
        // floatDistance is the full height from lowest to highest point and may be 0.
        // floatCycleDuration is in ticks, so the default of 60 is three seconds at the standard 20
        // ticks per second.
        BUILDER.pop()
                .comment("Up and down floating motion")
                .push("FloatMotion");
    }

    /** 浮動幅度 */
    public static final ModConfigSpec.DoubleValue FLOAT_DISTANCE
            = BUILDER.comment("Height in blocks between the highest and lowest point of the float")
            .defineInRange("floatDistance", 0.1, 0.0, 5.0);

    /** 浮動週期長度 */
    public static final ModConfigSpec.DoubleValue FLOAT_CYCLE_DURATION
            = BUILDER.comment("Ticks for one full float cycle")
            .defineInRange("floatCycleDuration", 60.0, 4.0, 400.0);

    // ---- 位置延遲 ----

    static {
        // followSpeed's lower bound of 0.01 keeps it above zero, and 1.0 snaps to the wearer.
        // maxLagDistance accepts 0, which its description defines as turning trailing off.
        BUILDER.pop()
                .comment("Trailing behind the wearer while moving")
                .push("FollowDelay");
    }

    /** 位置追隨速度 */
    public static final ModConfigSpec.DoubleValue FOLLOW_SPEED
            = BUILDER.comment("How quickly the follower catches up, higher values give a shorter trail, 1.0 follows instantly")
            .defineInRange("followSpeed", 0.2, 0.01, 1.0);

    /** 追隨者最大落後距離 */
    public static final ModConfigSpec.DoubleValue MAX_LAG_DISTANCE
            = BUILDER.comment("Maximum distance in blocks the follower trails behind, 0 disables trailing")
            .defineInRange("maxLagDistance", 3.0, 0.0, 5.0);

    // ---- 旋轉與朝向 ----

    static {
        // This is the last pop-then-push at the top level. The SpringMotion block below pushes
        // without popping, so this section stays open around it. rotationFollowSpeed and
        // orientationFollowSpeed share followSpeed's 0.01 to 1.0 range, with 1.0 meaning instant.
        BUILDER.pop()
                .comment("How the follower orbits and faces when the wearer turns or looks around")
                .push("TurningAndFacing");
    }

    /** 旋轉追隨速度 */
    public static final ModConfigSpec.DoubleValue ROTATION_FOLLOW_SPEED
            = BUILDER.comment("How quickly the orbit catches up with the head, higher is faster, 1.0 follows instantly")
            .defineInRange("rotationFollowSpeed", 0.2, 0.01, 1.0);

    /** 是否沿最短弧追上旋轉 */
    public static final ModConfigSpec.BooleanValue USE_SHORTEST_ARC
            = BUILDER.comment("Catch up along the shortest arc instead of following every full turn")
            .define("useShortestArc", false);

    /** 朝向插值速度 */
    public static final ModConfigSpec.DoubleValue ORIENTATION_FOLLOW_SPEED
            = BUILDER.comment("How quickly the facing catches up with its target, higher is faster, 1.0 follows instantly")
            .defineInRange("orientationFollowSpeed", 0.5, 0.01, 1.0);

    /** 是否讓玩家佩戴的追隨者注視該玩家準星命中點，非玩家佩戴者使用本地設定 */
    public static final ModConfigSpec.BooleanValue GAZE_AT_VIEW_TARGET
            = BUILDER.comment("Aim the follower worn by a player at that player's own crosshair hit point, " +
                            "using the setting they synced to the server; followers on non-player wearers use this local setting")
            .define("gazeAtViewTarget", true);

    // ---- 彈簧動作 ----

    static {
        // No pop comes before this push, so SpringMotion nests inside TurningAndFacing and its
        // keys resolve as TurningAndFacing.SpringMotion.springStiffness and so on. springDamping
        // tops out at 0.99. Read as the fraction of speed kept each tick, the default 0.7 leaves
        // 0.7 × 0.7 = 0.49 of the speed after two ticks.
        BUILDER.comment("Spring motion for orbiting, overrides rotation when enabled")
                .push("SpringMotion");
    }

    /** 是否讓追隨者以帶有彈簧與阻尼的方式朝目標位置移動 */
    public static final ModConfigSpec.BooleanValue SPRING_MOTION_ENABLED
            = BUILDER.comment("Orbit with spring motion that can overshoot and bounce back")
            .define("springMotionEnabled", false);

    /** 彈簧拉向目標的強度，越高移動越明顯 */
    public static final ModConfigSpec.DoubleValue SPRING_STIFFNESS
            = BUILDER.comment("Spring stiffness, higher is snappier")
            .defineInRange("springStiffness", 0.9, 0.1, 2.0);

    /** 彈簧每 tick 保留速度的比例，越高擺盪越久 */
    public static final ModConfigSpec.DoubleValue SPRING_DAMPING
            = BUILDER.comment("Fraction of spring speed kept each tick, lower settles faster")
            .defineInRange("springDamping", 0.7, 0.1, 0.99);

    /**
     * The two pops close SpringMotion and TurningAndFacing, which returns the builder to the root
     * before build. This must run after every define, so it stays the last static member. Adding
     * or removing a push anywhere above needs a matching change in the pops to keep this balance.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop()
            .pop()
            .build();
}
