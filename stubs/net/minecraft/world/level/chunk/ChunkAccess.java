// Stand-in for Minecraft ChunkAccess (no real host code): a loaded 16x16 column; a view on its level's blocks.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /** Positions of the block entities inside this chunk. */
    public Set<BlockPos> m_5928_() {
        Set<BlockPos> out = new HashSet<>();
        for (BlockPos p : level.blockEntityPositions()) {
            if ((p.m_123341_() >> 4) == pos.f_45578_ && (p.m_123343_() >> 4) == pos.f_45579_) {
                out.add(p);
            }
        }
        return out;
    }

    /** The level this chunk belongs to (Forge's name). */
    public Level getWorldForge() {
        return level;
    }

    public BlockEntity m_7702_(BlockPos p) {
        return level.m_7702_(p);
    }
}
