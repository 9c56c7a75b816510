// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Random;

public class WorldCreator {
    final String name;
    long seed = new Random().nextLong();
    World.Environment environment = World.Environment.NORMAL;
    WorldType type = WorldType.NORMAL;

    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public WorldCreator copy(World world) {
        seed = world.seed;
        environment = world.environment;
        type = world.type;
        return this;
    }

    public World createWorld() {
        return Bukkit.createWorld(this);
    }
}
