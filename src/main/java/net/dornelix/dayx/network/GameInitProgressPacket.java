/*
 * Reports initialisation progress from server to client as a progress value, a status text and a
 * completion flag. The handler defers to the main thread and, on the client only, passes the
 * packet to the nested ClientHandler, which updates an open GameInitScreen or opens a new one, and
 * starts its fade-out once the complete flag is set.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.client.GameInitScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class GameInitProgressPacket {
    private final int progress;
    private final String status;
    private final boolean complete;
    
    public GameInitProgressPacket(int progress, String status, boolean complete) {
        this.progress = progress;
        this.status = status;
        this.complete = complete;
    }
    
    public GameInitProgressPacket(FriendlyByteBuf buf) {
        this.progress = buf.readInt();
        // The 256-char limit matches encode; writeUtf rejects a longer status on the sending side.
        this.status = buf.readUtf(256);
        this.complete = buf.readBoolean();
    }
    
    public static GameInitProgressPacket decode(FriendlyByteBuf buf) {
        return new GameInitProgressPacket(buf);
    }
    
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(progress);
        // A null status goes out as an empty string, so a decoded packet never carries null.
        buf.writeUtf(status != null ? status : "", 256);
        buf.writeBoolean(complete);
    }
    
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // 只在客户端执行
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(this));
        });
        context.setPacketHandled(true);
    }
    
    public int getProgress() {
        return progress;
    }
    
    public String getStatus() {
        return status;
    }
    
    public boolean isComplete() {
        return complete;
    }
    
    // 只在客户端加载的类
    public static class ClientHandler {
        /**
         * Referenced just from inside the DistExecutor lambda, so this class, and with it
         * Minecraft and GameInitScreen, is loaded only when that lambda runs on the client.
         */
        public static void handle(GameInitProgressPacket packet) {
            Minecraft mc = Minecraft.getInstance();
            
            if (mc.screen instanceof GameInitScreen) {
                GameInitScreen screen = (GameInitScreen) mc.screen;
                screen.updateProgress(packet.getProgress(), packet.getStatus());
                
                if (packet.isComplete()) {
                    // 完成后淡出关闭界面
                    screen.startFadeOut();
                }
            } else if (packet.getProgress() > 0) {
                // 如果客户端还没显示进度界面，创建并显示
                GameInitScreen screen = new GameInitScreen();
                screen.updateProgress(packet.getProgress(), packet.getStatus());
                mc.setScreen(screen);
                
                // A packet that is both the first one shown and complete opens the screen and
                // immediately starts its fade-out.
                if (packet.isComplete()) {
                    screen.startFadeOut();
                }
            }
        }
    }
}
