/*
 * Carries a signed coin delta from server to client, where the handler defers it to the main
 * thread and queues it on CoinChangeAnimation; PurchaseItemPacket sends it negated after a
 * purchase.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.shop.CoinChangeAnimation;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 金币变化动画包
 * 从服务器发送到客户端，触发金币变化动画
 */
public class CoinChangePacket {
    private final int coinAmount;

    public CoinChangePacket(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    /**
     * The amount travels as one 4-byte int, which decode reads back in the same form.
     */
    public static void encode(CoinChangePacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.coinAmount);
    }

    public static CoinChangePacket decode(FriendlyByteBuf buf) {
        return new CoinChangePacket(buf.readInt());
    }

    public static void handle(CoinChangePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork moves the animation call off the network thread onto the client main thread.
        context.enqueueWork(() -> {
            // 客户端处理：添加金币变化动画到队列
            CoinChangeAnimation.addCoinChange(packet.coinAmount);
        });
        context.setPacketHandled(true);
    }
}
