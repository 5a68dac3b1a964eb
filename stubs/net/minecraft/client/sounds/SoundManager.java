// Stand-in for Minecraft SoundManager (no real host code): records every sound played; a sound plays for a fixed
// number of client ticks unless stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    /** How long a played sound lasts, in client ticks (no audio data to read a length from). */
    public static final int SOUND_TICKS = 60;
    private final List<SoundInstance> played = new ArrayList<>();
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        playing.put(sound, SOUND_TICKS);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    /** Stops the playing sounds with this id in this category. */
    public void m_120386_(ResourceLocation id, SoundSource source) {
        playing.keySet().removeIf(s -> s.m_7904_().equals(id) && s.m_8070_() == source);
    }

    public void stopAll() {
        playing.clear();
    }

    /** One client tick: sounds that have played their length end. */
    public void tick() {
        playing.replaceAll((sound, left) -> left - 1);
        playing.values().removeIf(left -> left <= 0);
    }

    /** Every sound played so far, in order. */
    public List<SoundInstance> played() {
        return played;
    }
}
