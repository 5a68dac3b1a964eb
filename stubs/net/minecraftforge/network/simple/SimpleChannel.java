// Stand-in for Forge SimpleChannel (no real host code): messages by id; sending encodes into a byte buffer, decodes it and runs the handler on the receiving side in this process.
package net.minecraftforge.network.simple;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Nothing leaves the process here: Forge writes packets to the connection and decodes them on the
 * other side later, while this stub encodes, decodes and runs the handler at once on the sender's
 * thread.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byId.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Bad or duplicate message id " + index + " / " + type + " on " + name);
        }
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byId.put(index, message);
        byType.put(type, message);
    }

    /** Sends over a player's connection; a server-to-client packet reaches the handlers only when this process's client is at the other end. */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        if (!connection.isConnected()) {
            return;
        }
        if (direction == NetworkDirection.PLAY_TO_CLIENT) {
            // A server-to-client message to a client that is not local is dropped without notice,
            // since only the local client runs in this process.
            if (connection.isLocal()) {
                deliver(message, direction, null);
            }
        } else {
            deliver(message, direction, playerOn(connection));
        }
    }

    /** From this process's client to the server, as its player. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.f_8906_.f_9742_.isLocal() && player.f_8906_.f_9742_.isConnected()) {
                deliver(message, NetworkDirection.PLAY_TO_SERVER, player);
                return;
            }
        }
    }

    private static ServerPlayer playerOn(Connection connection) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player.f_8906_.f_9742_ == connection) {
                    return player;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Predicate<String> receiverAccepts = direction == NetworkDirection.PLAY_TO_CLIENT
                ? clientAcceptedVersions : serverAcceptedVersions;
        // Forge compares protocol versions when the connection is negotiated; this stub tests the
        // receiver's predicate on every send and throws if it fails.
        if (!receiverAccepts.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses protocol version " + version);
        }
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(out.id());
        out.encoder().accept(message, buf);

        Message<Object> in = (Message<Object>) byId.get(buf.readByte() & 0xFF);
        Object decoded = in.decoder().apply(buf);
        if (buf.readableBytes() > 0) {
            System.err.println("[Network] " + in.type().getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        in.handler().accept(decoded, () -> context);
        if (!context.getPacketHandled()) {
            System.err.println("[Network] " + in.type().getSimpleName() + " was not marked handled");
        }
    }
}
