/*
 * Wires the mod's listeners onto two NeoForge event buses: lifecycle handlers go on the mod bus
 * and gameplay handlers on the game bus. The mod calls init once with both buses. It registers
 * both sets of listeners, then passes both buses to CompatManager and hands the config card item
 * holder to FollowerInteractUtil. The class keeps no state of its own.
 */
package net.cyderix.catburger.event;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.cyderix.catburger.compat.CompatManager;
import net.cyderix.catburger.datagen.DataGenHandler;
import net.cyderix.catburger.init.CatBurgerItems;
import net.cyderix.catburger.network.PacketManager;
import net.cyderix.catburger.util.FollowerInteractUtil;

public class CommonEventManager {
    public static void init(IEventBus modBus, IEventBus gameBus) {
        modBusListener(modBus);
        gameBusListener(gameBus);
        CompatManager.init(modBus, gameBus);
        FollowerInteractUtil.register(CatBurgerItems.FOLLOWER_CONFIG_CARD);
    }

    public static void modBusListener(IEventBus bus) {
        bus.addListener(DataGenHandler::handlerGatherDataClient);
        bus.addListener(PacketManager::handlerRegisterPayloadHandlersEvent);
    }

    public static void gameBusListener(IEventBus bus) {
        // HIGHEST priority runs this death handler before any listener on the game bus that has
        // normal or lower priority.
        bus.addListener(EventPriority.HIGHEST, CommonEventHandler::handlerLivingDeathEvent);
        bus.addListener(CommonEventHandler::handlerPlayerInteractEvent$EntityInteract);
        bus.addListener(CommonEventHandler::handlerPlayerInteractEvent$EntityInteractSpecific);
        bus.addListener(CommonEventHandler::handlerPlayerStartTrackingEvent);
        bus.addListener(CommonEventHandler::handlerPlayerWakeUpEvent);
        bus.addListener(CommonEventHandler::handlerEntityTickEvent$Post);
    }
}
