// Stand-in for FML's FMLClientSetupEvent (the host is not served here): client setup after common setup.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
