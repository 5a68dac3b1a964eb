// Stand-in for Forge ServerLifecycleHooks (no real host code): the running integrated server, set by the host.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host side: the server that just started, or null once it stopped. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
