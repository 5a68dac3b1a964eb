// Stand-in for Forge MinecraftForge (no real host code): holds the Forge (game) event bus; mod buses are separate.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus("forge");
}
