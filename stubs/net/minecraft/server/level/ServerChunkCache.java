// Stand-in for Minecraft's ServerChunkCache: loads chunks into the chunk map and generates them on a worker thread.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import net.minecraft.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache {
    public final ChunkMap chunkMap;
    /** Chunks written to the world; they stay generated when unloaded. */
    public final LongSet generated = LongSets.synchronize(new LongOpenHashSet());

    ServerChunkCache(ServerLevel level) { chunkMap = new ChunkMap(level); }

    public CompletableFuture<ChunkHolder> getChunkFuture(int x, int z, ChunkStatus status, boolean load) {
        long pos = ChunkPos.asLong(x, z);
        ChunkHolder holder = chunkMap.getUpdatingChunkIfPresent(pos);
        ChunkHolder loaded = holder != null ? holder : chunkMap.setChunkLevel(pos, 33);
        return CompletableFuture.supplyAsync(() -> { generated.add(pos); return loaded; }, Util.backgroundExecutor());
    }

    public void tick(BooleanSupplier hasTimeLeft) { chunkMap.processUnloads(hasTimeLeft); }
}
