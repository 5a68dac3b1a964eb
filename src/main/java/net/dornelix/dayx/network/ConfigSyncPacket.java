/*
 * Sends the server's configuration to the client as one JSON string, which the client parses with
 * Gson into a fresh ApocalypseConfig, runs through validatePostLoad, and copies field by field
 * onto the live AutoConfig instance. The handler defers to the main thread and runs through
 * DistExecutor, so the client-only Minecraft class is touched just on the client side. Any
 * exception in parsing or copying is printed, and fields already copied before it stay applied.
 */
package net.dornelix.dayx.network;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.AutoConfig;

import net.dornelix.dayx.config.ApocalypseConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 配置同步数据包
 * 服务端 -> 客户端：将服务端的配置 JSON 发送给客户端
 */
public class ConfigSyncPacket {
    
    private final String configJson;
    
    public ConfigSyncPacket(String configJson) {
        this.configJson = configJson;
    }
    
    public ConfigSyncPacket(FriendlyByteBuf buf) {
        // Both sides cap the string at 32767 chars, and writeUtf refuses a longer string, so
        // oversized JSON fails when sent rather than arriving cut short.
        this.configJson = buf.readUtf(32767);
    }
    
    public static ConfigSyncPacket decode(FriendlyByteBuf buf) {
        return new ConfigSyncPacket(buf);
    }
    
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(configJson, 32767);
    }
    
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        
        context.enqueueWork(() -> {
            // 客户端处理：将服务端配置应用到客户端
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                handleClient();
            });
        });
        
        context.setPacketHandled(true);
    }
    
    private void handleClient() {
        try {
            // 解析服务端发送的配置 JSON
            Gson gson = new Gson();
            ApocalypseConfig syncedConfig = gson.fromJson(configJson, ApocalypseConfig.class);
            
            // Gson yields null for empty input; returning leaves the live config unchanged.
            if (syncedConfig == null) {
                return;
            }
            
            syncedConfig.validatePostLoad();
            
            // 获取客户端的配置实例并更新
            ApocalypseConfig liveConfig = AutoConfig.getConfigHolder(ApocalypseConfig.class).getConfig();
            
            // 使用反射复制所有字段
            for (Field field : ApocalypseConfig.class.getFields()) {
                Object value = field.get(syncedConfig);
                if (value != null) {
                    field.set(liveConfig, value);
                }
            }
            
            // 显示提示消息
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.displayClientMessage(
                    Component.literal("§e[启示录] 配置文件已从服务器同步！"), 
                    false
                );
            }
            
        } catch (Exception e) {
            // Errors such as malformed JSON or reflective access failures stop the copy part-way
            // and are only printed, with no message to the player.
            e.printStackTrace();
        }
    }
}
