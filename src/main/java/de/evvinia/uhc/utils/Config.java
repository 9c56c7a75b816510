package de.evvinia.uhc.utils;

import de.evvinia.uhc.main.UHC;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    public static void loadConfig() {
        UHC.mi.getConfig().options().copyDefaults(true);
        UHC.mi.saveDefaultConfig();
    }

    // Adds keys that exist in the loaded config but are missing from the file on disk
    public static void updateConfig() {
        try {
            if(new File(UHC.mi.getDataFolder() + "/config.yml").exists()) {
                boolean changesMade = false;
                YamlConfiguration tmp = new YamlConfiguration();
                tmp.load(UHC.mi.getDataFolder() + "/config.yml");
                for (String key : UHC.mi.getConfig().getKeys(true)) {
                    if (!tmp.getKeys(true).contains(key)) {
                        tmp.set(key, UHC.mi.getConfig().get(key));
                        changesMade = true;
                    }
                }
                if (changesMade) tmp.save(UHC.mi.getDataFolder() + "/config.yml");
            }
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
