// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements CommandExecutor {
    PluginDescriptionFile description;
    File dataFolder;
    final Map<String, Command> commands = new HashMap<>();
    YamlConfiguration config;

    @SuppressWarnings("unchecked")
    public void init(Map<String, Object> yml, File dataFolder) {
        description = new PluginDescriptionFile("" + yml.get("name"), "" + yml.get("version"), List.of("" + yml.get("author")), "" + yml.get("api-version"));
        this.dataFolder = dataFolder;
        ((Map<String, Object>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new Command(name)));
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            config = new YamlConfiguration();
            config.defaults = new YamlConfiguration();
            try {
                config.defaults.load(getClass().getResourceAsStream("/config.yml"));
                File file = new File(dataFolder, "config.yml");
                if (file.exists()) config.load(file.getPath());
            } catch (IOException | InvalidConfigurationException e) {
                // A config that fails to load throws here; Bukkit logs the error and goes on.
                throw new IllegalStateException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            dataFolder.mkdirs();
            getConfig().save(new File(dataFolder, "config.yml").getPath());
        } catch (IOException e) {
            // Bukkit's saveConfig logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) try {
            dataFolder.mkdirs();
            Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
