// Stand-in for Minecraft's ServerPlayer (the host is not served here): the server's player; a respawn restores from the old one.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentInternals;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) { super(level); }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    @Override
    public MinecraftServer getServer() { return serverLevel().getServer(); }

    /** Takes over from the old player: everything when keepEverything, else (a death) the copy-on-death attachments. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        setUUID(old.getUUID());
        if (keepEverything) {
            for (int i = 0; i < old.getInventory().items.size(); i++) getInventory().items.set(i, old.getInventory().items.get(i));
            for (int i = 0; i < 4; i++) getInventory().armor.set(i, old.getInventory().armor.get(i));
            getInventory().offhand.set(0, old.getInventory().offhand.get(0));
            setHealth(old.getHealth());
            getFoodData().setFoodLevel(old.getFoodData().getFoodLevel());
            getFoodData().setSaturation(old.getFoodData().getSaturationLevel());
        }
        setCreative(old.isCreative());
        AttachmentInternals.copyEntityAttachments(old, this, !keepEverything);
    }
}
