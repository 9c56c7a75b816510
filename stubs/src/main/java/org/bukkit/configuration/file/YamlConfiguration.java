// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

@SuppressWarnings("unchecked")
public class YamlConfiguration {
    Map<String, Object> root = new LinkedHashMap<>();
    public YamlConfiguration defaults;

    public void load(InputStream in) throws InvalidConfigurationException {
        try {
            Object loaded = new Yaml().load(in);
            root = loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) loaded;
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    public void load(String file) throws IOException, InvalidConfigurationException {
        load(new ByteArrayInputStream(Files.readAllBytes(Path.of(file))));
    }

    public void save(String file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(Path.of(file), new Yaml(options).dump(root));
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(root, "", deep, keys);
        return keys;
    }

    private static void addKeys(Map<String, Object> section, String prefix, boolean deep, Set<String> keys) {
        section.forEach((key, value) -> {
            keys.add(prefix + key);
            if (deep && value instanceof Map) addKeys((Map<String, Object>) value, prefix + key + ".", true, keys);
        });
    }

    public Object get(String path) {
        Object value = root;
        // Unset paths give null here; Bukkit's get falls back to the defaults.
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        return value;
    }

    public String getString(String path) {
        return Objects.toString(get(path), null);
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        // A null value is stored here, where Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public YamlConfiguration options() {
        return this;
    }

    public YamlConfiguration copyDefaults(boolean copy) {
        if (copy && defaults != null) {
            // Copies missing keys once, at the call; Bukkit's copyDefaults sets a flag so that
            // later saves include the defaults.
            for (String key : defaults.getKeys(true)) if (!isSet(key)) set(key, defaults.get(key));
        }
        return this;
    }
}
