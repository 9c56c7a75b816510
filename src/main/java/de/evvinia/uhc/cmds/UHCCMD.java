/*
 * Handles the player-only "uhc" command and its tab completion for creating, teleporting to,
 * deleting, copying and changing worlds, plus a "setup" step that moves everyone to a shared
 * world. onCommand first checks the argument count with argsNeeded, then branches on the first
 * word; each branch reads its own arguments by position. Chat texts for create, difficulty and
 * setup come from the plugin config; when a key is missing the branch writes a default and saves
 * it instead of acting, so the next call finds it. World names that become folders are checked
 * with isInsideWorldContainer before any world is created.
 */
package de.evvinia.uhc.cmds;

import de.evvinia.uhc.main.UHC;
import de.evvinia.uhc.utils.SendHelp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * One class serves as both executor and tab completer; the plugin registers a separate instance
 * for each role, so no state beyond the plugin reference is shared between them.
 */
public class UHCCMD implements CommandExecutor, TabCompleter {

    /**
     * Plugin instance, used for reading and saving the config, for scheduling delayed tasks and
     * for deleting world folders.
     */
    private UHC main;

    public UHCCMD(UHC main) {
        this.main = main;
    }

    /**
     * Resolves the name against the server's world folder with canonical paths, so ".." segments
     * and symlinks are followed before comparing. For example "../other" resolves beside the
     * container and fails the prefix test, and "." resolves to the container itself and fails the
     * equality test. A resolution error counts as outside.
     */
    private static boolean isInsideWorldContainer(String name) {
        try {
            File base = Bukkit.getWorldContainer().getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.toPath().startsWith(base.toPath()) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    // How many arguments each subcommand reads
    private static int argsNeeded(String[] args) {
        // Gives the minimum array length before any index is read, so later branches can use
        // args[1..3] without bounds checks. For example "modify set difficulty" has 3 words, but
        // args[2] is "difficulty", so 4 are needed and help is shown; "modify set worldspawn"
        // needs only 3. With no words the result is 1, which sends help because length 0 is below
        // it.
        return args.length == 0 ? 1 : switch (args[0].toLowerCase(Locale.ROOT)) {
            case "create", "tp", "delete" -> 2;
            case "copy" -> 3;
            case "modify" -> args.length > 2 && args[2].equalsIgnoreCase("difficulty") ? 4 : 3;
            default -> 1;
        };
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // Unknown subcommands need just one word, so they pass this check and then match no
            // branch below.
            if (args.length < argsNeeded(args)) {
                SendHelp.sendHelp(p);
                return true;
            }
            if (args[0].equalsIgnoreCase("create")) {
                String Name = args[1];
                // The name becomes a folder under the world container, so it is checked before the
                // world is generated.
                if (!isInsideWorldContainer(Name)) {
                    p.sendMessage("§4Invalid world name");
                    return true;
                }
                WorldCreator c = new WorldCreator(Name);
                c.environment(World.Environment.NORMAL);
                c.type(WorldType.NORMAL);
                Bukkit.createWorld(c);
                // On the first run the key is missing, so the world is still created but the
                // player gets no confirmation; the default text is saved for later runs.
                if (main.getConfig().getString("World.Create.Text") != null) {
                    String text = main.getConfig().getString("World.Create.Text");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
                } else {
                    String text = "&6World successfully created!";
                    text.replace('&', '§');
                    main.getConfig().set("World.Create.Text", text);
                    main.saveConfig();
                }
            } else if (args[0].equalsIgnoreCase("tp")) {
                String Name = args[1];
                // An unknown or unloaded world name is ignored without a message.
                if (Bukkit.getWorld(Name) != null) {
                    p.teleport(Bukkit.getWorld(Name).getSpawnLocation());
                }
            } else if (args[0].equalsIgnoreCase("delete")) {
                String name = args[1];
                World delete = Bukkit.getWorld(name);
                // The world is unloaded without saving, and its folder is deleted only when the
                // server reports the unload succeeded, so a world still in use keeps its files.
                if (Bukkit.unloadWorld(name, false)) {
                    main.deleteWorld(delete.getWorldFolder());
                }
            } else if (args[0].equalsIgnoreCase("copy")) {
                String name = args[1];
                String name2 = args[2];
                // The source must be a loaded world; only the new name becomes a folder, so only
                // it goes through the container check.
                if (Bukkit.getWorld(name) == null || !isInsideWorldContainer(name2)) {
                    p.sendMessage("§4Invalid world name");
                    return true;
                }
                WorldCreator w = new WorldCreator(name2);
                // WorldCreator.copy takes over the source world's generator settings such as seed
                // and environment; the new world is then generated from them, not from a copy of
                // its files.
                w.copy(Bukkit.getWorld(name));
                w.createWorld();
            } else if (args[0].equalsIgnoreCase("modify")) {
                // Any second word other than "set" falls through without a message.
                if (args[1].equalsIgnoreCase("set")) {
                    if (args[2].equalsIgnoreCase("difficulty")) {
                        // Without a configured text nothing is changed on this call; the default
                        // is stored and the player is asked to repeat the command.
                        if (main.getConfig().getString("DifficultyChange.Text") != null) {
                            String text = main.getConfig().getString("DifficultyChange.Text");
                            text.replace('&', '§');
                            // Numbers and names map to the same difficulties, applied to the world
                            // the sender is standing in, for example "2" and "normal" both give
                            // NORMAL and the message ends with " NORMAL". Any other value changes
                            // nothing and sends nothing.
                            if (args[3].equalsIgnoreCase("0")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.PEACEFUL);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("1")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.EASY);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("2")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.NORMAL);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("3")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.HARD);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("peaceful")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.PEACEFUL);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("easy")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.EASY);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("normal")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.NORMAL);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            } else if (args[3].equalsIgnoreCase("hard")) {
                                World world = p.getWorld();
                                world.setDifficulty(Difficulty.HARD);
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&', text) + " " + p.getWorld().getDifficulty());
                            }
                        } else {
                            String text = "&6The Difficulty was set to &b";
                            text.replace('&', '§');
                            main.getConfig().set("DifficultyChange.Text", text);
                            main.saveConfig();
                            p.sendMessage("§4Please do it Again");
                        }
                    }
                    // This is a separate check, not an else branch, so it is reached after the
                    // difficulty block as well, though both cannot match the same word.
                    if (args[2].equalsIgnoreCase("worldspawn")) {
                        World world = p.getWorld();
                        // Block coordinates drop the fractional part of the player's position, so
                        // the spawn lands on the block the player occupies.
                        world.setSpawnLocation(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
                        p.sendMessage("World spawn was set in " + p.getWorld().getName());
                    }
                }
            } else if (args[0].equalsIgnoreCase("setup")) {
                // As with create, a missing text makes the first call only seed the config; the
                // world is built on the next call.
                if (main.getConfig().isSet("Setup.Text")) {
                    WorldCreator c = new WorldCreator("UHCWorld");
                    c.environment(World.Environment.NORMAL);
                    c.type(WorldType.NORMAL);
                    String text = UHC.instance.getConfig().getString("Setup.Text");
                    text.replace('&', '§');
                    // Loads "UHCWorld" if its folder exists, otherwise generates it.
                    Bukkit.createWorld(c);
                    // Each online player, not just the sender, loses their inventory at once and
                    // is teleported 400 ticks later, which is 20 seconds at the standard 20 ticks
                    // per second. Every player's task also sets the world to HARD again.
                    Bukkit.getOnlinePlayers().forEach(o -> {
                        o.getInventory().clear();
                        o.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
                        Bukkit.getScheduler().runTaskLater(main, new Runnable() {
                            @Override
                            public void run() {
                                o.teleport(Bukkit.getWorld("UHCWorld").getSpawnLocation());
                                Bukkit.getWorld("UHCWorld").setDifficulty(Difficulty.HARD);
                            }
                        }, 400);
                    });

                } else {
                    p.sendMessage("§4Please do this Again");
                    String text = "&6UhC World Created you will be Teleportet in 20 Seconds!";
                    text.replace('&', '§');
                    main.getConfig().set("Setup.Text", text);
                    main.saveConfig();
                }
            }
        }
        // Reached after every handled subcommand as well as for non-player senders, who get no
        // reply.
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions depend only on the argument count and earlier words, with no filtering
        // against what the player has typed so far.
        if (command.getName().equalsIgnoreCase("uhc")) {
            if (args.length == 1) {
                ArrayList<String> subcommands = new ArrayList<>();
                subcommands.add("create");
                subcommands.add("tp");
                subcommands.add("modify");
                subcommands.add("delete");
                subcommands.add("setup");
                return subcommands;
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("modify")) {
                    ArrayList<String> modify = new ArrayList<>();
                    modify.add("set");
                    return modify;
                }
                if (args[0].equalsIgnoreCase("create")) {
                    ArrayList<String> create = new ArrayList<>();
                    create.add("worldname");
                    return create;
                }
            } else if (args.length == 3) {
                // Keyed on the second word alone, so any first word followed by "set" gets these
                // suggestions.
                if (args[1].equalsIgnoreCase("set")) {
                    ArrayList<String> set = new ArrayList<>();
                    set.add("difficulty");
                    set.add("worldspawn");
                    return set;
                }
            } else if (args.length == 4) {
                // The values listed match the ones onCommand accepts for a difficulty.
                if (args[2].equalsIgnoreCase("difficulty")) {
                    ArrayList<String> diffi = new ArrayList<>();
                    diffi.add("0");
                    diffi.add("1");
                    diffi.add("2");
                    diffi.add("3");
                    diffi.add("peaceful");
                    diffi.add("easy");
                    diffi.add("normal");
                    diffi.add("hard");
                    return diffi;
                }
            }
        }
        // A null result lets Bukkit fall back to its default completion of online player names.
        return null;
    }
}
