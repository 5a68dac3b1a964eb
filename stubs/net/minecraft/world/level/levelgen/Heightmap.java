// Stand-in for Minecraft Heightmap (no real host code): the kinds of column height a level reports.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /** The first space above the highest block that blocks motion or holds a fluid. */
        MOTION_BLOCKING;

        public boolean counts(BlockState state) {
            return state.blocksMotion() || !state.getFluidState().m_76178_();
        }
    }
}
