package net.cyderix.catburger.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.capability.FollowerRenderData;
import net.cyderix.catburger.config.FollowerConfigMode;

public class FollowerConfigCardData {
    private static final String CONFIG_TAG = "follower_config";
    private static final String MODE_TAG = "follower_config_mode";

    public static FollowerRenderData getConfig(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Null means the card holds no config, as opposed to a default one.
        if (tag == null || !tag.m_128441_(CONFIG_TAG)) {
            return null;
        }
        // A fresh copy on each call; edits only persist when passed back to setConfig.
        FollowerRenderData data = new FollowerRenderData();
        data.deserializeNBT(tag.m_128469_(CONFIG_TAG));
        return data;
    }

    public static void setConfig(ItemStack stack, FollowerRenderData data) {
        stack.m_41784_().m_128365_(CONFIG_TAG, data.serializeNBT());
    }

    public static void removeConfig(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }
        tag.m_128473_(CONFIG_TAG);
    }

    public static FollowerConfigMode getMode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads as ADD.
        if (tag == null) {
            return FollowerConfigMode.ADD;
        }
        return FollowerConfigMode.byName(tag.m_128461_(MODE_TAG));
    }

    public static void setMode(ItemStack stack, FollowerConfigMode mode) {
        // Stored by the name from m_7912_(), which getMode parses with byName, so the two must
        // stay consistent.
        stack.m_41784_().m_128359_(MODE_TAG, mode.m_7912_());
    }
}
