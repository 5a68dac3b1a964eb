// Stand-in for Minecraft Connection (no real host code): a player's link between client and server; records the chat the player receives; disconnecting leaves the world.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class Connection {
    private final boolean local;
    private final Runnable onDisconnect;
    private final List<String> received = new ArrayList<>();
    private Component disconnectReason;

    /** The link of the client running in this process (packets sent here reach its handlers). */
    public Connection(Runnable onDisconnect) {
        this(true, onDisconnect);
    }

    /** local false: a player whose client is not in this process (packets to it are not handled here). */
    public Connection(boolean local, Runnable onDisconnect) {
        this.local = local;
        this.onDisconnect = onDisconnect;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isConnected() {
        return disconnectReason == null;
    }

    /** Chat (or action bar) text that reached the player; the host prints it. */
    public void receiveChat(Component message, boolean overlay) {
        received.add((overlay ? "[action bar] " : "") + message.getString());
    }

    /** The texts received since the last call. */
    public List<String> drainReceived() {
        List<String> out = new ArrayList<>(received);
        received.clear();
        return out;
    }

    public void m_129507_(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            onDisconnect.run();
        }
    }
}
