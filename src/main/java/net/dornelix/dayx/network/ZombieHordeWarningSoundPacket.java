/*
 * Tells the client to play a horde warning sound once, start it looping, or stop the loop. The
 * sound is sent as a registry id string with a volume and pitch, and the type code picks the
 * action. The handler runs on the client's queued work and does nothing until a local player
 * exists.
 */
package net.dornelix.dayx.network;

import java.util.function.Supplier;

import net.dornelix.dayx.client.ZombieHordeSoundManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ZombieHordeWarningSoundPacket {
    
    private final String soundId;
    private final float volume;
    private final float pitch;
    /**
     * Only the values 0, 1 and 2 below are acted on; the switch in handle has no default, so any
     * other code is ignored.
     */
    private final int type; // 0: 播放一次, 1: 开始循环, 2: 停止循环
    
    public static final int TYPE_PLAY_ONCE = 0;
    public static final int TYPE_START_LOOP = 1;
    public static final int TYPE_STOP = 2;
    
    /**
     * Builds a play-once packet, the most common form.
     */
    public ZombieHordeWarningSoundPacket(String soundId, float volume, float pitch) {
        this(soundId, volume, pitch, TYPE_PLAY_ONCE);
    }
    
    public ZombieHordeWarningSoundPacket(String soundId, float volume, float pitch, int type) {
        this.soundId = soundId;
        this.volume = volume;
        this.pitch = pitch;
        this.type = type;
    }
    
    public static void encode(ZombieHordeWarningSoundPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.soundId);
        buf.writeFloat(msg.volume);
        buf.writeFloat(msg.pitch);
        // The type is read back last in decode, so the write order must stay the same.
        buf.writeInt(msg.type);
    }
    
    public static ZombieHordeWarningSoundPacket decode(FriendlyByteBuf buf) {
        String soundId = buf.m_130277_();
        float volume = buf.readFloat();
        float pitch = buf.readFloat();
        int type = buf.readInt();
        
        return new ZombieHordeWarningSoundPacket(soundId, volume, pitch, type);
    }
    
    public static void handle(ZombieHordeWarningSoundPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            
            // Without a player in the world, even a stop request is skipped.
            if (player == null) return;
            
            switch (msg.type) {
                case TYPE_PLAY_ONCE:
                    // An id that is not in the sound registry gives null and nothing plays.
                    SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(msg.soundId));
                    if (soundEvent != null) {
                        player.m_5496_(soundEvent, msg.volume, msg.pitch);
                    }
                    break;
                case TYPE_START_LOOP:
                    // 开始循环播放
                    ZombieHordeSoundManager.startLoop(msg.soundId, msg.volume, msg.pitch);
                    break;
                case TYPE_STOP:
                    // 停止循环播放
                    ZombieHordeSoundManager.stop();
                    break;
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
