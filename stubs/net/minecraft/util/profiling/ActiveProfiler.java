// Stand-in for Minecraft ActiveProfiler (no real host code): keeps the open section path and counts how often each path was entered.
package net.minecraft.util.profiling;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActiveProfiler implements ProfilerFiller {
    private final Deque<String> path = new ArrayDeque<>();
    private final Map<String, Integer> counts = new LinkedHashMap<>();

    @Override
    public void m_6180_(String name) {
        path.addLast(path.isEmpty() ? name : path.peekLast() + "." + name);
        counts.merge(path.peekLast(), 1, Integer::sum);
    }

    @Override
    public void m_7238_() {
        if (path.isEmpty()) {
            throw new IllegalStateException("pop() without a matching push()");
        }
        path.removeLast();
    }

    /** Section path -> times entered. */
    public Map<String, Integer> counts() {
        return counts;
    }
}
