// Stand-in for Minecraft ServerGamePacketListenerImpl (no real host code): the server end of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    public final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = this.connection = connection;
    }

    /** Sends a chat line (overlay: the action bar) to the player. */
    public void sendSystemMessage(Component message, boolean overlay) {
        f_9742_.receiveChat(message, overlay);
    }
}
