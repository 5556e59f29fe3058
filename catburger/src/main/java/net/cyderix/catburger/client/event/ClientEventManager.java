package net.cyderix.catburger.client.event;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ClientEventManager {
    public static void init(IEventBus modBus, IEventBus gameBus) {
        modBusListener(modBus);
        gameBusListener(gameBus);
    }

    public static void modBusListener(IEventBus bus) {
        // Setup, reload listeners and config events are posted on the mod bus.
        bus.addListener(ClientEventHandler::handlerFMLClientSetupEvent);
        bus.addListener(ClientEventHandler::handlerRegisterClientReloadListeners);
        // ModConfigEvent is abstract: its loading and reloading events are listened to one by one.
        bus.addListener(ModConfigEvent.Loading.class, ClientEventHandler::handlerModConfigEvent);
        bus.addListener(ModConfigEvent.Reloading.class, ClientEventHandler::handlerModConfigEvent);
    }

    public static void gameBusListener(IEventBus bus) {
        bus.addListener(ClientEventHandler::handlerRenderLivingEvent$Post);
        bus.addListener(ClientEventHandler::handlerRenderLevelStageEvent);
        bus.addListener(ClientEventHandler::handlerClientPlayerNetworkEvent$LoggingIn);
        bus.addListener(ClientEventHandler::handlerMouseScrollingEvent);
    }
}
