package net.dornelix.dayx.network;

import java.util.List;
import java.util.function.Supplier;

import net.dornelix.dayx.shop.ShopItem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * 玩家出售物品数据包
 * 用于处理玩家出售物品的请求
 */
public class SellItemPacket {
    /**
     * Index into the list picked by isRegularShop. The server checks the range again before using
     * it.
     */
    private final int itemIndex;
    private final int quantity;
    private final boolean isRegularShop; // true = 常规商店, false = TACZ商店

    public SellItemPacket(int itemIndex, int quantity, boolean isRegularShop) {
        this.itemIndex = itemIndex;
        this.quantity = quantity;
        this.isRegularShop = isRegularShop;
    }

    // 编码方法
    public static void encode(SellItemPacket packet, FriendlyByteBuf buf) {
        // Write order is int, int, boolean, and decode must read the fields in that same order.
        buf.writeInt(packet.itemIndex);
        buf.writeInt(packet.quantity);
        buf.writeBoolean(packet.isRegularShop);
    }

    // 解码方法
    public static SellItemPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads happen in the order encode wrote
        // them.
        return new SellItemPacket(buf.readInt(), buf.readInt(), buf.readBoolean());
    }

    // 处理方法 - 在服务器端执行
    public static void handle(SellItemPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // 获取对应的商品列表
                List<ShopItem> shopItems = packet.isRegularShop ? 
                    ShopItem.getDefaultShopItems() : ShopItem.getTaczShopItems();
                
                // If the index is out of range, the packet is dropped with no message to the
                // player.
                if (packet.itemIndex >= 0 && packet.itemIndex < shopItems.size()) {
                    ShopItem selectedItem = shopItems.get(packet.itemIndex);
                    
                    // 检查玩家背包中是否有足够的物品
                    int itemCount = countItemInInventory(player, selectedItem.getItemStack());
                    // Sold in the entry's units, its whole stack as bought (16 bread for 30), capped
                    // at the whole units held. For example, a request for 10 with 4 units held
                    // sells 4, and the income is price × 4.
                    int unitCount = selectedItem.getItemStack().m_41613_();
                    int sellQuantity = Math.min(packet.quantity, itemCount / unitCount);
                    
                    // This covers both an inventory with none of the item and a requested quantity
                    // of zero or less.
                    if (sellQuantity <= 0) {
                        // 没有物品可以出售
                        player.m_213846_(Component.m_237115_("chat.dayx.shop.sell_no_item"));
                        return;
                    }
                    
                    // 计算出售收益
                    int totalIncome = selectedItem.getPrice() * sellQuantity;
                    
                    // 从背包中移除物品
                    int remainingToRemove = sellQuantity * unitCount;
                    // This loop uses the same slot range and item test as countItemInInventory.
                    // Since sellQuantity × unitCount never exceeds that count, remainingToRemove
                    // reaches zero before the slots run out.
                    for (int i = 0; i < player.m_150109_().m_6643_() && remainingToRemove > 0; i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        if (!stack.m_41619_() && ItemStack.m_150942_(stack, selectedItem.getItemStack())) {
                            int removeCount = Math.min(stack.m_41613_(), remainingToRemove);
                            stack.m_41774_(removeCount);
                            remainingToRemove -= removeCount;
                        }
                    }
                    
                    // 给予玩家金币
                    net.dornelix.dayx.shop.PlayerShopData.addCoins(player, totalIncome);
                    
                    // 发送确认消息
                    player.m_213846_(Component.m_237110_("chat.dayx.shop.sell_success", 
                        sellQuantity, 
                        selectedItem.getName(), 
                        totalIncome));
                    
                    // 发送金币变化信息到客户端
                    ModNetwork.INSTANCE.sendTo(
                        new CoinChangePacket(totalIncome),
                        player.f_8906_.f_9742_,
                        net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT
                    );
                    
                    // 发送新的金币总额到客户端
                    int updatedCoins = net.dornelix.dayx.shop.PlayerShopData.getCoins(player);
                    // The total is read after addCoins, so this sync carries the balance after the
                    // sale. CoinChangePacket above only carries the change.
                    ModNetwork.INSTANCE.sendTo(
                        new PlayerCoinsSyncPacket(updatedCoins),
                        player.f_8906_.f_9742_,
                        net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            }
        });
        // The packet is marked handled right away, before the queued work runs.
        context.setPacketHandled(true);
    }
    
    /**
     * Sums the stack sizes of every non-empty matching slot: same item and same tag data (TACZ guns
     * share one item and differ by GunId). It uses the same match as the removal loop in handle.
     */
    private static int countItemInInventory(ServerPlayer player, ItemStack targetStack) {
    int count = 0;
    
    // 遍历玩家背包的所有物品栏
    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
        ItemStack stack = player.m_150109_().m_8020_(i);
        if (!stack.m_41619_() && ItemStack.m_150942_(stack, targetStack)) {
            count += stack.m_41613_(); // 加上这个堆叠的数量
        }
    }
    
    return count;
}
    
}
