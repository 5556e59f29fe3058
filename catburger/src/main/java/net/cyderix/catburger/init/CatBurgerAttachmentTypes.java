/*
 * Declares two NeoForge data attachment types in the catburger namespace through a
 * DeferredRegister. Each Supplier can be read only after ATTACHMENT_TYPES has been registered and
 * registration has run.
 */
package net.cyderix.catburger.init;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.util.Unit;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.cyderix.catburger.attachment.FollowerRenderData;

public class CatBurgerAttachmentTypes {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "catburger");

    /**
     * A fresh FollowerRenderData is created when none is present. serializable saves it,
     * copyOnDeath keeps it when a player respawns, and sync sends it to clients with STREAM_CODEC.
     */
    public static final Supplier<AttachmentType<FollowerRenderData>> FOLLOWER_RENDER = ATTACHMENT_TYPES.register("follower_render", () -> AttachmentType.serializable(FollowerRenderData::new).copyOnDeath().sync(FollowerRenderData.STREAM_CODEC).build());
    /**
     * A Unit marker, where only its presence matters: MapCodec.unit lets the mark persist without
     * storing data, and it has no sync call.
     */
    public static final Supplier<AttachmentType<Unit>> MANUAL_OVERRIDE = ATTACHMENT_TYPES.register("manual_override", () -> AttachmentType.builder(() -> Unit.INSTANCE).serialize(MapCodec.unit(Unit.INSTANCE)).copyOnDeath().build());
}
