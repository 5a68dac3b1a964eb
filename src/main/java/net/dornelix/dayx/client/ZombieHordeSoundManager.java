/*
 * Repeats a sound event on the client by playing a non-looping instance again whenever the
 * previous one has finished. startLoop stores the id, volume and pitch, then plays once. tick,
 * called repeatedly, asks the sound manager whether the stored instance is still active and plays
 * a new one if not. stop clears the flag and asks the sound manager to stop that id. State is
 * static, so only one id loops at a time, and a new startLoop replaces the id without stopping the
 * old instance.
 */
package net.dornelix.dayx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 尸潮声音管理器
 * 负责在客户端管理和播放尸潮期间的循环音效
 */
public class ZombieHordeSoundManager {
    
    /** 是否正在播放尸潮声音 */
    private static boolean loopingActive = false;
    
    /** 当前播放的音效ID */
    private static ResourceLocation currentSoundId = null;
    
    /** 当前音量 */
    private static float currentVolume = 1.0f;
    
    /** 当前音调 */
    private static float currentPitch = 1.0f;
    
    /** 上次播放时间（毫秒） */
    private static long lastPlayTime = 0;
    
    /** 当前正在播放的音效实例 */
    private static SoundInstance currentSoundInstance = null;
    
    /**
     * 开始循环播放尸潮音效
     *
     * @param soundId 音效ID字符串
     * @param volume 音量
     * @param pitch 音调
     */
    public static void startLoop(String soundId, float volume, float pitch) {
        loopingActive = true;
        currentSoundId = new ResourceLocation(soundId);
        currentVolume = volume;
        currentPitch = pitch;
        lastPlayTime = 0;
        // Clearing the instance makes tick try again if this immediate play fails.
        currentSoundInstance = null; // 重置音效实例
        
        // 尝试立即播放一次
        playSound();
    }
    
    /**
     * 停止播放尸潮音效
     */
    public static void stop() {
        loopingActive = false;
        if (currentSoundId != null && Minecraft.m_91087_().m_91106_() != null) {
            // Stopping uses the id, not the stored instance, so every playing instance of this
            // sound in the MASTER category is targeted.
            Minecraft.m_91087_().m_91106_().m_120386_(currentSoundId, SoundSource.MASTER);
        }
        currentSoundId = null;
        currentSoundInstance = null;
        lastPlayTime = 0;
    }
    
    /**
     * 每tick更新，检查是否需要播放音效
     * 上一次播放结束后重新播放，实现循环
     */
    public static void tick() {
        // Once stop has cleared the flag, ticks do nothing until startLoop is called again.
        if (!loopingActive || currentSoundId == null) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91106_() == null) {
            return;
        }
        
        // 检查是否需要重新播放音效
        // 当前一个音效实例已经停止播放时，重新开始播放
        SoundManager sm = mc.m_91106_();
        // A new play happens when no instance exists or the manager no longer reports the stored
        // one as active, so gaps between plays last at most one tick call.
        if (currentSoundInstance == null || !sm.m_120403_(currentSoundInstance)) {
            playSound();
        }
    }
    
    /**
     * 播放尸潮音效
     */
    private static void playSound() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a level, no instance is stored, so each tick retries until a level exists.
        if (mc.f_91073_ == null) {
            return;
        }
        
        // 获取音效事件
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(currentSoundId);
        // An id missing from the registry plays nothing, and tick keeps retrying on every call.
        if (soundEvent == null) {
            return;
        }
        
        // 创建音效实例（非循环），播放结束后由tick重新播放
        currentSoundInstance = SimpleSoundInstance.m_119755_(soundEvent, currentPitch, currentVolume);
        
        // 播放音效
        mc.m_91106_().m_120367_(currentSoundInstance);
        lastPlayTime = System.currentTimeMillis();
    }
    
    /**
     * 检查是否正在播放尸潮音效
     *
     * @return 是否正在播放
     */
    public static boolean isActive() {
        // This reflects the loop flag only, not whether a sound is currently audible.
        return loopingActive;
    }
}
