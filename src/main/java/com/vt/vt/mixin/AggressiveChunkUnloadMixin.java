/*
 * Hooks ChunkMap's unload processing in two ways: it raises the constant 200 in processUnloads to
 * 1024, and at the head of processUnloads it periodically sweeps updatingChunkMap. The sweep
 * schedules an unload for each chunk holder with ticket level 33 or higher that is outside every
 * player's square box, is not forced, is not in the spawn chunk area and is not already in toDrop.
 * Heap use, measured on each call, sets how often the sweep runs and how many chunks it may queue.
 * Per-ChunkMap state holds the call counters, a reusable array of player boxes and the spawn
 * bounds.
 */
package com.vt.vt.mixin;

import com.vt.vt.VTMod;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectBidirectionalIterator;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkMap.class)
public abstract class AggressiveChunkUnloadMixin {

    @Shadow @Final private ServerLevel level;
    /**
     * updatingChunkMap is the set the sweep walks, and toDrop holds positions already queued,
     * which are skipped.
     */
    @Shadow @Final private Long2ObjectLinkedOpenHashMap<ChunkHolder> updatingChunkMap;

    @Shadow @Final private LongSet toDrop;

    /**
     * Incremented once per processUnloads call and kept within 0..1200.
     */
    @Unique private int tickCounter;
    @Unique private int sweepCount;
    /**
     * Four ints per player: minX, maxX, minZ and maxZ in chunk coordinates. The initial 256 slots
     * fit 64 players.
     */
    @Unique private int[] playerAABBs = new int[256];
    @Unique private int spawnMinX;
    @Unique private int spawnMaxX;
    @Unique private int spawnMinZ;
    @Unique private int spawnMaxZ;
    @Unique private boolean hasSpawnProtection;

    /**
     * Exposes ChunkMap's private scheduleUnload so the sweep can queue a holder by its packed
     * position.
     */
    @Invoker("scheduleUnload")
    protected abstract void callScheduleUnload(long chunkPos, ChunkHolder holder);

    /**
     * 将 processUnloads 中的常量 200 提升为 1024
     */
    @ModifyConstant(method = "processUnloads", constant = @Constant(intValue = 200), require = 0)
    private int increaseUnloadBatchLimit(int original) {
        // Applies to each matching 200 constant in processUnloads. Because of require = 0, the
        // mixin still applies if no such constant is found.
        return 1024;
    }

