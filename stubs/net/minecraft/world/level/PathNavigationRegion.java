// Stand-in for Minecraft PathNavigationRegion (no real host code): the box of a level a path search reads blocks from.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PathNavigationRegion {
    private final Level level;
    private final BlockPos min;
    private final BlockPos max;

    public PathNavigationRegion(Level level, BlockPos min, BlockPos max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    /** The level's block inside the box; outside it, air. */
    public BlockState m_8055_(BlockPos pos) {
        if (pos.m_123341_() < min.m_123341_() || pos.m_123341_() > max.m_123341_()
                || pos.m_123342_() < min.m_123342_() || pos.m_123342_() > max.m_123342_()
                || pos.m_123343_() < min.m_123343_() || pos.m_123343_() > max.m_123343_()) {
            return Blocks.f_50016_.m_49966_();
        }
        return level.m_8055_(pos);
    }

    public ProfilerFiller m_151625_() {
        return level.m_46473_();
    }
}
