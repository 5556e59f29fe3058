/*
 * Refuses follower items when a mob checks whether it can hold an item, while the server config
 * option MOB_ACTIVE_WEAR_ENABLED is off. In every other case the normal check runs unchanged.
 */
package net.cyderix.catburger.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.util.FollowerUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobMixin {

    @Inject(method = "canHoldItem(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    public void catburger$canHoldItem(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!CatBurgerServerConfig.MOB_ACTIVE_WEAR_ENABLED.get() && FollowerUtil.isFollower(stack)) {
            // Setting a return value on a cancellable HEAD injection skips the rest of
            // canHoldItem.
            cir.setReturnValue(false);
        }
    }
}
