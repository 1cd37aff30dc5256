// Stand-in for Minecraft's ServerLevel: its players, forced chunks, game rules, spawn at the origin and chunks.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;

public class ServerLevel {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final LongSet forcedChunks = new LongOpenHashSet();
    private final GameRules gameRules = new GameRules();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server) { this.server = server; server.getAllLevels().add(this); }
    public List<ServerPlayer> players() { return players; }
    public MinecraftServer getServer() { return server; }
    public LongSet getForcedChunks() { return forcedChunks; }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Always the block origin here; Minecraft returns the level's stored spawn position.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
}
