// Stand-in for Minecraft PlayerList (no real host code): the players logged in, their op levels and server-wide messages.
package net.minecraft.server.players;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final int viewDistance;

    public PlayerList(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    /** Logs a player in over the connection: binds its f_8906_ and adds it to the list. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        player.f_8906_ = player.connection = new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.m_7755_().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public int m_11312_() {
        return viewDistance;
    }

    public void op(ServerPlayer player, int level) {
        opLevels.put(player.m_20148_(), level);
    }

    public int getOpLevel(ServerPlayer player) {
        return opLevels.getOrDefault(player.m_20148_(), 0);
    }

    /** Sends the message to every player (overlay: action bar) and logs it on the server console. */
    public void m_240416_(Component message, boolean overlay) {
        System.out.println("[Server] " + message.getString());
        for (ServerPlayer player : players) {
            player.f_8906_.sendSystemMessage(message, overlay);
        }
    }
}
