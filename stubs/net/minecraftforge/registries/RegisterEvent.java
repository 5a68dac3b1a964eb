// Stand-in for Forge RegisterEvent (no real host code): mod bus event of the register phase; DeferredRegisters fill their entries on it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
