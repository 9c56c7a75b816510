// Stand-in for the Bukkit API.
package org.bukkit;

public final class ChatColor {
    public static final String AQUA = "§b";

    public static String translateAlternateColorCodes(char alt, String text) {
        // Unlike Bukkit, which lowercases the code letter after §, this keeps its case.
        return text.replaceAll(java.util.regex.Pattern.quote("" + alt) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
