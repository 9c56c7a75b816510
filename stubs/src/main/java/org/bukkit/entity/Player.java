// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements Entity, CommandSender {
    final String name;
    Location location;
    final List<ItemStack> inventory = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public Scoreboard scoreboard;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public List<ItemStack> getInventory() {
        return inventory;
    }

    public void kickPlayer(String reason) {
        // No kick or quit event fires here, unlike Bukkit; the player just leaves the online list.
        Bukkit.getOnlinePlayers().remove(this);
        Bukkit.getConsoleSender().sendMessage(name + " lost connection: " + reason);
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
