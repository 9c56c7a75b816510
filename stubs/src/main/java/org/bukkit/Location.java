// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Block coordinates only; Bukkit's Location stores doubles, yaw and pitch.
 */
public record Location(World getWorld, int getBlockX, int getBlockY, int getBlockZ) {
}
