// Stand-in for Minecraft ProfilerFiller (no real host code): named sections pushed and popped.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void m_6180_(String name);

    void m_7238_();
}
