// Stand-in for Minecraft Component (no real host code): a chat text; translatable keys are resolved through Language when read.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: literal text or the resolved translation, followed by the appended parts. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return MutableComponent.literalText(text);
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    static MutableComponent m_237115_(String key) {
        return MutableComponent.translation(key, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return m_237115_(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translation(key, args);
    }

    static MutableComponent translatable(String key, Object... args) {
        return m_237110_(key, args);
    }
}
