// Stand-in for Minecraft ServerChunkCache (no real host code): which chunks of a server level are loaded.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<ChunkPos, ChunkAccess> loaded = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The chunk if it is loaded, otherwise null (nothing is loaded by this call). */
    public ChunkAccess m_7131_(int x, int z) {
        return loaded.get(new ChunkPos(x, z));
    }

    public boolean isLoaded(int x, int z) {
        return loaded.containsKey(new ChunkPos(x, z));
    }

    /** Loads the chunk if needed; a newly loaded chunk posts ChunkEvent.Load. */
    public ChunkAccess load(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        ChunkAccess chunk = loaded.get(pos);
        if (chunk == null) {
            chunk = new ChunkAccess(level, pos);
            loaded.put(pos, chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, false));
        }
        return chunk;
    }
}
