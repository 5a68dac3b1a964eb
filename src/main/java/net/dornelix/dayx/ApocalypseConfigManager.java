/*
 * Registers the mod's AutoConfig-backed config, its config screen and a save listener that sends
 * the saved config as JSON to every online player. getConfig and saveConfig go through the same
 * holder, so register must run before either of them. The isSyncing flag keeps the listener from
 * starting a second broadcast while one is already running.
 */
package net.dornelix.dayx;

import com.google.gson.Gson;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.dornelix.dayx.client.ApocalypseConfigScreenProvider;
import net.dornelix.dayx.config.ApocalypseConfig;
import net.dornelix.dayx.network.ConfigSyncPacket;
import net.dornelix.dayx.network.ModNetwork;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.network.NetworkDirection;

public class ApocalypseConfigManager {
    /**
     * This is true only inside syncConfigToAllPlayers. It is reset in finally, so a failed send
     * cannot leave it set and silence every later save.
     */
    private static boolean isSyncing = false;

    public static void register() {
        // 注册配置类
        AutoConfig.register(ApocalypseConfig.class, JanksonConfigSerializer::new);

        // 注册 GUI 入口点
        net.minecraftforge.fml.ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) ->
                        new ApocalypseConfigScreenProvider().provide(parent, AutoConfig.getConfigHolder(ApocalypseConfig.class).getConfig())
                )
        );

        // 注册保存监听器
        AutoConfig.getConfigHolder(ApocalypseConfig.class).registerSaveListener((holder, newConfig) -> {
            if (!isSyncing) {
                syncConfigToAllPlayers(newConfig);
            }
            return null;
        });

    }

    public static ApocalypseConfig getConfig() {
        return AutoConfig.getConfigHolder(ApocalypseConfig.class).getConfig();
    }

    /**
     * Saving through the holder fires the listener registered in register, so each call broadcasts
     * to online players unless a sync is in progress.
     */
    public static void saveConfig() {
        AutoConfig.getConfigHolder(ApocalypseConfig.class).save();
    }

    private static void syncConfigToAllPlayers(ApocalypseConfig config) {
        MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        // When no server is running, the method does nothing and never touches the flag.
        if (server != null) {
            try {
                isSyncing = true;

                // 使用 Gson 将配置对象转成 JSON
                Gson gson = new Gson();
                // Gson serializes the config's fields, so each player receives the whole config as
                // one JSON string in a ConfigSyncPacket.
                String configJson = gson.toJson(config);

                // 遍历所有在线玩家
                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                    ModNetwork.INSTANCE.sendTo(
                            new ConfigSyncPacket(configJson),
                            player.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }

                // The chat notice is sent after the loop. If any send throws, the catch prints the
                // trace and the notice is skipped.
                server.m_6846_().m_240416_(Component.m_237113_("§e[启示录] 配置文件已更新并同步到所有玩家！"), false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isSyncing = false;
            }
        }
    }
}
