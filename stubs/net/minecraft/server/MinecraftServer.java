// Stand-in for Minecraft's MinecraftServer: its levels and players, and a tick that unloads chunks then runs queued tasks.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public List<ServerLevel> getAllLevels() { return levels; }
    public PlayerList getPlayerList() { return playerList; }
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (ServerLevel level : levels) level.getChunkSource().tick(() -> true);
        for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().run();
    }
}
