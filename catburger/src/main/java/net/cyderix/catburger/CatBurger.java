/*
 * Runs at mod construction: it attaches the item, data component and attachment registers to the
 * mod bus, registers the server config spec, then passes the mod bus and game bus to the common
 * event setup.
 */
package net.cyderix.catburger;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.cyderix.catburger.config.CatBurgerServerConfig;
import net.cyderix.catburger.event.CommonEventManager;
import net.cyderix.catburger.init.CatBurgerAttachmentTypes;
import net.cyderix.catburger.init.CatBurgerDataComponents;
import net.cyderix.catburger.init.CatBurgerItems;

/**
 * 通用入口。
 * 注册物品、数据组件、附加数据与服务端配置，并初始化通用事件。
 */
@Mod("catburger")
public class CatBurger {
    public CatBurger(IEventBus modEventBus, ModContainer modContainer) {
        // Deferred registers must be attached during construction, before the mod bus fires its
        // registration events, or their entries are never registered.
        CatBurgerItems.ITEMS.register(modEventBus);
        CatBurgerDataComponents.COMPONENT_TYPES.register(modEventBus);
        CatBurgerAttachmentTypes.ATTACHMENT_TYPES.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.SERVER, CatBurgerServerConfig.SPEC);
        CommonEventManager.init(modEventBus, NeoForge.EVENT_BUS);
    }
}
