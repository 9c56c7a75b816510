/*
 * Keeps the plugin's config.yml in step with the configuration held by UHC.instance. loadConfig
 * turns on copying of defaults and writes the bundled default file if none exists. updateConfig
 * merges keys into the existing file. Both read UHC.instance, so it must be set before either is
 * called.
 */
package de.evvinia.uhc.utils;

import de.evvinia.uhc.main.UHC;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    public static void loadConfig() {
        UHC.instance.getConfig().options().copyDefaults(true);
        UHC.instance.saveDefaultConfig();
    }

    // Adds keys that exist in the loaded config but are missing from the file on disk
    public static void updateConfig() {
        try {
            // If no file is present, nothing is merged or written.
            if(new File(UHC.instance.getDataFolder() + "/config.yml").exists()) {
                boolean changesMade = false;
                YamlConfiguration tmp = new YamlConfiguration();
                tmp.load(UHC.instance.getDataFolder() + "/config.yml");
                // getKeys(true) returns nested paths too, so a missing child such as a.b is added
                // even when section a already exists.
                for (String key : UHC.instance.getConfig().getKeys(true)) {
                    if (!tmp.getKeys(true).contains(key)) {
                        tmp.set(key, UHC.instance.getConfig().get(key));
                        changesMade = true;
                    }
                }
                // The file is saved only when at least one key was added.
                if (changesMade) tmp.save(UHC.instance.getDataFolder() + "/config.yml");
            }
        } catch (IOException | InvalidConfigurationException e) {
            // Read or parse failures are only printed, and the file stays unchanged.
            e.printStackTrace();
        }
    }
}
