// Stand-in for Minecraft RandomSource (no real host code): a seeded random number source (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

/**
 * A seeded random source that hands every draw to one java.util.Random built from the seed, so
 * equal seeds give equal sequences.
 */
public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        return new Seeded(seed);
    }

    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    boolean m_188499_();

    long m_188505_();

    final class Seeded implements RandomSource {
        private final Random random;

        Seeded(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public boolean m_188499_() {
            return random.nextBoolean();
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }
    }
}
