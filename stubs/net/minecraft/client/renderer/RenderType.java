// Stand-in for Minecraft RenderType (no real host code): a named kind of drawing; the same arguments give the same type.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    private static RenderType named(String name) {
        return TYPES.computeIfAbsent(name, RenderType::new);
    }

    public static RenderType m_110460_(ResourceLocation texture, boolean translucent) {
        return named("beacon_beam[" + texture + "," + translucent + "]");
    }

    public static RenderType m_110504_() {
        return named("lightning");
    }

    @Override
    public String toString() {
        return name;
    }
}
