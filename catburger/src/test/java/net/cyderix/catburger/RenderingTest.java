/*
 * Checks where the client draws worn followers by reading back the item draws recorded during real
 * level frames. Each test builds players in the client level with followers in curios charm slots
 * or the head slot, writes their FollowerRenderData through set, renders with frame, and turns
 * each recorded pose into a world position with at or a direction with facing. The host, client
 * and world are booted once and shared by every test. Each test therefore discards its wearers and
 * puts back any model, camera, config, screen or view box it changed. Each wearer stands at its
 * own coordinates and gets a UUID derived from them.
 */
package net.cyderix.catburger;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import java.nio.file.Path;
import java.util.*;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.init.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.entity.ItemRenderer.Draw;
import net.minecraft.client.resources.model.*;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInHost;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import top.theillusivec4.curios.api.CuriosApi;

/** Worn followers drawn by the client's frames, read back from the recorded draws. */
class RenderingTest {
    /**
     * Booted once in boot; every test uses it to advance server ticks.
     */
    static StandInHost host;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        // Client distribution with the curios mod loaded, running in target/run-rendering, with
        // log lines discarded.
        host = StandInHost.boot(Dist.CLIENT, Path.of("target", "run-rendering").toAbsolutePath(), line -> { }, "curios");
        // A world is started only when none is running yet; wearer, frame and mc.level all need
        // one.
        if (host.server() == null) host.startWorld("rendering");
        mc = Minecraft.getInstance();
    }

    /** Sets the render data: no float, gaze or deduplication, one block before the eyes, unless kv says otherwise. */
    static FollowerRenderData set(Player w, Object... kv) {
        CompoundTag tag = new CompoundTag();
        // Defaults come first and kv is appended, so a key given in kv is written later and
        // overwrites its default in the tag. For example, set(w, "leftRightOffset", 0.5) stores 0
        // and then 0.5. kv must alternate String keys and values and have even length.
        List<Object> all = new ArrayList<>(List.of("floatDistance", 0, "frontBackOffset", 1, "leftRightOffset", 0, "verticalOffset", 0,
                "gazeAtViewTarget", false, "deduplicateMode", "off", "orientationFollowSpeed", 1));
        all.addAll(List.of(kv));
        for (int i = 0; i < all.size(); i += 2) {
            String k = (String) all.get(i);
            // Strings and Booleans keep their type; any other value must be a Number and is stored
            // as a double, so an int 1 becomes 1.0.
            if (all.get(i + 1) instanceof String v) tag.putString(k, v);
            else if (all.get(i + 1) instanceof Boolean v) tag.putBoolean(k, v);
            else tag.putDouble(k, ((Number) all.get(i + 1)).doubleValue());
        }
        // The decoded object is both attached and returned, so callers can read limits such as
        // getMinSpacing from it.
        FollowerRenderData p = FollowerRenderData.CODEC.decode(tag);
        w.setData(CatBurgerAttachmentTypes.FOLLOWER_RENDER, p);
        return p;
    }

    /** A player in the client's level, wearing these in its curios "charm" slots. */
    static Player wearer(double x, double z, float yaw, ItemStack... charms) {
        Player w = new Player(mc.level);
        // The UUID is taken from the position so wearers differ: (4, 0) gives 400, (0, 4) gives 4,
        // (-8, 5) gives -795.
        w.setUUID(new UUID(6, (long) (x * 100 + z)));
        w.moveTo(x, 0, z, yaw, 0);
        var inv = CuriosApi.getCuriosInventory(w).orElseThrow();
        // One new charm slot per stack, so stack i lands in slot index i, which the hidden-slot
        // check relies on.
        inv.growSlotType("charm", charms.length);
        for (int i = 0; i < charms.length; i++) inv.setEquippedCurio("charm", i, charms[i]);
        // Added to the client level so the level renderer draws the wearer and its followers.
        mc.level.addFreshEntity(w);
        return w;
    }

    static ItemStack stack(boolean cat) {
        // A fresh stack per call; draws are matched by identity, so two stacks of the same item
        // are still told apart.
        return new ItemStack(cat ? CatBurgerItems.CAT_BURGER.get() : CatBurgerItems.BLUB.get());
    }

    static List<Draw> frame() {
        List<Draw> all = mc.getItemRenderer().draws;
        // The current end of the shared draw list is remembered so that only the draws of this one
        // renderLevel call, at partial tick 1.0, are returned; the copy is unaffected by later
        // frames.
        int from = all.size();
        mc.gameRenderer.renderLevel(1.0F);
        return new ArrayList<>(all.subList(from, all.size()));
    }

    static Draw find(List<Draw> draws, ItemStack s) {
        // Matches by reference, not by item, and gives null when the stack was not drawn, which at
        // and facing cannot take.
        return draws.stream().filter(d -> d.stack() == s).findFirst().orElse(null);
    }

    /** Where the draw put the model-space point (mx, .5, .5) in the world (frames are camera-relative). */
    static Vector3d at(List<Draw> draws, ItemStack s, float mx) {
        // For the unit model cube, mx 0.5 is its centre; models moved one unit along x pass 1.5 to
        // reach their moved centre.
        Vector3f p = find(draws, s).pose().transformPosition(new Vector3f(mx, 0.5F, 0.5F));
        Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
        // Adding the camera position turns the camera-relative pose into world coordinates.
        return new Vector3d(p.x + cam.x, p.y + cam.y, p.z + cam.z);
    }

    static Vector3d at(List<Draw> draws, ItemStack s) {
        return at(draws, s, 0.5F);
    }

    /** The way the follower looks (the model's -z: the pose turns it by 180 - yaw). */
    static Vector3d facing(List<Draw> draws, ItemStack s) {
        // transformDirection ignores the pose's translation, and normalize removes the render
        // scale, leaving a unit direction.
        return new Vector3d(find(draws, s).pose().transformDirection(new Vector3f(0, 0, -1)).normalize());
    }

    /** The eyes plus forward/right/up offsets for a yaw (yaw 0 looks along +z, its right is -x). */
    static Vector3d eyes(Player w, double yaw, double f, double r, double u) {
        // Forward is (-sin, cos) and right is (-cos, -sin) in x and z: yaw 90 with f 1 and r 0.5
        // gives x - 1 and z - 0.5.
        double s = Math.sin(Math.toRadians(yaw)), c = Math.cos(Math.toRadians(yaw));
        return new Vector3d(w.getX() - s * f - c * r, w.getEyeY() + u, w.getZ() + c * f - s * r);
    }

    static void near(Vector3d expected, Vector3d actual) {
        // Positions must agree within 1e-4 blocks.
        assertTrue(expected.distance(actual) < 1e-4, expected + " expected, was " + actual);
    }

    /** The quad moved one unit along x. */
    static BakedQuad movedAlongX(BakedQuad q) {
        // Cloned so the source quad's vertex data stays as it was.
        int[] v = q.getVertices().clone();
        // Each vertex takes eight ints and its first is x as float bits, so only that int is
        // shifted by 1.0.
        for (int i = 0; i < v.length; i += 8) v[i] = Float.floatToRawIntBits(Float.intBitsToFloat(v[i]) + 1);
        // Tint index -1 leaves the moved quad untinted.
        return new BakedQuad(v, -1, q.getDirection());
    }

    static double azimuth(Player w, Vector3d p) {
        // Measured like yaw: a point straight along +z from the wearer gives 0, one along -x gives
        // 90.
        return Math.toDegrees(Math.atan2(w.getX() - p.x, p.z - w.getZ()));
    }

    /** Followers 1.. lie in the ring around the wearer (inside: half its width plus half the one-unit cube at render scale),
     *  all at least minSpacing apart. */
    static void assertScattered(Player w, List<Draw> d, FollowerRenderData p, ItemStack... s) {
        // Index 0 is exempt from the ring check because it sits at the eye offset, but every pair,
        // the first included, must be more than minSpacing apart in 3D.
        for (int i = 0; i < s.length; i++) {
            // Horizontal distance only; height is not part of the ring.
            double radius = Math.hypot(at(d, s[i]).x - w.getX(), at(d, s[i]).z - w.getZ());
            assertTrue(i == 0 || radius > w.getBbWidth() / 2 + p.getScale() / 2 - 1e-4 && radius < p.getMaxRadius() + 1e-4, "ring " + radius);
            for (int j = 0; j < i; j++) assertTrue(at(d, s[i]).distance(at(d, s[j])) > p.getMinSpacing() - 1e-4);
        }
    }

    @Test
    void independentModeDrawsTheFirstAtTheEyeOffsetAndScattersTheRest() {
        // Both items alternate so that both models take part in the scatter.
        ItemStack[] s = {stack(true), stack(false), stack(true), stack(false)};
        // Yaw 90 makes forward -x and right -z.
        Player w = wearer(4, 0, 90, s);
        Object[] kv = {"followSpeed", 1, "crouchOffset", -0.5, "leftRightOffset", 0.5, "verticalOffset", 0.25, "minSpacing", 0.5, "maxSpacing", 0.8, "maxRadius", 1.5};
        FollowerRenderData p = set(w, kv);
        List<Draw> d = frame();
        // The first follower sits 1 forward, 0.5 right and 0.25 up from the eyes.
        near(eyes(w, 90, 1, 0.5, 0.25), at(d, s[0]));
        assertScattered(w, d, p, s);

        FollowerRenderData wider = set(w, "leftRightOffset", 0.5, "verticalOffset", 0.25, "minSpacing", 1.0, "maxSpacing", 1.2, "maxRadius", 2.5);
        List<Draw> d2 = frame();
        assertScattered(w, d2, wider, s);
        // New spacing and radius values move the second follower, rather than leaving it where it
        // already fits.
        assertTrue(at(d, s[1]).distance(at(d2, s[1])) > 1e-3, "scattered again for new parameters");
        // Slot 3 holds s[3]; hiding it drops only that follower, and the other three still meet
        // the wider spacing.
        CuriosApi.getCuriosInventory(w).orElseThrow().setVisible("charm", 3, false);
        List<Draw> d3 = frame();
        assertNull(find(d3, s[3]), "a hidden curios slot is not drawn");
        assertScattered(w, d3, wider, s[0], s[1], s[2]);

        set(w, kv);
        w.setShiftKeyDown(true);
        host.runTicks(1);
        // After a tick with shift held, crouchOffset -0.5 lowers the first follower from 0.25 to
        // -0.25 above the eyes.
        near(eyes(w, 90, 1, 0.5, 0.25 - 0.5), at(frame(), s[0]));
        w.setSpectator(true);
        assertTrue(frame().stream().noneMatch(x -> List.of(s).contains(x.stack())), "spectators show none");
        w.discard();
    }

    @Test
    void formationModeLeadsWithTheFirstAndTrailsTheRestAtTheSpacing() {
        ItemStack[] s = {stack(true), stack(false), stack(true)};
        // Yaw 0 makes forward +z and right -x.
        Player w = wearer(-4, 0, 0, s);
        Object[] kv = {"renderMode", "formation", "formationSpacing", 0.8, "formationMaxLagDistance", 0.5, "followSpeed", 0.5,
                "frontBackOffset", -0.4, "leftRightOffset", 0.8, "verticalOffset", 0.5, "formationGazeTarget", "front_follower"};
        set(w, kv);
        List<Draw> d = frame();
        // The leader sits 0.4 behind, 0.8 right and 0.5 above the eyes.
        near(eyes(w, 0, -0.4, 0.8, 0.5), at(d, s[0]));
        // At rest each follower trails the one ahead by formationSpacing 0.8 along -z.
        for (int i = 1; i < 3; i++) near(at(d, s[i - 1]).add(0, 0, -0.8), at(d, s[i]));
        for (int t = 0; t < 40; t++) {
            host.runTicks(1);
            // For the first ten ticks the wearer jumps 2 blocks along x per tick, faster than
            // followSpeed 0.5 lets the chain keep up.
            if (t < 10) w.setPos(w.getX() + 2, 0, w.getZ());
            d = frame();
            for (int i = 1; i < 3; i++) {
                Vector3d ahead = at(d, s[i - 1]).sub(at(d, s[i]));
                // A gap never exceeds formationSpacing plus formationMaxLagDistance, 0.8 + 0.5.
                assertTrue(ahead.length() < 0.8 + 0.5 + 1e-4, "lag bound at tick " + t);
                // With formationGazeTarget front_follower, each follower faces the one ahead of
                // it.
                assertTrue(ahead.normalize().dot(facing(d, s[i])) > 0.999, "looks at the one ahead");
            }
        }
        // After thirty still ticks the chain has settled back to the 0.8 spacing.
        for (int i = 1; i < 3; i++) assertEquals(0.8, at(d, s[i - 1]).distance(at(d, s[i])), 0.02);
        near(new Vector3d(0, 0, 1), facing(d, s[0]));

        // The last value is formationGazeTarget; with wearer_view every follower faces the head's
        // way, which for head yaw 90 is -x.
        kv[kv.length - 1] = "wearer_view";
        set(w, kv);
        w.setYHeadRot(90);
        host.runTicks(1);
        d = frame();
        for (ItemStack x : s) near(new Vector3d(-1, 0, 0), facing(d, x));
        w.discard();
    }

    @Test
    void followersFloatTrailTurnWithTheHeadAndGazeAtTheCrosshair() {
        ItemStack a = stack(true), b = stack(false), a2 = stack(true), b2 = stack(false);
        Player w = wearer(0, 4, 0, a, b), w2 = wearer(0, 8, 0, a2, b2);
        // kv[1] is the floatDistance value, kv[length - 3] the useShortestArc value and kv[length
        // - 1] the springMotionEnabled value; all three are rewritten below.
        Object[] kv = {"floatDistance", 0.4, "floatCycleDuration", 20, "independentFloat", false, "followSpeed", 0.5, "maxLagDistance", 1,
                "rotationFollowSpeed", 0.5, "useShortestArc", false, "springMotionEnabled", false};
        set(w, kv);
        set(w2, "floatDistance", 0.4, "floatCycleDuration", 20, "independentFloat", true);
        List<Double> ys = new ArrayList<>(), gaps = new ArrayList<>(), gaps2 = new ArrayList<>();
        // Twenty ticks cover one floatCycleDuration of 20.
        for (int t = 0; t < 20; t++) {
            host.runTicks(1);
            List<Draw> d = frame();
            ys.add(at(d, a).y - w.getEyeY());
            gaps.add(at(d, a).y - at(d, b).y);
            gaps2.add(at(d, a2).y - at(d, b2).y);
        }
        double lo = Collections.min(ys), hi = Collections.max(ys);
        // floatDistance 0.4 is the whole swing: the height stays within 0.2 of the eyes either way
        // and spans more than 0.39.
        assertTrue(lo > -0.2 - 1e-4 && hi < 0.2 + 1e-4 && hi - lo > 0.39, "floats over its distance: " + lo + ".." + hi);
        // independentFloat false keeps the two followers at a constant height difference.
        assertTrue(Collections.max(gaps) - Collections.min(gaps) < 1e-4, "in step");
        assertTrue(Collections.max(gaps2) - Collections.min(gaps2) > 0.05, "independent");
        w2.discard();
        // A floatDistance of 0 removes the bob, so height does not disturb the lag check.
        kv[1] = 0;
        set(w, kv);
        for (int t = 0; t < 40; t++) {
            host.runTicks(1);
            // Moving 0.3 along +x for eight ticks leaves the follower trailing on the -x side.
            if (t < 8) w.setPos(w.getX() + 0.3, 0, w.getZ());
            Vector3d lag = at(frame(), a).sub(eyes(w, 0, 1, 0, 0));
            // While moving, the lag stays within maxLagDistance 1; only the last tick checks that
            // it has closed to under 0.01.
            assertTrue(t < 8 ? lag.x < -0.1 && lag.length() <= 1 + 1e-4 : t < 39 || lag.length() < 0.01, "trails behind: " + lag);
        }

        // the orbit follows the head part of the way per tick; the long way round unless by the shortest arc; a spring overshoots
        float head = 0;
        for (int turn = 0; turn < 4; turn++) {
            // Turn 0 is plain, turn 1 plain, turn 2 by the shortest arc and turn 3 with the
            // spring.
            kv[kv.length - 3] = turn == 2;
            kv[kv.length - 1] = turn == 3;
            set(w, kv);
            host.runTicks(1);
            frame();
            double from = head, max = -180;
            // Turns 1 and 2 add 270 degrees in three 90-degree steps and turns 0 and 3 add 90,
            // with frames but no ticks between the steps.
            for (int k = 0; k < (turn == 1 || turn == 2 ? 3 : 1); k++) {
                w.setYHeadRot(head += 90);
                frame();
            }
            for (int t = 0; t < 60; t++) {
                host.runTicks(1);
                // The follower's azimuth around the wearer relative to the head yaw before this
                // turn, wrapped into -180..180.
                double angle = Mth.wrapDegrees(azimuth(w, at(frame(), a)) - from);
                // On the first tick the orbit has moved only part of the way. Turn 0 lies strictly
                // between 1 and 89, and 270 the long way starts positive. By the shortest arc it
                // goes -90 and starts negative, and the spring starts positive.
                assertTrue(t > 0 || (turn == 0 ? angle > 1 && angle < 89 : turn == 2 ? angle < -1 : angle > 1), "turn " + turn + ": " + angle);
                max = Math.max(max, angle);
            }
            // Turn 0 ends at 90 with no overshoot, and the spring passes 91.
            assertTrue(turn == 0 ? Math.abs(max - 90) < 1e-3 : turn < 3 || max > 91, "turn " + turn + ": " + max);
        }

        set(w, "gazeAtViewTarget", true);
        // The hit point is 3 along +x and 2 along +z from the wearer, at eye height.
        Vector3d hit = new Vector3d(w.getX() + 3, w.getEyeY(), w.getZ() + 2);
        mc.setCameraEntity(w);
        mc.gameRenderer.detachedCamera = true;
        mc.hitResult = new BlockHitResult(new Vec3(hit.x, hit.y, hit.z), Direction.UP);
        try {
            host.runTicks(1);
            List<Draw> d = frame();
            // The follower's facing must point from it to the crosshair hit.
            assertTrue(hit.sub(at(d, a)).normalize().dot(facing(d, a)) > 0.999, "gazes at the crosshair hit");
        } finally {
            // Restored even when the assertion fails, so later tests get the usual camera and no
            // hit result.
            mc.setCameraEntity(null);
            mc.gameRenderer.detachedCamera = false;
            mc.hitResult = null;
            w.discard();
        }
    }

    @Test
    void aGapOfMoreThanFiveTicksSnapsTheTrail() {
        for (int gap = 5; gap <= 6; gap++) {
            ItemStack a = stack(true);
            // z = gap keeps the two wearers at different positions and UUIDs.
            Player w = wearer(-8, gap, 0, a);
            set(w, "followSpeed", 0.5, "maxLagDistance", 1);
            frame();
            // Ticks with no frame in between, then a single jump of 2 blocks.
            host.runTicks(gap);
            w.setPos(w.getX() + 2, 0, w.getZ());
            double lag = at(frame(), a).distance(eyes(w, 0, 1, 0, 0));
            // After 5 ticks the follower still trails; after 6 it is placed straight at its
            // target.
            assertTrue(gap == 5 ? lag > 0.1 : lag < 1e-4, "gap " + gap + ": " + lag);
            w.discard();
        }
    }

    @Test
    void deduplicateModesCollapseFollowersOfTheSameModelAndTints() {
        Item blub = CatBurgerItems.BLUB.get();
        BakedModel placeholder = mc.getItemRenderer().getModel(new ItemStack(blub), null, null, 0);
        // Every quad gets tint index 0, so the item colour decides its tint.
        List<BakedQuad> tinted = placeholder.getQuads(null, null, null).stream().map(q -> new BakedQuad(q.getVertices(), 0, q.getDirection())).toList();
        mc.getItemRenderer().setModel(blub, new SimpleBakedModel(tinted, Map.of(), placeholder.getTransforms()));
        // The tint follows the count: 0x100 for one, 0x200 for two, 0x300 for three, so e and
        // glintOnly differ from d and f.
        mc.getItemColors().register((stack, tint) -> stack.getCount() * 0x100, blub);
        ItemStack glint = stack(true), a = stack(true), c = stack(true), d = stack(false), e = stack(false), f = stack(false), glintOnly = stack(false);
        glint.enchant(Enchantments.BINDING_CURSE, 1);
        glintOnly.enchant(Enchantments.BINDING_CURSE, 1);
        e.setCount(2);
        glintOnly.setCount(3);
        List<ItemStack> worn = List.of(glint, a, c, d, e, f, glintOnly);
        Player w = wearer(8, -8, 0, worn.toArray(ItemStack[]::new));
        // Expected draws per mode are listed in wearing order. Outside off, c repeats a and f
        // repeats d. split_by_glint keeps glint beside a, prefer_no_glint drops glint in favour of
        // a, and prefer_glint drops a and c in favour of glint. glintOnly has tint 0x300, matches
        // no other stack and stays in every mode.
        Map.of("off", worn, "split_by_glint", List.of(glint, a, d, e, glintOnly), "prefer_no_glint", List.of(a, d, e, glintOnly),
                "prefer_glint", List.of(glint, d, e, glintOnly)).forEach((mode, kept) -> {
            set(w, "deduplicateMode", mode);
            assertEquals(kept, frame().stream().map(Draw::stack).filter(worn::contains).toList(), mode);
        });
        mc.getItemRenderer().setModel(blub, placeholder);
        w.discard();
    }

    @Test
    void firstPersonDrawsTheCamerasOwnFollowersOnlyWhenItShould() {
        Player me = mc.player;
        ItemStack a = stack(true);
        me.moveTo(0, 0, 0, 30, 0);
        me.setItemSlot(EquipmentSlot.HEAD, a);
        set(me);
        BufferSource buffer = mc.renderBuffers().bufferSource();
        // nothing turned off; then a detached camera, the option off, sleeping, spectating, a camera on a non-living entity
        List<Runnable> off = List.of(() -> { }, () -> mc.gameRenderer.detachedCamera = true, () -> CatBurgerClientConfig.SHOW_IN_FIRST_PERSON.set(false),
                me::startSleeping, () -> me.setSpectator(true), () -> mc.setCameraEntity(new ItemEntity(mc.level, 0, 0, 5, ItemStack.EMPTY)));
        // Each case switches one thing off; the end of the loop switches it back on before the
        // next case.
        for (int i = 0; i < off.size(); i++) {
            off.get(i).run();
            int ended = buffer.endLastBatchCount;
            List<Draw> d = frame();
            // the player is then drawn in third person, once, when the camera is detached or on another entity
            assertEquals(i == 0 || i == 1 || i == 5 ? 1 : 0, d.stream().filter(x -> x.stack() == a).count(), "case " + i);
            // Only case 0's first-person draw ends the buffer's last batch once more; the other
            // cases leave the count unchanged.
            assertEquals(i == 0 ? ended + 1 : ended, buffer.endLastBatchCount, "the last batch is ended, case " + i);
            // The first-person follower sits one block in front of the eyes at yaw 30.
            if (i == 0) near(eyes(me, 30, 1, 0, 0), at(d, a));
            mc.gameRenderer.detachedCamera = false;
            CatBurgerClientConfig.SHOW_IN_FIRST_PERSON.set(true);
            me.stopSleeping();
            me.setSpectator(false);
            mc.setCameraEntity(null);
        }
        me.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }

    @Test
    void inventoryPreviewUsesFrameTimingWithoutMotionThenFlushesAndClearsDepth() {
        Player me = mc.player;
        ItemStack a = stack(true);
        me.setItemSlot(EquipmentSlot.HEAD, a);
        set(me, "followSpeed", 0.5);
        InventoryScreen screen = new InventoryScreen(me);
        screen.init(mc, 320, 240);
        mc.setScreen(screen);
        List<String> log = new ArrayList<>();
        GuiGraphics gui = new GuiGraphics(mc, new BufferSource() {
            @Override
            public void endBatch() {
                // Logs, at each flush, how many of a's draws are pending and how many clears have
                // happened so far.
                log.add("flush " + pending.stream().filter(x -> x.stack() == a).count() + " after clears " + RenderSystem.CLEARS.size());
                super.endBatch();
            }
        });
        List<Matrix4f> poses = new ArrayList<>();
        for (int t = 0; t < 6; t++) {
            // Ticks run only for t 0 to 3; t 4 and 5 share a tick and differ only in frame time.
            host.runTicks(t < 4 ? 1 : 0);
            // The player moves every iteration, yet the preview poses for t 0 to 3 must not
            // change.
            me.setPos(me.getX() + 0.5, 0, 0);
            frame();
            int clears = RenderSystem.CLEARS.size();
            log.clear();
            // Float is switched on at t 4, so frames 4 and 5 have something that depends on the
            // partial tick.
            if (t == 4) set(me, "floatDistance", 0.4, "floatCycleDuration", 20);
            mc.setFrameTime(t == 5 ? 0.5F : 1.0F);
            screen.render(gui, 0, 0, 0.0F);
            // Exactly two flushes per render: the first carries the follower draw before any
            // clear, and the second follows one clear and carries none.
            assertEquals(List.of("flush 1 after clears " + clears, "flush 0 after clears " + (clears + 1)), log);
            // The clear in between uses 256, the OpenGL depth buffer bit.
            assertEquals(256, RenderSystem.CLEARS.get(clears));
            // The last recorded draw is the preview's follower.
            poses.add(mc.getItemRenderer().draws.get(mc.getItemRenderer().draws.size() - 1).pose());
        }
        for (int t = 1; t < 4; t++) assertTrue(poses.get(0).equals(poses.get(t), 1e-5F), "no motion in the preview");
        assertFalse(poses.get(4).equals(poses.get(5), 1e-5F), "the preview takes the frame's partial tick");
        int clears = RenderSystem.CLEARS.size();
        frame();
        // No clear comes from the level renderer once the preview is done.
        assertEquals(clears, RenderSystem.CLEARS.size(), "level frames after the preview clear nothing");
        mc.setScreen(null);
        me.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
    }

    @Test
    void previewClipMatchesTheThreeKnownPreviewBoxesOfContainerScreens() {
        List<int[]> clips = new ArrayList<>();
        GuiGraphics gui = new GuiGraphics(mc, new BufferSource()) {
            @Override
            public void enableScissor(int x1, int y1, int x2, int y2) {
                // Records each scissor rectangle so the clip can be compared.
                clips.add(new int[]{x1, y1, x2, y2});
                super.enableScissor(x1, y1, x2, y2);
            }
        };
        InventoryScreen screen = new InventoryScreen(mc.player);
        screen.init(mc, 400, 300);
        // x, y (from the GUI's corner), scale, and the clip expected around (x, y); the last case has no container screen
        int[][] cases = {{51, 75, 30, -25, -67, 24, 3}, {88, 45, 20, -15, -39, 17, 4}, {51, 60, 17, -25, -42, 27, 10}, {51, 75, 20}, {88, 45, 30}, {51, 75, 30}};
        // Cases 0 to 2 give a clip offset by (c[3], c[4]) and (c[5], c[6]) from (x, y). Cases 3
        // and 4 pair the position of one box with the scale of another and get no clip.
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            int x = screen.getGuiLeft() + c[0], y = screen.getGuiTop() + c[1];
            // Case 5 matches a box but runs with no screen open, so it gets no clip either.
            mc.setScreen(i < 5 ? screen : null);
            clips.clear();
            InventoryScreen.renderEntityInInventory(gui, x, y, c[2], new Quaternionf(), null, mc.player);
            // Only the first scissor is compared; for {51, 75, 30} the clip is (x - 25, y - 67, x
            // + 24, y + 3).
            assertArrayEquals(c.length > 3 ? new int[]{x + c[3], y + c[4], x + c[5], y + c[6]} : null, clips.isEmpty() ? null : clips.get(0), "case " + i);
            // Every scissor that was enabled has been disabled again.
            assertEquals(0, gui.scissorDepth());
        }
        mc.setScreen(null);
    }

    @Test
    void anEntityWhoseFollowersAreInViewIsNotCulled() {
        ItemStack a = stack(true);
        Player w = wearer(8, 8, 0, a);
        set(w, "frontBackOffset", 0, "leftRightOffset", 3);
        Vector3d f = at(frame(), a);
        // The culling box grows to take in the follower.
        assertTrue(w.getBoundingBoxForCulling().contains(new Vec3(f.x, f.y, f.z)));
        mc.gameRenderer.viewBox = new AABB(f.x - 0.2, f.y - 0.2, f.z - 0.2, f.x + 0.2, f.y + 0.2, f.z + 0.2);
        // The 0.4-block view box around the follower misses the body even when the body's box is
        // grown by 0.5.
        assertFalse(w.getBoundingBox().inflate(0.5).intersects(mc.gameRenderer.viewBox));
        assertNotNull(find(frame(), a), "the body is off screen, its follower is not");
        // This box spans z 13 to 14, away from both the wearer at z 8 and its follower.
        mc.gameRenderer.viewBox = new AABB(7, 0, 13, 9, 2, 14);
        assertNull(find(frame(), a), "neither is in view");
        mc.gameRenderer.viewBox = null;
        w.discard();
    }

    @Test
    void aModelWithItsFacesInPerSideListsTurnsAboutTheSameCentre() {
        Item blub = CatBurgerItems.BLUB.get();
        BakedModel placeholder = mc.getItemRenderer().getModel(new ItemStack(blub), null, null, 0);
        // The cube is moved to x 1..2, so its centre is at model x 1.5, not 0.5.
        List<BakedQuad> shifted = placeholder.getQuads(null, null, null).stream().map(RenderingTest::movedAlongX).toList();
        mc.getItemRenderer().setModel(blub, new SimpleBakedModel(shifted, Map.of(), placeholder.getTransforms()));
        ItemStack a = stack(false);
        Player w = wearer(-12, -8, 30, a);
        set(w);
        Vector3d unculled = at(frame(), a, 1.5F);
        Map<Direction, List<BakedQuad>> sides = new EnumMap<>(Direction.class);
        // One quad per direction; a later quad with the same direction would replace an earlier
        // one.
        for (BakedQuad q : shifted) sides.put(q.getDirection(), List.of(q));
        // the same faces, each in the list of the side it is culled by, as a block item's model has them
        mc.getItemRenderer().setModel(blub, new SimpleBakedModel(List.of(), sides, placeholder.getTransforms()));
        // The same faces held in per-side lists must turn about the same centre as in the general
        // list.
        near(unculled, at(frame(), a, 1.5F));
        mc.getItemRenderer().setModel(blub, placeholder);
        w.discard();
    }

    @Test
    void aResourceReloadDropsTheCachedModelCentres() {
        Item blub = CatBurgerItems.BLUB.get();
        BakedModel placeholder = mc.getItemRenderer().getModel(new ItemStack(blub), null, null, 0);
        // A mutable list, changed in place below while the model stays registered.
        List<BakedQuad> quads = new ArrayList<>(placeholder.getQuads(null, null, null));
        mc.getItemRenderer().setModel(blub, new SimpleBakedModel(quads, Map.of(), placeholder.getTransforms()));
        ItemStack a = stack(false);
        Player w = wearer(-8, -8, 0, a);
        set(w);
        Vector3d before = at(frame(), a);
        // the same model's geometry moves one unit along x, as new resources would give it
        quads.replaceAll(RenderingTest::movedAlongX);
        // Drawn before any reload, so the cached centre is still the old one.
        Vector3d stale = at(frame(), a, 1.5F);
        mc.reloadResourcePacks();
        Vector3d fresh = at(frame(), a, 1.5F);
        // turned about its new centre, the centre sits one unit (times the render scale) beside the old one
        near(before.add(0.5, 0, 0, new Vector3d()), fresh);
        assertTrue(stale.distance(fresh) > 0.5, "until the reload the old centre is used");
        mc.getItemRenderer().setModel(blub, placeholder);
        w.discard();
    }
}
