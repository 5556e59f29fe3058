/*
 * Client-only entry point for the "catburger" mod: its constructor registers the client config,
 * offers NeoForge's generic config screen for it, then starts client event handling.
 */
package net.cyderix.catburger;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.cyderix.catburger.client.event.ClientEventManager;
import net.cyderix.catburger.config.CatBurgerClientConfig;

/**
 * 客户端入口。
 * 注册客户端配置与配置界面，并初始化客户端事件。
 */
@Mod(value = "catburger", dist = Dist.CLIENT)
public class CatBurgerClient {
    public CatBurgerClient(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, CatBurgerClientConfig.SPEC);
        // The constructor reference serves as the screen factory.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // Both buses are passed: the mod bus for lifecycle events and the game bus for in-game
        // events.
        ClientEventManager.init(modEventBus, NeoForge.EVENT_BUS);
    }
}
