/*
 * Sends the player's total coin count from server to client, where it is written into
 * PlayerShopData for the local player on the main thread; PurchaseItemPacket sends it after each
 * purchase with the total read back after deduction.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.shop.PlayerShopData;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 同步玩家金币总数到客户端
 */
public class PlayerCoinsSyncPacket {
    private final int totalCoins;

    public PlayerCoinsSyncPacket(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    /**
     * The full total travels as one int, so the client replaces its value instead of applying a
     * delta the way CoinChangePacket does.
     */
    public static void encode(PlayerCoinsSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.totalCoins);
    }

    public static PlayerCoinsSyncPacket decode(FriendlyByteBuf buf) {
        return new PlayerCoinsSyncPacket(buf.readInt());
    }

    public static void handle(PlayerCoinsSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // 运行在客户端主线程
            Minecraft mc = Minecraft.getInstance();
            // With no local player the total is discarded, and nothing here resends it.
            if (mc.player != null) {
                PlayerShopData.setCoins(mc.player, packet.totalCoins);
            }
        });
        context.setPacketHandled(true);
    }
}
