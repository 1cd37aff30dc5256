// Stand-in for Minecraft's GameRules: integer rules by key.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public record Key(String id, int defaultValue) {}
    public static final Key RULE_SPAWN_CHUNK_RADIUS = new Key("spawnChunkRadius", 2);
    private final Map<Key, Integer> values = new HashMap<>();

    public int getInt(Key key) { return values.getOrDefault(key, key.defaultValue()); }
    /**
     * Only stores it; Minecraft's setter also notifies listeners.
     */
    public void setInt(Key key, int value) { values.put(key, value); }
}
