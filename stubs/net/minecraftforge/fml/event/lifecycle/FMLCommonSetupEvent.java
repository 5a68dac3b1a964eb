// Stand-in for Forge FMLCommonSetupEvent (no real host code): mod bus event posted after registration, both sides.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
