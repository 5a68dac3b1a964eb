// Stand-in for Minecraft GoalSelector (no real host code): a mob's goals by priority; each tick stops, starts and ticks them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    /** A goal with its priority (lower runs first and wins shared flags) and whether it runs. */
    public static class WrappedGoal {
        public final int priority;
        public final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void start() {
            running = true;
            goal.m_8056_();
        }

        void stop() {
            running = false;
            goal.m_8041_();
        }

        boolean sharesFlag(WrappedGoal other) {
            return !Collections.disjoint(goal.m_7684_(), other.goal.m_7684_());
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** Removes (stopping first) every goal the filter accepts. */
    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (filter.test(w.goal)) {
                if (w.running) {
                    w.stop();
                }
                goals.remove(w);
            }
        }
    }

    /** Stops goals that cannot go on, starts goals that can (taking shared flags from lower priorities), ticks the running ones. */
    public void m_25373_() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.m_8045_()) {
                w.stop();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running || !canReplaceAll(w) || !w.goal.m_8036_()) {
                continue;
            }
            for (WrappedGoal other : goals) {
                if (other.running && other.sharesFlag(w)) {
                    other.stop();
                }
            }
            w.start();
        }
        for (WrappedGoal w : goals) {
            if (w.running) {
                w.goal.m_8037_();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal candidate) {
        for (WrappedGoal other : goals) {
            if (other.running && other.sharesFlag(candidate) && other.priority <= candidate.priority) {
                return false;
            }
        }
        return true;
    }
}
