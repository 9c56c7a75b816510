/*
 * Main plugin class: on enable it stores a static instance, loads the config, registers the uhc
 * command handler and its event listeners, and loads or creates "UHCWorld". Every loaded world
 * then loses natural regeneration and is set to HARD, and every golden apple recipe is swapped for
 * one that needs eight gold blocks around an apple. The listeners give each player a tab-list
 * health display, broadcast every second damage a player takes, and kick a player shortly after
 * death. The recursive folder helpers are used by the command class when deleting worlds.
 */
package de.evvinia.uhc.main;

import de.evvinia.uhc.cmds.UHCCMD;
import de.evvinia.uhc.utils.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.RenderType;
import org.bukkit.scoreboard.Scoreboard;

public class UHC extends JavaPlugin implements Listener {
    private World world;

    private UHC main;
    /**
     * Set first in onEnable so that code reaching the plugin through this field, including the
     * setup subcommand, sees it.
     */
    public static UHC instance;

    /**
     * Holds players whose last damage event was not announced; the damage handler uses it as a
     * per-player toggle.
     */
    private HashMap<Entity, Object> doneBefore = new HashMap<>();

    @Override
    public void onEnable() {
        instance = this;
        Config.loadConfig();
        Config.updateConfig();
        setUHC(UHC.this);
        getCommand("uhc").setExecutor(new UHCCMD(UHC.this));
        getCommand("uhc").setTabCompleter(new UHCCMD(UHC.this));
        WorldCreator w = new WorldCreator("UHCWorld");
        w.createWorld();
        // Runs after "UHCWorld" is loaded, so that world gets the same rules as the server's own
        // worlds.
        Bukkit.getWorlds().forEach(world -> {
            world.setGameRule(GameRule.NATURAL_REGENERATION, false);
            world.setDifficulty(Difficulty.HARD);
        });
        Bukkit.getPluginManager().registerEvents(UHC.this, UHC.this);
        Bukkit.getConsoleSender().sendMessage("§6UltraHardcore Enabled");
        Bukkit.getWorld("world").setDifficulty(Difficulty.HARD);
        Bukkit.getPluginManager().registerEvents(UHC.this,UHC.this);
        // Removes through the iterator so the server's recipe list is changed in place; only
        // recipes whose result is GOLDEN_APPLE are matched.
        Iterator<Recipe> it = getServer().recipeIterator();
        Recipe recipe;
        while (it.hasNext()) {
            recipe = it.next();
            if (recipe != null && recipe.getResult().getType() == Material.GOLDEN_APPLE) {
                it.remove();
                Bukkit.getConsoleSender().sendMessage(recipe.getResult() + " removed!");
            }
        }
        // Added after the removal loop so the loop cannot remove it: eight gold blocks around an
        // apple, with the key in the minecraft namespace.
        ShapedRecipe shapedRecipe = new ShapedRecipe(NamespacedKey.minecraft("golden_apple"), new ItemStack(Material.GOLDEN_APPLE));
        shapedRecipe.shape("XXX", "XOX", "XXX");
        shapedRecipe.setIngredient('X', Material.GOLD_BLOCK);
        shapedRecipe.setIngredient('O', Material.APPLE);
        Bukkit.addRecipe(shapedRecipe);
        // Covers players already online when the plugin enables; later arrivals get the scoreboard
        // from onJoin.
        Bukkit.getOnlinePlayers().forEach(this::score);
    }
    public static UHC getInstance() {
        return instance;
    }
    boolean damage = true;

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            if (doneBefore != null) {
                if (doneBefore.containsKey(event.getEntity())) {
                    doneBefore.remove(event.getEntity());
                    Player player = (Player) event.getEntity();
                    Bukkit.broadcastMessage("§b" + player.getName() + " §6got Damage §4(" + (event.getDamage() / 2) + " Hearts)§6 from §4" + event.getCause().name());
                } else {
                    doneBefore.put(event.getEntity(), null);
                }
            } else {
                doneBefore.put(event.getEntity(), null);
            }
        }
    }

    /**
     * Depth-first recursion empties each subfolder before its own delete call; the result is
     * whether the top path itself was deleted, which is false if it did not exist or a file inside
     * could not be removed.
     */
    public boolean deleteWorld(File path) {
        if (path.exists()) {
            File files[] = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteWorld(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the "info" command is handled here; "uhc" goes to its own executor.
        if (cmd.getName().equalsIgnoreCase("info")) {
            sendInfo(sender);
        }
        return super.onCommand(sender, cmd, label, args);
    }

    /**
     * All four lines come from the plugin's description file.
     */
    public void sendInfo(CommandSender p) {
        p.sendMessage("§bName: §f" + getDescription().getName());
        p.sendMessage("§bAuthor: §f" + getDescription().getAuthors());
        p.sendMessage("§bVersion: §f" + getDescription().getVersion());
        p.sendMessage("§bAPI-Version: §f" + getDescription().getAPIVersion());
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * A fresh scoreboard is made on every call, replacing whatever the player had. The lookup on a
     * new board finds nothing, so the "health" objective is registered and shows hearts in the tab
     * list.
     */
    public void score(Player player) {
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = (board.getObjective("health") != null) ? board.getObjective("health") : board.registerNewObjective("health", "health");
        obj.setDisplaySlot(DisplaySlot.PLAYER_LIST);
        obj.setRenderType(RenderType.HEARTS);
        player.setScoreboard(board);
        Bukkit.getConsoleSender().sendMessage("§aScoreboard gesetzt!");
    }

    /**
     * Copies recursively and skips any entry named uid.dat or session.dat at any depth, creating
     * missing target folders on the way. Files are copied in 1024-byte chunks; an IOException is
     * printed and ends the copy of the current entry.
     */
    public void copyWorld(File source, File target) {
        try {
            ArrayList<String> ignore = new ArrayList<>(Arrays.asList("uid.dat", "session.dat"));
            if (!ignore.contains(source.getName())) {
                if (source.isDirectory()) {
                    if (!target.exists())
                        target.mkdirs();
                    String files[] = source.list();
                    for (String file : Objects.requireNonNull(files)) {
                        File srcFile = new File(source, file);
                        File destFile = new File(target, file);
                        copyWorld(srcFile, destFile);
                    }
                } else {
                    InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(target);

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = in.read(buffer)) > 0)
                        out.write(buffer, 0, length);
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public UHC getUHC() {
        return main;
    }

    public void setUHC(UHC main) {
        this.main = main;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        score(event.getPlayer());
    }

    /**
     * Players with a pending kick, so a repeated death event within the delay does not schedule a
     * second kick.
     */
    HashMap<Player, Object> dead = new HashMap<>();
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        String deathMessage = e.getDeathMessage();
        // The vanilla death message is cleared so the only announcement is the delayed broadcast
        // below.
        e.setDeathMessage(null);
        if (!dead.containsKey(p)) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    p.kickPlayer("§cYou lost UHC : §b" + deathMessage);
                    Bukkit.broadcastMessage("§b" + p.getName() + " §cDied while §b" + deathMessage);
                }
            }.runTaskLater(this,120L);
                // Both tasks use 120 ticks, about 6 seconds, so the guard expires at the same time
                // the kick happens.
                dead.put(p, null);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        dead.remove(p);
                    }
                }.runTaskLater(this, 120);

        }
    }
}
