// Stand-in for Minecraft's Util: the background worker thread that generates chunks.
package net.minecraft;

import java.util.concurrent.*;

public class Util {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(task -> { Thread t = new Thread(task, "Worker"); t.setDaemon(true); return t; });

    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
}
