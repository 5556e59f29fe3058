/*
 * Builds the config card's translatable chat components, with every key under the card item's key
 * prefix, and shows them on a player's action bar.
 */
package net.cyderix.catburger.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.cyderix.catburger.config.FollowerConfigMode;
import net.cyderix.catburger.init.CatBurgerItems;

public class FollowerConfigCardUtil {
    public static Component modeMessage(FollowerConfigMode mode) {
        // The message joins the prefix's "hud" text with the mode name, keyed by prefix + "mode."
        // + its serialized name and colored with the mode's color.
        return Component.empty()
                .append(Component.translatable(keyPrefix() + "hud"))
                .append(Component.translatable(keyPrefix() + "mode." + mode.getSerializedName()).withStyle(mode.getColor()));
    }

    public static Component message(String type) {
        return Component.translatable(keyPrefix() + type);
    }

    public static void showMessage(Player player, Component message) {
        // true sends it to the action bar instead of the chat log.
        player.displayClientMessage(message, true);
    }

    private static String keyPrefix() {
        return TooltipUtil.itemKeyPrefix(CatBurgerItems.FOLLOWER_CONFIG_CARD.get());
    }
}
