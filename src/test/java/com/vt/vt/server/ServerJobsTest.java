/*
 * Runs the server jobs against a fresh server and level per test. It covers NaN and infinite
 * health, the ten-tick sweep of far chunks, unloading more than 200 queued chunks, and view-gap
 * generation on join. Each tick processes unloads before queued tasks.
 */
package com.vt.vt.server;

import static org.junit.jupiter.api.Assertions.*;

import com.vt.vt.util.ViewGapChunkGenerator;

import java.util.concurrent.CountDownLatch;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;

import org.junit.jupiter.api.Test;

class ServerJobsTest {

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server);

    private void load(int x, int z, int ticketLevel) {
        // Above 33 the chunk is queued for unload right away; at 33 or less it only loads.
        level.getChunkSource().chunkMap.setChunkLevel(ChunkPos.asLong(x, z), ticketLevel);
    }

    private boolean loaded(int x, int z) {
        return level.getChunkSource().chunkMap.getUpdatingChunkIfPresent(ChunkPos.asLong(x, z)) != null;
    }

    private void join(int chunkX, int chunkZ, int requestedViewDistance) {
        // chunkX * 16 is the chunk's first block, so the login event's shift by 4 gives back
        // chunkX.
        server.getPlayerList().placeNewPlayer(new ServerPlayer(level, new BlockPos(chunkX * 16, 64, chunkZ * 16), requestedViewDistance));
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) server.tick();
    }

    private void tickUntilDone(ViewGapChunkGenerator generator) throws InterruptedException {
        // The 1000-tick cap keeps a stuck generator from hanging the test; the sleep gives the
        // worker thread time to generate.
        for (int tick = 0; tick < 1000 && generator.isRunning(); tick++) {
            server.tick();
            Thread.sleep(2);
        }
        server.tick();
        assertEquals(100, generator.getProgress());
    }

    @Test
    void nanHealthAndDamageBecomeZero() {
        LivingEntity entity = new LivingEntity();
        entity.setHealth(Float.NaN);
        assertEquals(0, entity.getHealth());
        entity.setHealth(10);
        entity.hurt(new DamageSource(), Float.NaN);
        assertEquals(10, entity.getHealth());
        // Infinite damage gives 10 minus infinity, negative infinity, which clamps to 0.
        entity.hurt(new DamageSource(), Float.POSITIVE_INFINITY);
        assertEquals(0, entity.getHealth());
    }

    @Test
    void sweepUnloadsFarChunksEveryTenTicksButKeepsForcedSpawnLowLevelAndNearOnes() {
        join(40, 40, 10);
        server.getPlayerList().setSimulationDistance(12);
        level.getForcedChunks().add(ChunkPos.asLong(20, 20));
        load(20, 20, 33);
        load(2, -2, 33);
        load(3, 0, 33);
        load(20, 0, 31);
        load(53, 40, 33);
        load(54, 40, 33);
        // Nine ticks leave chunk 54,40 loaded because the sweep only runs on the tenth.
        tick(9);
        assertTrue(loaded(54, 40));
        tick(1);
        // Kept: forced 20,20, then 2,-2 inside spawn radius 2, then 20,0 at level 31, and 53,40,
        // thirteen chunks from the player at simulation distance 12. Dropped: 3,0, and 54,40 at
        // fourteen.
        assertTrue(loaded(20, 20) && loaded(2, -2) && loaded(20, 0) && loaded(53, 40));
        assertFalse(loaded(3, 0) || loaded(54, 40));

        level.getGameRules().setInt(GameRules.RULE_SPAWN_CHUNK_RADIUS, 0);
        tick(10);
        assertFalse(loaded(2, -2));
    }

    @Test
    void oneTickUnloadsMoreThanTwoHundredQueuedChunks() {
        // Level 34 queues all 300 chunks, and processUnloads drops at most 200 per call, so
        // clearing every one in one tick is what is checked.
        for (int x = 0; x < 300; x++) load(x, 100, 34);
        tick(1);
        for (int x = 0; x < 300; x++) assertFalse(loaded(x, 100));
    }

    @Test
    void joiningPlayerGetsViewGapGenerated() throws InterruptedException {
        join(5, 5, 12);
        tickUntilDone(ViewGapLoginEvent.GENERATORS.get(level));
        // Rings 11 and 12 around 5,5, with 8r chunks in ring r, give 88 + 96 = 184.
        assertEquals(184, level.getChunkSource().generated.size());
        for (long pos : level.getChunkSource().generated) {
            int ring = Math.max(Math.abs(ChunkPos.getX(pos) - 5), Math.abs(ChunkPos.getZ(pos) - 5));
            assertTrue(ring == 11 || ring == 12);
        }

        join(5, 5, 10);
        tick(1);
        assertEquals(184, level.getChunkSource().generated.size());
    }

    @Test
    void generatorCompletesEmptyRingAtOnceAndIgnoresFillWhileRunning() throws InterruptedException {
        ViewGapChunkGenerator generator = new ViewGapChunkGenerator(level);
        boolean[] done = new boolean[2];
        generator.fillViewGap(0, 0, 10, 0, () -> done[0] = true);
        assertTrue(done[0]);

        // Holds the chunk worker so the first fill still runs when the second comes.
        CountDownLatch hold = new CountDownLatch(1);
        // The background executor has a single thread, so this task holds back the first fill's
        // chunk jobs until countDown.
        Util.backgroundExecutor().execute(() -> assertDoesNotThrow(() -> hold.await()));
        generator.fillViewGap(0, 0, 10, 1, null);
        generator.fillViewGap(0, 0, 10, 2, () -> done[1] = true);
        hold.countDown();
        tickUntilDone(generator);
        assertFalse(done[1]);
        // Only ring 11 from the first fill, 88 chunks, was generated, and the second fill's
        // callback never ran.
        assertEquals(88, level.getChunkSource().generated.size());
    }
}
