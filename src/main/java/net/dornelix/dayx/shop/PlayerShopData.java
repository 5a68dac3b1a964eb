/*
 * Keeps each player's coin balance in a static map keyed by UUID. It reads and writes that map to
 * NBT under "ShopCoins". Each change that goes through setCoins marks the overworld's
 * ApocalypseDataManager dirty, so that it will be saved. addCoins and removeCoins both go through
 * setCoins.
 */
package net.dornelix.dayx.shop;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dornelix.dayx.ApocalypseDataManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PlayerShopData {
    private static final Map<UUID, Integer> playerCoins = new HashMap<>();
    
    // 获取玩家金币
    public static int getCoins(Player player) {
        // A player with no entry reads as 0, and reading does not add an entry.
        return playerCoins.getOrDefault(player.m_20148_(), 0); // 默认0个金币
    }
    
    // 设置玩家金币
    public static void setCoins(Player player, int amount) {
        // 确保金币不为负数
        if (amount < 0) amount = 0;
        playerCoins.put(player.m_20148_(), amount);
        markDirty();
    }
    
    // 添加金币
    public static int addCoins(Player player, int amount) {
        // Zero or negative amounts leave the balance alone; for example, 50 coins plus 30 gives
        // 80, while plus -5 stays at 50.
        if (amount <= 0) return getCoins(player);
        
        int current = getCoins(player);
        int newAmount = current + amount;
        setCoins(player, newAmount);
        return newAmount;
    }
    
    // 减少金币
    public static boolean removeCoins(Player player, int amount) {
        // A non-positive amount counts as success and changes nothing. With 50 coins, removing 80
        // returns false and keeps 50, while removing 20 leaves 30.
        if (amount <= 0) return true;
        
        int current = getCoins(player);
        if (current < amount) return false; // 金币不足
        
        setCoins(player, current - amount);
        return true;
    }
    
    // 标记数据已更改（需要保存）
    private static void markDirty() {
        // Any failure here, and the case where no server is running, leave the data unmarked
        // without telling the caller.
        try {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    ApocalypseDataManager data = ApocalypseDataManager.get(overworld);
                    data.m_77762_(); 
                }
            }
        } catch (Exception e) {
            // 忽略错误
        }
    }
    
    // NBT存储和加载
    public static CompoundTag saveToNBT(CompoundTag tag) {
        CompoundTag coinsTag = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : playerCoins.entrySet()) {
            // Each balance is stored as an int under the player's UUID string.
            coinsTag.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("ShopCoins", coinsTag);
        return tag;
    }
    
    public static void loadFromNBT(CompoundTag tag) {
        // A tag without "ShopCoins" keeps the balances already in memory. Otherwise they are
        // replaced.
        if (tag.m_128441_("ShopCoins")) {
            CompoundTag coinsTag = tag.m_128469_("ShopCoins");
            playerCoins.clear();
            for (String key : coinsTag.m_128431_()) {
                try {
                    // Keys that are not valid UUIDs throw here and are skipped, so one bad entry
                    // does not stop the rest from loading.
                    UUID uuid = UUID.fromString(key);
                    int coins = coinsTag.m_128451_(key);
                    playerCoins.put(uuid, coins);
                } catch (Exception e) {
                    // 忽略无效数据
                }
            }
        }
    }
    
    // 清除玩家数据
    public static void clearPlayerData(UUID playerId) {
        // This and clearAll change only the map in memory; unlike setCoins, they do not mark the
        // saved data dirty.
        playerCoins.remove(playerId);
    }
    
    // 重置所有数据
    public static void clearAll() {
        playerCoins.clear();
    }
   
}
