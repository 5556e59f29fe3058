// Stand-in for FML's FMLCommonSetupEvent (the host is not served here): common setup after registration.
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
