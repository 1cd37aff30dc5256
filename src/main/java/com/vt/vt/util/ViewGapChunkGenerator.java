package com.vt.vt.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/**
 * Generates the ring of chunks lying just outside the normal view distance.
 *
 * The ring is generated in the background, using at most
 * {@value MAX_CONCURRENT} in-flight async chunk tasks at a time.
 */
public class ViewGapChunkGenerator {

    private static final int MAX_CONCURRENT = 16;

    private final ServerLevel level;
    private final Queue<ChunkPos> taskQueue = new ConcurrentLinkedQueue<>();
    private final AtomicInteger inFlight  = new AtomicInteger(0);
    private final AtomicInteger completed = new AtomicInteger(0);
    private int total = 0;
    private boolean running = false;

    public ViewGapChunkGenerator(ServerLevel level) {
        this.level = level;
    }

    /**
     * Begin generating the ring of chunks that lie in the annulus
     * {@code [maxViewDistance + 1 .. maxViewDistance + gapWidth]} around
     * the given centre chunk.  Runs asynchronously; calls {@code onComplete}
     * when finished (immediately if the ring is empty).
     *
     * @param maxViewDistance  the normal (server) max view distance
     * @param gapWidth         how many additional rings to fill past maxViewDistance
     */
    public void fillViewGap(int centerChunkX, int centerChunkZ,
                            int maxViewDistance, int gapWidth, Runnable onComplete) {
        // A call made while a fill is running is ignored, and its onComplete never runs.
        if (running) return;
        running = true;
        taskQueue.clear();
        completed.set(0);

        int innerRadius = maxViewDistance + 1;
        int outerRadius = maxViewDistance + gapWidth;

        for (int dx = -outerRadius; dx <= outerRadius; dx++) {
            for (int dz = -outerRadius; dz <= outerRadius; dz++) {
                // Chebyshev distance makes a square ring. With maxViewDistance 10 and gapWidth 2
                // that is 8*11 + 8*12 = 184 chunks.
                int dist = Math.max(Math.abs(dx), Math.abs(dz));
                // Only chunks in the annulus outside the view-distance square
                if (dist >= innerRadius && dist <= outerRadius) {
                    taskQueue.add(new ChunkPos(centerChunkX + dx, centerChunkZ + dz));
                }
            }
        }

        total = taskQueue.size();
        // A gapWidth of 0 or less leaves the ring empty, so onComplete runs at once on the
        // caller's thread.
        if (total == 0) {
            running = false;
            if (onComplete != null) onComplete.run();
            return;
        }

        dispatch(onComplete);
    }

    private void dispatch(Runnable onComplete) {
        ServerChunkCache chunkSource = level.getChunkSource();

        // At most MAX_CONCURRENT requests are pending at once. Each callback posts another
        // dispatch to refill the freed slot.
        while (inFlight.get() < MAX_CONCURRENT && !taskQueue.isEmpty()) {
            ChunkPos pos = taskQueue.poll();
            if (pos == null) break;

            // Counted before the request so the callback's decrement always has a matching
            // increment.
            inFlight.incrementAndGet();
            // Request the chunk at FULL status, loading/generating it if needed
            chunkSource.getChunkFuture(pos.x, pos.z, ChunkStatus.FULL, true)
                    .whenComplete((either, throwable) -> {
                        inFlight.decrementAndGet();

                        // Every finished request, successful or failed, counts toward total, so
                        // the last one clears running and posts onComplete to the server thread.
                        if (completed.incrementAndGet() >= total) {
                            running = false;
                            if (onComplete != null) {
                                level.getServer().execute(onComplete);
                            }
                        } else {
                            // Schedule next batch on server thread
                            level.getServer().execute(() -> dispatch(onComplete));
                        }
                    });
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getProgress() {
        // Truncates to a whole percent. An empty ring reports 100.
        return total == 0 ? 100 : (int) ((float) completed.get() / total * 100);
    }
}
