// Stand-in for Minecraft ServerPlayer (no real host code): a logged-in player with its connection; messages go to its client.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

public class ServerPlayer extends Player {
    /** The player's connection; set by PlayerList.placeNewPlayer (both names hold the same object). */
    public ServerGamePacketListenerImpl f_8906_;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Teleports into the level at x y z facing yRot / xRot; another level: leaves this one, then joins that one. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_7678_(x, y, z, yRot, xRot);
        if (level != m_9236_()) {
            m_284548_().removePlayer(this);
            setLevel(level);
            level.m_7967_(this);
        }
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_().m_123341_() >> 4, m_20183_().m_123343_() >> 4);
    }

    /** Goes to the player's client over the connection (kept here while not logged in). */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (f_8906_ != null) {
            f_8906_.sendSystemMessage(message, actionBar);
        } else {
            super.displayClientMessage(message, actionBar);
        }
    }
}
