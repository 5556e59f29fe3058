// Stand-in for Minecraft's Bootstrap (the host is not served here): fills the built-in registries once (vanilla items and effects).
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Items.bootstrap();
        MobEffects.bootstrap();
    }
}
