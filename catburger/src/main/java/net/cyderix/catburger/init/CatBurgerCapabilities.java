/*
 * Holds a shared capability handle for FollowerRenderData and an identifier in the catburger
 * namespace.
 */
package net.cyderix.catburger.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.cyderix.catburger.capability.FollowerRenderData;

public class CatBurgerCapabilities {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("catburger", "follower_render");
    /**
     * CapabilityManager.get finds the capability from the anonymous token's generic type, and the
     * handle is usable only after that capability is registered.
     */
    public static final Capability<FollowerRenderData> FOLLOWER_RENDER = CapabilityManager.get(new CapabilityToken<>() {
    });
}
