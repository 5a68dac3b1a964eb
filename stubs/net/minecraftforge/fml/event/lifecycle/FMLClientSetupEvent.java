// Stand-in for Forge FMLClientSetupEvent (no real host code): mod bus event posted after common setup, client only.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
