/*
 * Client-to-server purchase request naming a shop item by list index, a quantity and which of two
 * shop lists to use. On the server main thread the handler resolves the sender, checks index,
 * quantity, price and count, deducts the coins, and gives the stack scaled by quantity, dropping
 * it when the inventory reports no room. It then sends a chat message, a negative CoinChangePacket
 * and a PlayerCoinsSyncPacket. The index only picks the right item if client and server build the
 * same list in the same order.
 */
package net.dornelix.dayx.network;

import java.util.List;
import java.util.function.Supplier;

import net.dornelix.dayx.shop.PlayerShopData;
import net.dornelix.dayx.shop.ShopItem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务器处理购买物品的数据包
 * 使用 SimpleChannel 实现，在服务器端扣款并发放物品
 */
public class PurchaseItemPacket {
    private final int itemIndex;
    private final int quantity;
    private final boolean isRegularShop; // true = 常规商店, false = TACZ枪械商店

    public PurchaseItemPacket(int itemIndex, int quantity, boolean isRegularShop) {
        this.itemIndex = itemIndex;
        this.quantity = quantity;
        this.isRegularShop = isRegularShop;
    }

    public static void encode(PurchaseItemPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.itemIndex);
        buf.writeInt(packet.quantity);
        buf.writeBoolean(packet.isRegularShop);
    }

    public static PurchaseItemPacket decode(FriendlyByteBuf buf) {
        return new PurchaseItemPacket(buf.readInt(), buf.readInt(), buf.readBoolean());
    }

    public static void handle(PurchaseItemPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // 运行在服务器主线程
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            
            // 获取对应的商品列表
            List<ShopItem> shopItems = packet.isRegularShop ? 
                ShopItem.getDefaultShopItems() : 
                ShopItem.getTaczShopItems();
            
            if (packet.itemIndex < 0 || packet.itemIndex >= shopItems.size()) {
                return;
            }
            
            // 拒绝非正数量，防止负价格增加金币
            if (packet.quantity <= 0) {
                return;
            }
            
            ShopItem shopItem = shopItems.get(packet.itemIndex);
            // Multiplying as long catches overflow: price 500 × quantity 5,000,000 =
            // 2,500,000,000, above Integer.MAX_VALUE, so it is rejected; a negative price gives a
            // negative product and is rejected too.
            long requestedPrice = (long) shopItem.getPrice() * packet.quantity;
            if (requestedPrice < 0 || requestedPrice > Integer.MAX_VALUE) {
                return;
            }
            int totalPrice = (int) requestedPrice;
            
            // 获取玩家当前金币
            int playerCoins = PlayerShopData.getCoins(player);
            
            // 如果金币不足，拒绝购买
            if (playerCoins < totalPrice) {
                // Nothing has been deducted yet; the message reports the needed price and the
                // current balance.
                player.sendSystemMessage(
                    Component.translatable(
                        "chat.dayx.shop.insufficient_funds", 
                        totalPrice, 
                        playerCoins
                    )
                );
                return;
            }
            
            // 创建购买的物品
            ItemStack itemStack = shopItem.getItemStack();
            // This check runs before removeCoins, so an oversized request costs nothing: a stack
            // of 64 × quantity 40,000,000 = 2,560,000,000 exceeds Integer.MAX_VALUE and is
            // refused.
            long requestedCount = (long) itemStack.getCount() * packet.quantity;
            if (requestedCount > Integer.MAX_VALUE) {
                return;
            }
            
            // 扣除金币（在服务器端）
            PlayerShopData.removeCoins(player, totalPrice);
            
            // The count may exceed the item's normal stack size; the inventory add below decides
            // where it goes.
            itemStack.setCount((int) requestedCount);
            
            if (itemStack.hasTag()) {
                itemStack.getTag().getString("GunId");
                itemStack.getTag().getString("GunFireMode");
            }
            
            // 给予玩家物品
            boolean added = player.getInventory().add(itemStack);
            // When add returns false, itemStack is passed to drop; the coins stay deducted and the
            // success message below is still sent.
            if (!added) {
                player.drop(itemStack, false);
                player.sendSystemMessage(
                    Component.translatable("chat.dayx.shop.inventory_full")
                );
            }
            
            // 发送成功消息
            player.sendSystemMessage(
                Component.translatable(
                    "chat.dayx.shop.purchase_success",
                    packet.quantity,
                    shopItem.getName(),
                    totalPrice
                )
            );
            
            // 发送金币变化动画
            ModNetwork.INSTANCE.sendTo(
                new CoinChangePacket(-totalPrice),
                player.connection.connection,
                NetworkDirection.PLAY_TO_CLIENT
            );
            
            // 同步玩家金币数量到客户端
            int newTotal = PlayerShopData.getCoins(player);
            ModNetwork.INSTANCE.sendTo(
                new PlayerCoinsSyncPacket(newTotal),
                player.connection.connection,
                NetworkDirection.PLAY_TO_CLIENT
            );
        });
        context.setPacketHandled(true);
    }
}
