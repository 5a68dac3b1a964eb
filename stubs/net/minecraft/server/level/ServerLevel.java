// Stand-in for Minecraft ServerLevel (no real host code): the server's level: its server, loaded chunks, saved data folder, players, and the level tick.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    /** A level of the server; its saved data lives in worldFolder/data (other dimensions: worldFolder/dimensions/ns/path/data). */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File worldFolder, long seed) {
        super(false, dimension, seed);
        this.server = server;
        File dir = worldFolder;
        if (!dimension.m_135782_().equals(Level.f_46428_.m_135782_())) {
            dir = new File(new File(new File(worldFolder, "dimensions"), dimension.m_135782_().m_135827_()),
                    dimension.m_135782_().m_135815_());
        }
        this.dataStorage = new DimensionDataStorage(new File(dir, "data"));
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    public Iterable<Entity> m_8583_() {
        return liveEntities();
    }

    /** Every chunk within range blocks of center is loaded. */
    public boolean isAreaLoaded(BlockPos center, int range) {
        for (int cx = (center.m_123341_() - range) >> 4; cx <= (center.m_123341_() + range) >> 4; cx++) {
            for (int cz = (center.m_123343_() - range) >> 4; cz <= (center.m_123343_() + range) >> 4; cz++) {
                if (!chunkSource.isLoaded(cx, cz)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Takes a player out of the level at once (logout), posting EntityLeaveLevelEvent. */
    public void removePlayer(ServerPlayer player) {
        if (entities.remove(player)) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(player, this));
        }
    }

    /** One level tick: time advances, chunks within view distance of players load, entities tick. */
    public void tick() {
        advanceTime();
        int view = server.m_6846_().m_11312_();
        for (ServerPlayer p : m_6907_()) {
            BlockPos pos = p.m_20183_();
            for (int dx = -view; dx <= view; dx++) {
                for (int dz = -view; dz <= view; dz++) {
                    chunkSource.load((pos.m_123341_() >> 4) + dx, (pos.m_123343_() >> 4) + dz);
                }
            }
        }
        tickEntities();
    }
}
