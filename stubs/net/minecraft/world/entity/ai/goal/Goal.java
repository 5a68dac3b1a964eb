// Stand-in for Minecraft Goal (no real host code): one behaviour a mob's goal selector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal should start now. */
    public abstract boolean m_8036_();

    /** Whether a running goal goes on; by default as long as it could start. */
    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    public EnumSet<Flag> m_7684_() {
        return flags;
    }
}
