// Stand-in for the Bukkit API.
package org.bukkit;

import java.io.*;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static File getWorldContainer() {
        return server.container;
    }

    public static World createWorld(WorldCreator c) {
        World world = server.worlds.get(c.name);
        if (world == null) {
            File folder = new File(server.container, c.name);
            File dat = new File(folder, "level.dat");
            Properties level = new Properties();
            try {
                if (!dat.exists()) {
                    folder.mkdirs();
                    // Here level.dat is a small text of seed, environment and type properties,
                    // unlike the NBT file a real server writes.
                    Files.writeString(dat.toPath(), "seed=" + c.seed + "\nenvironment=" + c.environment + "\ntype=" + c.type + "\n");
                }
                level.load(new StringReader(Files.readString(dat.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            world = new World(c.name, folder, level);
            server.worlds.put(c.name, world);
        }
        return world;
    }

    public static World getWorld(String name) {
        return server.worlds.get(name);
    }

    public static List<World> getWorlds() {
        return List.copyOf(server.worlds.values());
    }

    /**
     * The save flag is ignored here; Bukkit saves the world first when it is true.
     */
    public static boolean unloadWorld(String name, boolean save) {
        World world = server.worlds.get(name);
        if (world == getWorlds().get(0) || server.players.stream().anyMatch(p -> p.getWorld() == world)) return false;
        return server.worlds.remove(name) != null;
    }

    public static List<Player> getOnlinePlayers() {
        return server.players;
    }

    public static Server getScheduler() {
        return server;
    }

    public static Server getPluginManager() {
        return server;
    }

    public static Server getScoreboardManager() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static void broadcastMessage(String message) {
        server.players.forEach(p -> p.sendMessage(message));
        server.console.sendMessage(message);
    }

    public static void addRecipe(Recipe recipe) {
        server.recipes.add(recipe);
    }
}
