/*
 * Checks once, when the class loads, whether the touhou_little_maid and curios mods are present,
 * and passes both event buses to CuriosCompat.init only when curios is.
 */
package net.cyderix.catburger.compat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.cyderix.catburger.compat.curios.CuriosCompat;

/**
 * 模組相容管理
 */
public class CompatManager {
    public static final boolean TLM_LOADED = ModList.get().isLoaded("touhou_little_maid");
    public static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

    public static void init(IEventBus modBus, IEventBus gameBus) {
        if (CURIOS_LOADED) {
            CuriosCompat.init(modBus, gameBus);
        }
    }
}
