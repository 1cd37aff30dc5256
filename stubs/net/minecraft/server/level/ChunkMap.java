// Stand-in for Minecraft's ChunkMap: a level's chunk holders and the queue of chunks to unload.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.*;
import java.util.function.BooleanSupplier;

public class ChunkMap {
    private final ServerLevel level;
    private final Long2ObjectLinkedOpenHashMap<ChunkHolder> updatingChunkMap = new Long2ObjectLinkedOpenHashMap<>();
    private final LongSet toDrop = new LongOpenHashSet();

    ChunkMap(ServerLevel level) { this.level = level; }
    public ChunkHolder getUpdatingChunkIfPresent(long pos) { return updatingChunkMap.get(pos); }

    /** Loads the chunk at this ticket level; past 33 it is no longer needed and is queued to unload. */
    public ChunkHolder setChunkLevel(long pos, int ticketLevel) {
        ChunkHolder holder = updatingChunkMap.computeIfAbsent(pos, p -> new ChunkHolder());
        holder.ticketLevel = ticketLevel;
        if (ticketLevel > 33) scheduleUnload(pos, holder);
        return holder;
    }

    private void scheduleUnload(long pos, ChunkHolder holder) { toDrop.add(pos); }

    void processUnloads(BooleanSupplier hasMoreTime) {
        LongIterator queued = toDrop.iterator();
        for (int i = 0; i < 200 && queued.hasNext(); i++) {
            updatingChunkMap.remove(queued.nextLong());
            queued.remove();
        }
    }
}
