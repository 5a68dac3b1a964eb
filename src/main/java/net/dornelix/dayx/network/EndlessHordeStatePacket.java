/*
 * Mirrors the server's endless-horde state (active flag, remaining time and interval flag) into
 * the public static fields of ClientDangerLevelData. encode and decode share the order boolean,
 * int, int, and the handler assigns all three on the client main thread without checking whether a
 * level is loaded.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class EndlessHordeStatePacket {
    private final boolean hordeActive;
    private final int timeRemaining;
    private final int intervalFlag; // 同步生成间隔标志

    public EndlessHordeStatePacket(boolean hordeActive, int timeRemaining, int intervalFlag) {
        this.hordeActive = hordeActive;
        this.timeRemaining = timeRemaining;
        this.intervalFlag = intervalFlag;
    }

    public static void encode(EndlessHordeStatePacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.hordeActive);
        buf.writeInt(pkt.timeRemaining);
        buf.writeInt(pkt.intervalFlag);
    }

    public static EndlessHordeStatePacket decode(FriendlyByteBuf buf) {
        return new EndlessHordeStatePacket(buf.readBoolean(), buf.readInt(), buf.readInt());
    }

    public static void handle(EndlessHordeStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 运行在客户端主线程
            ClientDangerLevelData.endlessHordeActive = pkt.hordeActive;
            ClientDangerLevelData.endlessHordeTimeRemaining = pkt.timeRemaining;
            ClientDangerLevelData.endlessHordeIntervalFlag = pkt.intervalFlag;
        });
        ctx.get().setPacketHandled(true);
    }
}
