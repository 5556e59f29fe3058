package net.cyderix.catburger.util;

import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.attachment.FollowerRenderData;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerDataComponents;

public class FollowerConfigCardData {
    public static FollowerRenderData getConfig(ItemStack stack) {
        FollowerRenderData data = stack.get(CatBurgerDataComponents.FOLLOWER_CONFIG);
        // Null means the card holds no config, as opposed to a default one.
        if (data == null) {
            return null;
        }
        // A fresh copy on each call; edits only persist when passed back to setConfig.
        return data.copy();
    }

    public static void setConfig(ItemStack stack, FollowerRenderData data) {
        stack.set(CatBurgerDataComponents.FOLLOWER_CONFIG, data.copy());
    }

    public static void removeConfig(ItemStack stack) {
        stack.remove(CatBurgerDataComponents.FOLLOWER_CONFIG);
    }

    public static FollowerConfigMode getMode(ItemStack stack) {
        // A stack with no mode reads as ADD.
        return stack.getOrDefault(CatBurgerDataComponents.FOLLOWER_CONFIG_MODE, FollowerConfigMode.ADD);
    }

    public static void setMode(ItemStack stack, FollowerConfigMode mode) {
        // Stored as the mode component, which saves it by the name from getSerializedName() and
        // reads it back with byName.
        stack.set(CatBurgerDataComponents.FOLLOWER_CONFIG_MODE, mode);
    }
}
