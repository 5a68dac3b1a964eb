// Stand-in for Minecraft MinecraftServer (no real host code): the integrated server: levels, players, commands, queued tasks, save.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer {
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(10);
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final WorldData worldData;

    public MinecraftServer(String levelName) {
        this.worldData = new WorldData(levelName);
    }

    public void addLevel(ResourceKey<Level> key, ServerLevel level) {
        levels.put(key.m_135782_(), level);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key.m_135782_());
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Commands m_129892_() {
        return commands;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    /** Queues a task for the next server tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: runs the tasks queued before it (tasks they queue wait for the next tick). */
    public void tickServer() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
    }

    /** Saves every level's saved data; returns true. */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
        }
        if (!suppressLog) {
            System.out.println("[Server] Saved the game");
        }
        return true;
    }
}