    /**
     * 按内存压力分频扫描，将远离所有玩家且不受出生点保护的区块加入卸载队列
     */
    @Inject(method = "processUnloads", at = @At("HEAD"))
    private void sweepDistantChunks(BooleanSupplier hasMoreTime, CallbackInfo ci) {
        // --- 降低检查频率逻辑 ---
        // 获取内存使用率
        Runtime runtime = Runtime.getRuntime();
        long maxMem = runtime.maxMemory();
        long usedMem = runtime.totalMemory() - runtime.freeMemory();
        // Fraction of the maximum heap in use. For example, 3.5 GiB used of 4 GiB gives 0.875,
        // which is above 0.85 and selects the 5-tick interval and the 512 quota.
        float memPressure = (float) usedMem / maxMem;

        // 正常情况每 10 tick 扫一次，内存压力大时每 5 tick 扫一次
        int interval = (memPressure > 0.85f) ? 5 : 10;

        this.tickCounter++;
        if (this.tickCounter % interval != 0) return;
        // Since 1200 is a multiple of both 5 and 10, the counter always passes the interval test
        // at 1200, so the reset is never skipped.
        if (this.tickCounter >= 1200) this.tickCounter = 0;
        // ----------------------

        List<ServerPlayer> players = this.level.players();
        int playerCount = players.size();
        // With no players there is no box to test against, so nothing is queued by the sweep.
        if (playerCount == 0 || this.updatingChunkMap.isEmpty()) return;

        int viewDist = this.level.getServer().getPlayerList().getViewDistance();
        int simDist = this.level.getServer().getPlayerList().getSimulationDistance();
        // A chunk counts as near a player within the larger of the view and simulation distances
        // plus one. For example, view 10 and sim 12 give 13, so a player in chunk (0,0) protects
        // chunks -13..13 on both axes.
        int threshold = Math.max(viewDist, simDist) + 1;

        int requiredArraySize = playerCount << 2;
        if (this.playerAABBs.length < requiredArraySize) {
            // Grows to twice the needed size so the array is not reallocated as each new player
            // joins. For example, 70 players need 280 slots, which exceeds 256, so 560 are
            // allocated.
            this.playerAABBs = new int[requiredArraySize << 1];
        }

        for (int i = 0; i < playerCount; i++) {
            ServerPlayer sp = players.get(i);
            // The arithmetic shift floors toward negative infinity, so block -1 maps to chunk -1,
            // not 0.
            int pcx = sp.getBlockX() >> 4;
            int pcz = sp.getBlockZ() >> 4;
            int base = i << 2;
            this.playerAABBs[base]     = pcx - threshold;
            this.playerAABBs[base + 1] = pcx + threshold;
            this.playerAABBs[base + 2] = pcz - threshold;
            this.playerAABBs[base + 3] = pcz + threshold;
        }

        // Recomputed on every sweep, so changes to the game rule or the spawn point apply on the
        // next sweep.
        updateSpawnProtection();

        // --- 根据内存压力调整扫描配额 ---
        int quota;
        // The quota caps how many chunks are queued, not how many entries are examined. Skipped
        // entries do not count toward it.
        if (memPressure > 0.85f) {
            quota = 512; // 紧急模式
        } else if (hasMoreTime.getAsBoolean()) {
            quota = 128;
        } else {
            quota = 32;
        }
        // ------------------------------------

        LongSet forcedChunks = this.level.getForcedChunks();

        int queuedThisTick = 0;
        ObjectBidirectionalIterator<Long2ObjectMap.Entry<ChunkHolder>> iterator = this.updatingChunkMap.long2ObjectEntrySet().fastIterator();

        while (iterator.hasNext() && queuedThisTick < quota) {
            Long2ObjectMap.Entry<ChunkHolder> entry = iterator.next();
            long posKey = entry.getLongKey();
            if (this.toDrop.contains(posKey) || forcedChunks.contains(posKey)) continue;

            ChunkHolder holder = entry.getValue();
            // Holders with a ticket level below 33 are left alone, so only levels of 33 or more
            // can be unloaded here.
            if (holder.getTicketLevel() < 33) continue;

            int chunkX = ChunkPos.getX(posKey);
            int chunkZ = ChunkPos.getZ(posKey);

            // Bounds are inclusive: with spawn chunk (6,-3) and radius 2, chunks x 4..8 and z
            // -5..-1 are kept.
            if (this.hasSpawnProtection && chunkX >= this.spawnMinX && chunkX <= this.spawnMaxX && chunkZ >= this.spawnMinZ && chunkZ <= this.spawnMaxZ) {
                continue;
            }

            boolean insideAnyPlayer = false;
            for (int i = 0; i < playerCount; i++) {
                int base = i << 2;
                // Box edges are inclusive. With a player in chunk (5,5) and threshold 13, chunk
                // (18,5) is kept, but chunk (19,5) falls outside the box.
                if (chunkX >= this.playerAABBs[base] && chunkX <= this.playerAABBs[base + 1] &&
                        chunkZ >= this.playerAABBs[base + 2] && chunkZ <= this.playerAABBs[base + 3]) {
                    insideAnyPlayer = true;
                    break;
                }
            }

            if (!insideAnyPlayer) {
                this.callScheduleUnload(posKey, holder);
                queuedThisTick++;
            }
        }

        // Counts only sweeps that got past the early returns, so log lines come at least 600
        // processUnloads calls apart.
        this.sweepCount++;
        // 每 120 次扫描输出一次日志
        if (this.sweepCount % 120 == 0) {
            VTMod.LOGGER.info("[MS] Adaptive sweep: queued {} chunks (Pressure: {}%), active: {}, dropQueue: {}",
                    queuedThisTick,
                    (int)(memPressure * 100),
                    this.updatingChunkMap.size(),
                    this.toDrop.size());
        }

    }

    @Unique
    private void updateSpawnProtection() {
        int spawnRadius = this.level.getGameRules().getInt(GameRules.RULE_SPAWN_CHUNK_RADIUS);
        // A radius of zero or less turns spawn protection off for this sweep.
        if (spawnRadius <= 0) { this.hasSpawnProtection = false; return; }
        this.hasSpawnProtection = true;
        BlockPos spawnPos = this.level.getSharedSpawnPos();
        // Converts the spawn block to a chunk. For example, block (100, -40) becomes chunk (6,
        // -3).
        int scx = spawnPos.getX() >> 4;
        int scz = spawnPos.getZ() >> 4;
        this.spawnMinX = scx - spawnRadius;
        this.spawnMaxX = scx + spawnRadius;
        this.spawnMinZ = scz - spawnRadius;
        this.spawnMaxZ = scz + spawnRadius;
    }
}
