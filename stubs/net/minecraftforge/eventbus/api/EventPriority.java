// Stand-in for Forge EventPriority (no real host code): listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    NORMAL,
    LOWEST
}
