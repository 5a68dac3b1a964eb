// Stand-in for Minecraft SoundSource (no real host code): the volume category a sound plays in.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
