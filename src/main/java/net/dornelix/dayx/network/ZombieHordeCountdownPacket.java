/*
 * Carries a zombie horde countdown command from server to client in one of three forms: start or
 * update a countdown in seconds, stop it, or show a custom message. The fields are written and
 * read in the same order (seconds, stop flag, message), and on the client the handler passes the
 * command to ZombieHordeCountdownOverlay.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.client.ZombieHordeCountdownOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ZombieHordeCountdownPacket {
    private final int countdownSeconds;
    private final boolean stop;
    private final String customMessage;

    // 开始倒计时
    public ZombieHordeCountdownPacket(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        this.stop = false;
        this.customMessage = null;
    }

    // 停止倒计时
    public ZombieHordeCountdownPacket(boolean stop) {
        // Minus one marks "no countdown", so handle never treats a stop packet as a countdown.
        this.countdownSeconds = -1;
        this.stop = stop;
        this.customMessage = null;
    }

    // 自定义消息
    public ZombieHordeCountdownPacket(String customMessage) {
        this.countdownSeconds = -1;
        this.stop = false;
        this.customMessage = customMessage;
    }

    public static void encode(ZombieHordeCountdownPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.countdownSeconds);
        buf.writeBoolean(msg.stop);
        // A null message goes on the wire as an empty string; decode turns it back into null, so a
        // custom message of "" arrives as no message.
        buf.m_130070_(msg.customMessage != null ? msg.customMessage : "");
    }

    public static ZombieHordeCountdownPacket decode(FriendlyByteBuf buf) {
        int seconds = buf.readInt();
        boolean stop = buf.readBoolean();
        String customMessage = buf.m_130277_();
        
        if (customMessage.isEmpty()) {
            customMessage = null;
        }
        
        return new ZombieHordeCountdownPacket(seconds, stop, customMessage);
    }

    /**
     * decode needs all three fields restored at once, which none of the public constructors
     * allows.
     */
    private ZombieHordeCountdownPacket(int seconds, boolean stop, String customMessage) {
        this.countdownSeconds = seconds;
        this.stop = stop;
        this.customMessage = customMessage;
    }

    public static void handle(ZombieHordeCountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Stop wins over a message, and a message wins over the seconds. A packet with neither
            // and zero or negative seconds does nothing.
            if (msg.stop) {
                // 停止倒计时
                ZombieHordeCountdownOverlay.stopCountdown();
            } else if (msg.customMessage != null) {
                // 显示自定义消息
                ZombieHordeCountdownOverlay.showCustomMessage(msg.customMessage);
            } else if (msg.countdownSeconds > 0) {
                // 开始或更新倒计时
                if (ZombieHordeCountdownOverlay.isShowing()) {
                    // For example, a packet for 30 seconds resets a countdown already on screen to
                    // 30 instead of starting a second one.
                    ZombieHordeCountdownOverlay.updateCountdown(msg.countdownSeconds);
                } else {
                    ZombieHordeCountdownOverlay.startCountdown(msg.countdownSeconds);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
