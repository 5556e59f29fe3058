// Stand-in for NeoForge's AttachmentInternals (the host is not served here): saving, loading, copying and sync notice of entity attachments.
package net.neoforged.neoforge.attachment;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Saves each attachment that has a serializer and a registered id as a child named by that id.
 * Loads by walking all registered types and reading only the children present. Copies between
 * entities by writing to a fresh tag and reading it back. The tag-based paths discard problems and
 * use empty registry access, and changed notifies syncListener only for types with a sync codec.
 */
public final class AttachmentInternals {
    /** Told of every change to a synced attachment (the network side hooks in here). */
    public static BiConsumer<Entity, AttachmentType<?>> syncListener = (entity, type) -> {
    };

    private AttachmentInternals() {
    }

    public static void changed(Entity entity, AttachmentType<?> type) {
        if (type.syncCodec() != null) syncListener.accept(entity, type);
    }

    /** Writes each serializable attachment under its type id. */
    @SuppressWarnings("unchecked")
    public static void serializeAttachments(Entity entity, ValueOutput output) {
        for (Map.Entry<AttachmentType<?>, Object> entry : entity.attachmentMap().entrySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) entry.getKey();
            Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.serializer() == null || id == null) continue;
            type.serializer().write(entry.getValue(), output.child(id.toString()));
        }
    }

    @SuppressWarnings("unchecked")
    public static void deserializeAttachments(Entity entity, ValueInput input) {
        for (AttachmentType<?> registered : NeoForgeRegistries.ATTACHMENT_TYPES) {
            AttachmentType<Object> type = (AttachmentType<Object>) registered;
            Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.serializer() == null) continue;
            input.child(id.toString()).ifPresent(child -> entity.setData(type, type.serializer().read(entity, child)));
        }
    }

    public static CompoundTag save(Entity entity) {
        TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        serializeAttachments(entity, output);
        return output.buildResult();
    }

    public static void load(Entity entity, CompoundTag tag) {
        deserializeAttachments(entity, TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, tag));
    }

    /** Copies attachments through their serializers; on death only the copy-on-death ones. */
    @SuppressWarnings("unchecked")
    public static void copyEntityAttachments(Entity from, Entity to, boolean isDeath) {
        for (Map.Entry<AttachmentType<?>, Object> entry : new java.util.LinkedHashMap<>(from.attachmentMap()).entrySet()) {
            AttachmentType<Object> type = (AttachmentType<Object>) entry.getKey();
            if (type.serializer() == null || (isDeath && !type.copyOnDeath())) continue;
            TagValueOutput output = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
            if (!type.serializer().write(entry.getValue(), output)) continue;
            ValueInput input = TagValueInput.create(ProblemReporter.DISCARDING, RegistryAccess.EMPTY, output.buildResult());
            to.setData(type, type.serializer().read(to, input));
        }
    }
}
