/*
 * Server-to-client snapshot of the danger level, accumulated time, the world time at the moment of
 * sync and whether the game has started. decode rebuilds it from the buffer, and handle stores all
 * four in ClientDangerLevelData on the client main thread.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class DangerLevelSyncPacket {
    private final int dangerLevel;
    private final long accumulatedTime;
    private final long syncWorldTime; // 同步时的世界时间
    private final boolean gameStarted; // 游戏是否已开始

    public DangerLevelSyncPacket(int dangerLevel, long accumulatedTime, long syncWorldTime, boolean gameStarted) {
        this.dangerLevel = dangerLevel;
        this.accumulatedTime = accumulatedTime;
        this.syncWorldTime = syncWorldTime;
        this.gameStarted = gameStarted;
    }

    /**
     * This order is the wire format: int, long, long, boolean, 21 bytes in all; decode must read
     * in the same order, so a reorder has to change both.
     */
    public static void encode(DangerLevelSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.dangerLevel);
        buf.writeLong(packet.accumulatedTime);
        buf.writeLong(packet.syncWorldTime);
        buf.writeBoolean(packet.gameStarted);
    }

    public static DangerLevelSyncPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, which makes the reads follow the write
        // order.
        return new DangerLevelSyncPacket(buf.readInt(), buf.readLong(), buf.readLong(), buf.readBoolean());
    }

    public static void handle(DangerLevelSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            // A packet that arrives while no client level is loaded is dropped, and the previous
            // values stay in place.
            if (minecraft.level != null) {
                ClientDangerLevelData.set(packet.dangerLevel, packet.accumulatedTime, packet.syncWorldTime, packet.gameStarted);
            }
        });
        context.setPacketHandled(true);
    }

    public int getDangerLevel() {
        return dangerLevel;
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }
}
