/*
 * Carries a supply crate's block position and a beam duration from server to client, where handle
 * passes them to SupplyDropBeamRenderer.addBeam. encode and decode must stay mirror images, and
 * handle marks the packet handled at once, before its queued work has run.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.client.SupplyDropBeamRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 补给箱激光包
 * 从服务端发送到客户端，在补给箱位置显示激光
 */
public class SupplyDropBeamPacket {
    private final int x;
    private final int y;
    private final int z;
    /**
     * In ticks; the renderer turns it into wall-clock time at 50 ms per tick.
     */
    private final long durationTicks;

    public SupplyDropBeamPacket(int x, int y, int z, long durationTicks) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.durationTicks = durationTicks;
    }

    /**
     * Field order must match decode: x, y, z, duration.
     */
    public static void encode(SupplyDropBeamPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.x);
        buf.writeInt(msg.y);
        buf.writeInt(msg.z);
        buf.writeLong(msg.durationTicks);
    }

    /**
     * Reads in the order encode wrote, three ints then one long; reading in any other order would
     * shift every field.
     */
    public static SupplyDropBeamPacket decode(FriendlyByteBuf buf) {
        int x = buf.readInt();
        int y = buf.readInt();
        int z = buf.readInt();
        long durationTicks = buf.readLong();
        return new SupplyDropBeamPacket(x, y, z, durationTicks);
    }

    public static void handle(SupplyDropBeamPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the renderer call on the main client thread instead of the network
        // thread that delivered the packet.
        ctx.get().enqueueWork(() -> {
            // 在客户端添加激光渲染
            SupplyDropBeamRenderer.addBeam(new BlockPos(msg.x, msg.y, msg.z), msg.durationTicks);
        });
        ctx.get().setPacketHandled(true);
    }
}
