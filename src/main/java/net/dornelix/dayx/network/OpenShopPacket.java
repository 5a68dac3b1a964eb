/*
 * Carries no data; receiving it on the client opens a shop screen for the local player. When
 * TaczIntegration reports its mod as loaded, the first open per world shows ShopInitScreen, then
 * the creative inventory, then ShopScreen, with the waits done on background threads and every
 * screen change posted back to the main thread through mc.execute. From packet to shop this takes
 * about 800 + 600 + 200 = 1600 ms. Worlds already shown are remembered in a static set for the
 * life of the client process.
 */
package net.dornelix.dayx.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.dornelix.dayx.client.ShopInitScreen;
import net.dornelix.dayx.shop.ShopScreen;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * 打开商店界面的网络包
 * 从服务端发送到客户端，触发商店界面打开
 */
public class OpenShopPacket {
    // 跟踪已经显示过初始化界面的世界（用于避免重复显示）
    private static final Set<String> shownInitScreenWorlds = new HashSet<>();
    
    /**
     * The packet's meaning is its type alone, so zero bytes are written and decode simply builds a
     * new instance.
     */
    public static void encode(OpenShopPacket msg, FriendlyByteBuf buf) {
        // 不需要额外数据
    }

    public static OpenShopPacket decode(FriendlyByteBuf buf) {
        return new OpenShopPacket();
    }

    public static void handle(OpenShopPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                // 获取当前世界标识（用于判断是否需要显示初始化界面）
                String worldId = mc.getSingleplayerServer() != null ? 
                    mc.getSingleplayerServer().getWorldData().getLevelName() : 
                    "multiplayer";
                
                // 检查当前世界是否已经显示过初始化界面
                boolean shouldShowInitScreen = !shownInitScreenWorlds.contains(worldId);
                
                // 如果TACZ mod已加载
                if (TaczIntegration.isTaczLoaded()) {
                    // The world is recorded as shown before the sequence runs, so if the player
                    // leaves part-way, the init screen does not appear again for that world.
                    if (shouldShowInitScreen) {
                        // 在当前世界首次打开常规商店
                        shownInitScreenWorlds.add(worldId);
                        
                        // 显示初始化配置界面
                        mc.setScreen(new ShopInitScreen());
                        
                        // 在后台线程中处理TACZ窗口流程
                        new Thread(() -> {
                            try {
                                // 等待片刻，让玩家注意到配置信息
                                Thread.sleep(800);
                                
                                // 切换到主线程执行
                                mc.execute(() -> {
                                    // The player may have left the world during the wait.
                                    if (mc.player == null) {
                                        return;
                                    }
                                    // 打开物品栏界面
                                    mc.setScreen(new CreativeModeInventoryScreen(
                                        mc.player,
                                        mc.player.level().enabledFeatures(),
                                        false
                                    ));
                                    
                                    // 稍后跳转到商店界面
                                    new Thread(() -> {
                                        // Runs 600 ms after the inventory screen was opened.
                                        try {
                                            // 等待物品栏加载
                                            Thread.sleep(600);
                                            
                                            // 切换到商店界面
                                            mc.execute(() -> {
                                                // This task runs on the main thread, so the 200 ms
                                                // sleep after clearing the screen holds that thread;
                                                // the nested execute then queues the shop opening as
                                                // a later task.
                                                mc.setScreen(null); // 清除当前界面
                                                
                                                // 短暂延迟避免闪现
                                                try {
                                                    Thread.sleep(200);
                                                } catch (InterruptedException ex) {
                                                    Thread.currentThread().interrupt();
                                                }
                                                
                                                mc.execute(() -> {
                                                    // The player may have left during the waits, so it
                                                    // is checked again before building ShopScreen.
                                                    if (mc.player != null) {
                                                        mc.setScreen(new ShopScreen(mc.player.getInventory()));
                                                    }
                                                });
                                            });
                                        } catch (InterruptedException e) {
                                            Thread.currentThread().interrupt();
                                        }
                                    }).start();
                                });
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }).start();
                    } else {
                        // 当前世界已经显示过初始化界面，直接打开常规商店
                        mc.setScreen(new ShopScreen(mc.player.getInventory()));
                    }
                } else {
                    // 如果TACZ模组未加载，直接打开普通商店
                    mc.setScreen(new ShopScreen(mc.player.getInventory()));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
