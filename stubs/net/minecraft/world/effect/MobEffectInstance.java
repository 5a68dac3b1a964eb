// Stand-in for Minecraft MobEffectInstance (no real host code): an effect with duration and amplifier, counted down per tick.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    /** One tick less (Integer.MAX_VALUE lasts forever); false once it has run out. */
    public boolean tick() {
        if (duration != Integer.MAX_VALUE) {
            duration--;
        }
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x" + (amplifier + 1) + ", " + duration + (ambient ? ", ambient" : "") + (visible ? "" : ", hidden");
    }
}
