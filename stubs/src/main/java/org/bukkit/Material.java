// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material { APPLE, GOLD_BLOCK, GOLD_INGOT, GOLDEN_APPLE }
