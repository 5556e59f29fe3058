/*
 * Registers two item data components in the catburger namespace, so item stacks can carry a
 * FollowerRenderData and a FollowerConfigMode. Each component is persistent, so it is saved with
 * the stack through its CODEC. Each is also networkSynchronized, so clients receive it through its
 * STREAM_CODEC.
 */
package net.cyderix.catburger.init;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.FollowerConfigMode;

public class CatBurgerDataComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENT_TYPES = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "catburger");

    /**
     * Uses the same FollowerRenderData type and codecs as the FOLLOWER_RENDER attachment.
     */
    public static final Supplier<DataComponentType<FollowerRenderData>> FOLLOWER_CONFIG = COMPONENT_TYPES.register("follower_config", () -> DataComponentType.<FollowerRenderData>builder().persistent(FollowerRenderData.CODEC).networkSynchronized(FollowerRenderData.STREAM_CODEC).build());
    public static final Supplier<DataComponentType<FollowerConfigMode>> FOLLOWER_CONFIG_MODE = COMPONENT_TYPES.register("follower_config_mode", () -> DataComponentType.<FollowerConfigMode>builder().persistent(FollowerConfigMode.CODEC).networkSynchronized(FollowerConfigMode.STREAM_CODEC).build());
}
