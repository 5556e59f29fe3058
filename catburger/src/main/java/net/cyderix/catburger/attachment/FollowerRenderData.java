/*
 * Holds one follower's render settings and moves them between three forms: the client config, a
 * fixed-order byte stream and an NBT tag keyed by field name. Each instance starts at the config
 * spec defaults. fromClientConfig, decode and deserialize then overwrite fields on top of those
 * defaults. The tag built by serializeToTag is the common basis for copy, equality, hashing, text
 * output and CODEC, so a field absent from serialize drops out of all of them. Values from every
 * source stay unclamped until clampToBounds pins the doubles to their config ranges.
 */
package net.cyderix.catburger.attachment;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.util.ValueIOSerializable;
import net.cyderix.catburger.config.CatBurgerClientConfig;
import net.cyderix.catburger.config.DeduplicateMode;
import net.cyderix.catburger.config.FollowerRenderMode;
import net.cyderix.catburger.config.FormationGazeTarget;

/**
 * 跟随者的可同步渲染数据。
 */
public class FollowerRenderData implements ValueIOSerializable {
    /**
     * Holds the spec defaults, not the player's current config values; fromClientConfig reads
     * those instead.
     */
    public static final FollowerRenderData CONFIG_DEFAULTS = new FollowerRenderData();
    /**
     * Binary form with no field names: encode and decode must write and read the same fields in
     * the same order, or every later field is read from the wrong bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FollowerRenderData> STREAM_CODEC = StreamCodec.of(
        (buffer, renderData) -> encode(buffer, renderData),
        FollowerRenderData::decode
    );
    /**
     * Goes through the NBT form, so it covers exactly the fields serialize writes. Keys missing
     * from the tag keep the spec defaults set by the constructor.
     */
    public static final Codec<FollowerRenderData> CODEC = CompoundTag.CODEC.xmap(
        tag -> {
            // Each decode builds a fresh instance, so decoded objects never share state with each
            // other or with CONFIG_DEFAULTS.
            FollowerRenderData renderData = new FollowerRenderData();
            // Only strings, booleans and doubles are read, so no registry lookups are needed. Read
            // problems are discarded rather than reported.
            renderData.deserialize(TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, tag));
            // Returned unclamped: a tag holding out-of-range or non-finite numbers keeps them
            // until clampToBounds is called on the result.
            return renderData;
        },
        FollowerRenderData::serializeToTag
    );

    /**
     * Fields are declared in the same order that encode writes them and decode reads them, which
     * makes a field missing from either method easy to spot: three enums, four booleans and
     * eighteen doubles, 25 in all.
     */
    private FollowerRenderMode renderMode;
    private DeduplicateMode deduplicateMode;
    private boolean independentFloat;

    private double minSpacing;
    private double maxSpacing;
    private double maxRadius;
    private double formationSpacing;
    private double formationMaxLagDistance;
    /**
     * The only enum not at the top of the list. In the byte stream it comes after
     * formationMaxLagDistance, and encode and decode must keep it at that point.
     */
    private FormationGazeTarget formationGazeTarget;

    private double scale;
    private double frontBackOffset;
    private double leftRightOffset;
    private double verticalOffset;
    private double crouchOffset;

    private double floatDistance;
    private double floatCycleDuration;

    private double followSpeed;
    private double maxLagDistance;

    /**
     * Like the other booleans, this takes one byte on the wire, while each double takes eight.
     */
    private boolean springMotionEnabled;
    private double springStiffness;
    private double springDamping;
    private double rotationFollowSpeed;
    private boolean useShortestArc;

    private double orientationFollowSpeed;

    private boolean gazeAtViewTarget;

    /**
     * Starts every field at its spec default, so decode, deserialize and fromClientConfig only
     * need to overwrite what they supply.
     */
    public FollowerRenderData() {
        // 所有字段以客户端配置的默认值初始化。
        this.renderMode = CatBurgerClientConfig.FOLLOWER_RENDER_MODE.getDefault();
        this.deduplicateMode = CatBurgerClientConfig.DEDUPLICATE_MODE.getDefault();
        this.independentFloat = CatBurgerClientConfig.INDEPENDENT_FLOAT.getDefault();
        this.minSpacing = CatBurgerClientConfig.MIN_SPACING.getDefault();
        this.maxSpacing = CatBurgerClientConfig.MAX_SPACING.getDefault();
        this.maxRadius = CatBurgerClientConfig.MAX_RADIUS.getDefault();
        this.formationSpacing = CatBurgerClientConfig.FORMATION_SPACING.getDefault();
        this.formationMaxLagDistance = CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE.getDefault();
        this.formationGazeTarget = CatBurgerClientConfig.FORMATION_GAZE_TARGET.getDefault();
        // Field and config names do not always match, as with scale and RENDER_SCALE here. The
        // constructor, fromClientConfig and clampToBounds must all pair the field with the same
        // config entry.
        this.scale = CatBurgerClientConfig.RENDER_SCALE.getDefault();
        this.frontBackOffset = CatBurgerClientConfig.FRONT_BACK_OFFSET.getDefault();
        this.leftRightOffset = CatBurgerClientConfig.LEFT_RIGHT_OFFSET.getDefault();
        this.verticalOffset = CatBurgerClientConfig.VERTICAL_OFFSET.getDefault();
        this.crouchOffset = CatBurgerClientConfig.CROUCH_OFFSET.getDefault();
        this.floatDistance = CatBurgerClientConfig.FLOAT_DISTANCE.getDefault();
        this.floatCycleDuration = CatBurgerClientConfig.FLOAT_CYCLE_DURATION.getDefault();
        this.followSpeed = CatBurgerClientConfig.FOLLOW_SPEED.getDefault();
        this.maxLagDistance = CatBurgerClientConfig.MAX_LAG_DISTANCE.getDefault();
        this.springMotionEnabled = CatBurgerClientConfig.SPRING_MOTION_ENABLED.getDefault();
        this.springStiffness = CatBurgerClientConfig.SPRING_STIFFNESS.getDefault();
        this.springDamping = CatBurgerClientConfig.SPRING_DAMPING.getDefault();
        this.rotationFollowSpeed = CatBurgerClientConfig.ROTATION_FOLLOW_SPEED.getDefault();
        this.useShortestArc = CatBurgerClientConfig.USE_SHORTEST_ARC.getDefault();
        this.orientationFollowSpeed = CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED.getDefault();
        this.gazeAtViewTarget = CatBurgerClientConfig.GAZE_AT_VIEW_TARGET.getDefault();
    }

    /**
     * Snapshot of the current client config. Values are taken as stored and not clamped; call
     * clampToBounds where the ranges must hold.
     */
    public static FollowerRenderData fromClientConfig() {
        // The defaults set by the constructor are all replaced, since the lines below assign all
        // 25 fields from the live config.
        FollowerRenderData renderData = new FollowerRenderData();
        renderData.renderMode = CatBurgerClientConfig.FOLLOWER_RENDER_MODE.get();
        renderData.deduplicateMode = CatBurgerClientConfig.DEDUPLICATE_MODE.get();
        renderData.independentFloat = CatBurgerClientConfig.INDEPENDENT_FLOAT.get();
        renderData.minSpacing = CatBurgerClientConfig.MIN_SPACING.get();
        renderData.maxSpacing = CatBurgerClientConfig.MAX_SPACING.get();
        renderData.maxRadius = CatBurgerClientConfig.MAX_RADIUS.get();
        renderData.formationSpacing = CatBurgerClientConfig.FORMATION_SPACING.get();
        renderData.formationMaxLagDistance = CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE.get();
        renderData.formationGazeTarget = CatBurgerClientConfig.FORMATION_GAZE_TARGET.get();
        renderData.scale = CatBurgerClientConfig.RENDER_SCALE.get();
        renderData.frontBackOffset = CatBurgerClientConfig.FRONT_BACK_OFFSET.get();
        renderData.leftRightOffset = CatBurgerClientConfig.LEFT_RIGHT_OFFSET.get();
        renderData.verticalOffset = CatBurgerClientConfig.VERTICAL_OFFSET.get();
        renderData.crouchOffset = CatBurgerClientConfig.CROUCH_OFFSET.get();
        renderData.floatDistance = CatBurgerClientConfig.FLOAT_DISTANCE.get();
        renderData.floatCycleDuration = CatBurgerClientConfig.FLOAT_CYCLE_DURATION.get();
        renderData.followSpeed = CatBurgerClientConfig.FOLLOW_SPEED.get();
        renderData.maxLagDistance = CatBurgerClientConfig.MAX_LAG_DISTANCE.get();
        renderData.springMotionEnabled = CatBurgerClientConfig.SPRING_MOTION_ENABLED.get();
        renderData.springStiffness = CatBurgerClientConfig.SPRING_STIFFNESS.get();
        renderData.springDamping = CatBurgerClientConfig.SPRING_DAMPING.get();
        renderData.rotationFollowSpeed = CatBurgerClientConfig.ROTATION_FOLLOW_SPEED.get();
        renderData.useShortestArc = CatBurgerClientConfig.USE_SHORTEST_ARC.get();
        renderData.orientationFollowSpeed = CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED.get();
        renderData.gazeAtViewTarget = CatBurgerClientConfig.GAZE_AT_VIEW_TARGET.get();
        // Each call reads the config again. The returned object does not follow later config
        // edits, so callers need a new snapshot after a change.
        return renderData;
    }

    /**
     * Deep copy by a round trip through NBT. A field left out of serialize is not copied and ends
     * up at its spec default in the copy.
     */
    public FollowerRenderData copy() {
        // Uses the same discarding reporter and empty registry access as CODEC. The copy is as
        // clamped or unclamped as its source.
        FollowerRenderData copiedData = new FollowerRenderData();
        copiedData.deserialize(TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, serializeToTag()));
        return copiedData;
    }

    /**
     * Equality is defined on the serialized tag, so only fields written by serialize take part. A
     * new field must also be written there to affect equals and hashCode.
     */
    public boolean matches(FollowerRenderData other) {
        // Builds two new tags per call. A null other throws NullPointerException when
        // other.serializeToTag() is called.
        return serializeToTag().equals(other.serializeToTag());
    }

    /**
     * The identity check skips building two tags when an object is compared with itself. The
     * instanceof pattern also rejects null and any other type.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        return object instanceof FollowerRenderData other && matches(other);
    }

    /**
     * Fields can still change through deserialize and clampToBounds. An instance used as a hash
     * key must not be changed while stored, or lookups will use a stale hash.
     */
    @Override
    public int hashCode() {
        // Built from the same tag as matches, which keeps it consistent with equals. Each call
        // builds a new tag.
        return serializeToTag().hashCode();
    }

    /**
     * Prints the NBT text form, so the output lists exactly the serialized keys with their stored
     * values.
     */
    @Override
    public String toString() {
        return serializeToTag().toString();
    }

    /**
     * Shared basis for copy, equality, hashing, toString and CODEC.
     */
    private CompoundTag serializeToTag() {
        // Created without registry context, which is enough because serialize writes only strings,
        // booleans and doubles.
        TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        serialize(output);
        // A new tag is built on every call. Changing it afterwards does not touch this object's
        // fields.
        return output.buildResult();
    }

    /**
     * Clamps only the double fields; enums and booleans are left as they are. Each value is
     * bounded on its own, so no ordering between fields such as minSpacing and maxSpacing is
     * enforced.
     */
    public void clampToBounds() {
        // Clamps the 18 double fields in declaration order. The four booleans and three enums have
        // no range and are not touched.
        this.minSpacing = clampToConfig(CatBurgerClientConfig.MIN_SPACING, this.minSpacing);
        this.maxSpacing = clampToConfig(CatBurgerClientConfig.MAX_SPACING, this.maxSpacing);
        this.maxRadius = clampToConfig(CatBurgerClientConfig.MAX_RADIUS, this.maxRadius);
        this.formationSpacing = clampToConfig(CatBurgerClientConfig.FORMATION_SPACING, this.formationSpacing);
        this.formationMaxLagDistance = clampToConfig(
            CatBurgerClientConfig.FORMATION_MAX_LAG_DISTANCE, this.formationMaxLagDistance);
        this.scale = clampToConfig(CatBurgerClientConfig.RENDER_SCALE, this.scale);
        this.frontBackOffset = clampToConfig(CatBurgerClientConfig.FRONT_BACK_OFFSET, this.frontBackOffset);
        this.leftRightOffset = clampToConfig(CatBurgerClientConfig.LEFT_RIGHT_OFFSET, this.leftRightOffset);
        this.verticalOffset = clampToConfig(CatBurgerClientConfig.VERTICAL_OFFSET, this.verticalOffset);
        this.crouchOffset = clampToConfig(CatBurgerClientConfig.CROUCH_OFFSET, this.crouchOffset);
        this.floatDistance = clampToConfig(CatBurgerClientConfig.FLOAT_DISTANCE, this.floatDistance);
        this.floatCycleDuration = clampToConfig(CatBurgerClientConfig.FLOAT_CYCLE_DURATION, this.floatCycleDuration);
        this.followSpeed = clampToConfig(CatBurgerClientConfig.FOLLOW_SPEED, this.followSpeed);
        this.maxLagDistance = clampToConfig(CatBurgerClientConfig.MAX_LAG_DISTANCE, this.maxLagDistance);
        // Stiffness and damping are bounded independently. springMotionEnabled keeps its value
        // even if either one lands on a bound.
        this.springStiffness = clampToConfig(CatBurgerClientConfig.SPRING_STIFFNESS, this.springStiffness);
        this.springDamping = clampToConfig(CatBurgerClientConfig.SPRING_DAMPING, this.springDamping);
        this.rotationFollowSpeed = clampToConfig(CatBurgerClientConfig.ROTATION_FOLLOW_SPEED, this.rotationFollowSpeed);
        this.orientationFollowSpeed = clampToConfig(CatBurgerClientConfig.ORIENTATION_FOLLOW_SPEED,
            this.orientationFollowSpeed);
    }

    /**
     * Non-finite input falls back to the spec default instead of being clamped, since NaN has no
     * place in a range and infinity would only pin to a bound. With a range of 0 to 2, 5.0 becomes
     * 2.0, -1.0 becomes 0.0 and NaN becomes the default.
     */
    private static double clampToConfig(ModConfigSpec.DoubleValue value, double rawValue) {
        // Double.isFinite is false for NaN and for both infinities, so all three cases return the
        // spec default.
        if (!Double.isFinite(rawValue)) {
            return value.getDefault();
        }

        // Reads the bounds declared on the spec entry itself. Changing a range in the config
        // definition changes what clampToBounds allows without editing this class.
        ModConfigSpec.Range<Double> range = value.getSpec().getRange();
        // Values inside the range pass through unchanged; with a range of 0 to 2, 1.5 stays 1.5.
        return Mth.clamp(rawValue, range.getMin(), range.getMax());
    }

    /**
     * Writes fields as they are, without clamping. Enum fields go through their own stream codecs;
     * the rest are fixed-size booleans and doubles.
     */
    private static void encode(RegistryFriendlyByteBuf buffer, FollowerRenderData renderData) {
        // With 18 doubles at eight bytes and 4 booleans at one byte, the fixed part is 148 bytes.
        // The three enum encodings add their own size on top of that.
        FollowerRenderMode.STREAM_CODEC.encode(buffer, renderData.renderMode);
        DeduplicateMode.STREAM_CODEC.encode(buffer, renderData.deduplicateMode);
        buffer.writeBoolean(renderData.independentFloat);
        buffer.writeDouble(renderData.minSpacing);
        buffer.writeDouble(renderData.maxSpacing);
        buffer.writeDouble(renderData.maxRadius);
        buffer.writeDouble(renderData.formationSpacing);
        buffer.writeDouble(renderData.formationMaxLagDistance);
        // Written midway through the stream, between formationMaxLagDistance and scale. decode
        // reads it at the same position.
        FormationGazeTarget.STREAM_CODEC.encode(buffer, renderData.formationGazeTarget);
        buffer.writeDouble(renderData.scale);
        buffer.writeDouble(renderData.frontBackOffset);
        buffer.writeDouble(renderData.leftRightOffset);
        buffer.writeDouble(renderData.verticalOffset);
        buffer.writeDouble(renderData.crouchOffset);
        buffer.writeDouble(renderData.floatDistance);
        buffer.writeDouble(renderData.floatCycleDuration);
        buffer.writeDouble(renderData.followSpeed);
        buffer.writeDouble(renderData.maxLagDistance);
        buffer.writeBoolean(renderData.springMotionEnabled);
        buffer.writeDouble(renderData.springStiffness);
        buffer.writeDouble(renderData.springDamping);
        buffer.writeDouble(renderData.rotationFollowSpeed);
        buffer.writeBoolean(renderData.useShortestArc);
        buffer.writeDouble(renderData.orientationFollowSpeed);
        // Last value written. Anything added after it must also be read after gazeAtViewTarget in
        // decode.
        buffer.writeBoolean(renderData.gazeAtViewTarget);
    }

    /**
     * Reads fields in the exact order encode writes them. Decoded numbers are not clamped here;
     * clampToBounds applies the config ranges.
     */
    private static FollowerRenderData decode(RegistryFriendlyByteBuf buffer) {
        // All 25 fields are read from the stream below, so none of this instance's defaults
        // survive into the result.
        FollowerRenderData renderData = new FollowerRenderData();
        // If the buffer holds fewer bytes than the next read needs, the read throws partway
        // through and no object is returned.
        renderData.renderMode = FollowerRenderMode.STREAM_CODEC.decode(buffer);
        renderData.deduplicateMode = DeduplicateMode.STREAM_CODEC.decode(buffer);
        renderData.independentFloat = buffer.readBoolean();
        renderData.minSpacing = buffer.readDouble();
        renderData.maxSpacing = buffer.readDouble();
        renderData.maxRadius = buffer.readDouble();
        renderData.formationSpacing = buffer.readDouble();
        renderData.formationMaxLagDistance = buffer.readDouble();
        renderData.formationGazeTarget = FormationGazeTarget.STREAM_CODEC.decode(buffer);
        renderData.scale = buffer.readDouble();
        renderData.frontBackOffset = buffer.readDouble();
        renderData.leftRightOffset = buffer.readDouble();
        renderData.verticalOffset = buffer.readDouble();
        renderData.crouchOffset = buffer.readDouble();
        renderData.floatDistance = buffer.readDouble();
        renderData.floatCycleDuration = buffer.readDouble();
        renderData.followSpeed = buffer.readDouble();
        renderData.maxLagDistance = buffer.readDouble();
        renderData.springMotionEnabled = buffer.readBoolean();
        renderData.springStiffness = buffer.readDouble();
        renderData.springDamping = buffer.readDouble();
        renderData.rotationFollowSpeed = buffer.readDouble();
        renderData.useShortestArc = buffer.readBoolean();
        renderData.orientationFollowSpeed = buffer.readDouble();
        renderData.gazeAtViewTarget = buffer.readBoolean();
        return renderData;
    }

    /**
     * Writes all 25 fields as stored. Out-of-range or non-finite doubles are saved unchanged.
     */
    @Override
    public void serialize(ValueOutput output) {
        // Key names are part of the stored format; renaming one means older tags lack it and keep
        // the default on read. Enums are stored by serialized name and resolved back through
        // byName.
        output.putString("renderMode", renderMode.getSerializedName());
        output.putString("deduplicateMode", deduplicateMode.getSerializedName());
        output.putBoolean("independentFloat", independentFloat);
        output.putDouble("minSpacing", minSpacing);
        output.putDouble("maxSpacing", maxSpacing);
        output.putDouble("maxRadius", maxRadius);
        output.putDouble("formationSpacing", formationSpacing);
        output.putDouble("formationMaxLagDistance", formationMaxLagDistance);
        // Written as a string and read back in deserialize through FormationGazeTarget.byName,
        // like the other two enums.
        output.putString("formationGazeTarget", formationGazeTarget.getSerializedName());
        output.putDouble("scale", scale);
        output.putDouble("frontBackOffset", frontBackOffset);
        output.putDouble("leftRightOffset", leftRightOffset);
        output.putDouble("verticalOffset", verticalOffset);
        output.putDouble("crouchOffset", crouchOffset);
        output.putDouble("floatDistance", floatDistance);
        output.putDouble("floatCycleDuration", floatCycleDuration);
        output.putDouble("followSpeed", followSpeed);
        output.putDouble("maxLagDistance", maxLagDistance);
        output.putBoolean("springMotionEnabled", springMotionEnabled);
        output.putDouble("springStiffness", springStiffness);
        output.putDouble("springDamping", springDamping);
        output.putDouble("rotationFollowSpeed", rotationFollowSpeed);
        output.putBoolean("useShortestArc", useShortestArc);
        output.putDouble("orientationFollowSpeed", orientationFollowSpeed);
        // Each key matches its field name. deserialize reads the same 25 keys, which is what lets
        // copy and CODEC round-trip every field.
        output.putBoolean("gazeAtViewTarget", gazeAtViewTarget);
    }

    /**
     * Reading into an existing instance merges rather than replaces. For example, a tag holding
     * only scale of 2.0 sets scale to 2.0 and leaves the other 24 fields as they were.
     */
    @Override
    public void deserialize(ValueInput input) {
        // Every key is optional: an absent key leaves the field at its current value, so a partial
        // tag only overrides what it contains. Nothing read here is clamped.
        input.getString("renderMode").ifPresent(value -> renderMode = FollowerRenderMode.byName(value));
        // Enum keys use getString with ifPresent instead of a fallback, so an absent key never
        // reaches byName. What byName returns for an unknown name depends on that enum.
        input.getString("deduplicateMode").ifPresent(value -> deduplicateMode = DeduplicateMode.byName(value));
        // getBooleanOr returns its second argument when the key is absent. Passing the current
        // value is what leaves the field unchanged.
        independentFloat = input.getBooleanOr("independentFloat", independentFloat);
        // Doubles follow the same pattern. A present key with a NaN or infinite value is stored as
        // is and only replaced when clampToBounds runs.
        minSpacing = input.getDoubleOr("minSpacing", minSpacing);
        maxSpacing = input.getDoubleOr("maxSpacing", maxSpacing);
        maxRadius = input.getDoubleOr("maxRadius", maxRadius);
        formationSpacing = input.getDoubleOr("formationSpacing", formationSpacing);
        formationMaxLagDistance = input.getDoubleOr("formationMaxLagDistance", formationMaxLagDistance);
        input.getString("formationGazeTarget").ifPresent(value -> formationGazeTarget = FormationGazeTarget.byName(value));
        scale = input.getDoubleOr("scale", scale);
        frontBackOffset = input.getDoubleOr("frontBackOffset", frontBackOffset);
        leftRightOffset = input.getDoubleOr("leftRightOffset", leftRightOffset);
        verticalOffset = input.getDoubleOr("verticalOffset", verticalOffset);
        crouchOffset = input.getDoubleOr("crouchOffset", crouchOffset);
        floatDistance = input.getDoubleOr("floatDistance", floatDistance);
        floatCycleDuration = input.getDoubleOr("floatCycleDuration", floatCycleDuration);
        followSpeed = input.getDoubleOr("followSpeed", followSpeed);
        maxLagDistance = input.getDoubleOr("maxLagDistance", maxLagDistance);
        springMotionEnabled = input.getBooleanOr("springMotionEnabled", springMotionEnabled);
        springStiffness = input.getDoubleOr("springStiffness", springStiffness);
        springDamping = input.getDoubleOr("springDamping", springDamping);
        rotationFollowSpeed = input.getDoubleOr("rotationFollowSpeed", rotationFollowSpeed);
        useShortestArc = input.getBooleanOr("useShortestArc", useShortestArc);
        orientationFollowSpeed = input.getDoubleOr("orientationFollowSpeed", orientationFollowSpeed);
        gazeAtViewTarget = input.getBooleanOr("gazeAtViewTarget", gazeAtViewTarget);
    }

    /**
     * Getters return stored values, which are within the config ranges only if clampToBounds has
     * run since the last write.
     */
    public FollowerRenderMode getRenderMode() {
        return renderMode;
    }

    public double getScale() {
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
        return crouchOffset;
    }

    public double getFloatDistance() {
        return floatDistance;
    }

    public double getFloatCycleDuration() {
        return floatCycleDuration;
    }

    public double getFollowSpeed() {
        return followSpeed;
    }

    public double getMaxLagDistance() {
        return maxLagDistance;
    }

    public boolean isSpringMotionEnabled() {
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

    /**
     * Enum and boolean getters are never affected by clampToBounds, so they return exactly what
     * was last read or decoded.
     */
    public DeduplicateMode getDeduplicateMode() {
        return deduplicateMode;
    }

    public boolean isIndependentFloat() {
        return independentFloat;
    }

    /**
     * minSpacing and maxSpacing are read separately. Neither decode, deserialize nor clampToBounds
     * keeps minSpacing at or below maxSpacing, so a caller that needs that order must check it.
     */
    public double getMinSpacing() {
        return minSpacing;
    }

    public double getMaxSpacing() {
        return maxSpacing;
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public double getFormationSpacing() {
        return formationSpacing;
    }

    public double getFormationMaxLagDistance() {
        return formationMaxLagDistance;
    }

    /**
     * Comes from the config default, the live config, the stream or a tag, whichever last wrote
     * this field.
     */
    public FormationGazeTarget getFormationGazeTarget() {
        return formationGazeTarget;
    }
}
