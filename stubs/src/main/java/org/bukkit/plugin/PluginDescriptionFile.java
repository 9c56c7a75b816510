// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.List;

public record PluginDescriptionFile(String getName, String getVersion, List<String> getAuthors, String getAPIVersion) {
}
