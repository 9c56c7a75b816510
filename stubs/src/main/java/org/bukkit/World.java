// Stand-in for the Bukkit API.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class World {
    public enum Environment { NORMAL }

    final String name;
    final File folder;
    public final long seed;
    final Environment environment;
    final WorldType type;
    Difficulty difficulty = Difficulty.EASY;
    /**
     * Spawn starts fixed at 0, 64, 0 here, where Bukkit takes it from world generation.
     */
    int spawnX, spawnY = 64, spawnZ;
    public final Map<String, Object> gameRules = new HashMap<>(Map.of("naturalRegeneration", true));

    World(String name, File folder, Properties level) {
        this.name = name;
        this.folder = folder;
        seed = Long.parseLong(level.getProperty("seed"));
        environment = Environment.valueOf(level.getProperty("environment"));
        type = WorldType.valueOf(level.getProperty("type"));
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, spawnX, spawnY, spawnZ);
    }

    public void setSpawnLocation(int x, int y, int z) {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public File getWorldFolder() {
        return folder;
    }

    public <T> void setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule.name, value);
    }
}
