// Stand-in for a Bukkit server.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.yaml.snakeyaml.Yaml;

public class Server {
    record Task(long due, Runnable task) {
    }

    final File container;
    final Map<String, World> worlds = new LinkedHashMap<>();
    final List<Player> players = new ArrayList<>();
    final List<Recipe> recipes = new ArrayList<>();
    final List<Listener> listeners = new ArrayList<>();
    final List<Task> tasks = new ArrayList<>();
    long tick;
    public final List<String> log = new ArrayList<>();
    final CommandSender console = message -> {
        log.add(message);
        System.out.println("[console] " + message);
    };
    public final JavaPlugin plugin;

    public Server(File container) throws ReflectiveOperationException {
        this.container = container;
        Bukkit.server = this;
        Bukkit.createWorld(new WorldCreator("world"));
        recipes.add(new ShapedRecipe(NamespacedKey.minecraft("golden_apple"), new ItemStack(Material.GOLDEN_APPLE))
                .shape("XXX", "XOX", "XXX").setIngredient('X', Material.GOLD_INGOT).setIngredient('O', Material.APPLE));
        recipes.add(new ShapedRecipe(NamespacedKey.minecraft("gold_block"), new ItemStack(Material.GOLD_BLOCK))
                .shape("XXX", "XXX", "XXX").setIngredient('X', Material.GOLD_INGOT));
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName("" + yml.get("main")).getConstructor().newInstance();
        plugin.init(yml, new File(container, "plugins/" + yml.get("name")));
        plugin.onEnable();
    }

    /**
     * Unlike Bukkit, the plugin argument is ignored and no task handle is returned; the delay
     * counts only ticks advanced by wait lines.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, task));
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    void call(Object event) throws ReflectiveOperationException {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public handler methods are found, called in registration order; Bukkit also
            // takes a listener's own non-public handlers and orders calls by priority.
            for (Method handler : listener.getClass().getMethods()) {
                if (handler.isAnnotationPresent(EventHandler.class) && handler.getParameterTypes()[0].isInstance(event)) handler.invoke(listener, event);
            }
        }
    }

    Player player(String name) {
        return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    public void console(String line) throws ReflectiveOperationException {
        String[] w = line.split(" ", 3);
        switch (w[0]) {
            case "join" -> {
                Player player = new Player(w[1], Bukkit.getWorld("world").getSpawnLocation());
                players.add(player);
                call(new PlayerJoinEvent(player));
            }
            case "tab" -> console.sendMessage("" + tab(player(w[1]), w[2]));
            case "give" -> player(w[1]).getInventory().add(new ItemStack(Material.valueOf(w[2])));
            case "move" -> {
                String[] xyz = w[2].split(" ");
                Player player = player(w[1]);
                player.teleport(new Location(player.getWorld(), Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
            }
            case "damage" -> {
                String[] a = w[2].split(" ");
                call(new EntityDamageEvent(player(w[1]), EntityDamageEvent.DamageCause.valueOf(a[1]), Double.parseDouble(a[0])));
            }
            case "die" -> {
                PlayerDeathEvent event = new PlayerDeathEvent(player(w[1]), w[2]);
                call(event);
                // An empty death message is still broadcast here, unlike Bukkit, which skips it.
                if (event.getDeathMessage() != null) Bukkit.broadcastMessage(event.getDeathMessage());
            }
            case "wait" -> {
                for (long end = tick + Long.parseLong(w[1]); tick < end; ) {
                    tick++;
                    List<Task> due = tasks.stream().filter(t -> t.due <= tick).toList();
                    tasks.removeAll(due);
                    due.forEach(t -> t.task.run());
                }
            }
            case "status" -> {
                worlds.values().forEach(x -> System.out.println("world " + x.name + " " + x.difficulty + " spawn " + x.spawnX + " " + x.spawnY + " " + x.spawnZ + " " + x.gameRules + " seed " + x.seed));
                players.forEach(p -> System.out.println("player " + p.getName() + " in " + p.getWorld().name + " at " + p.getLocation().getBlockX() + " "
                        + p.getLocation().getBlockY() + " " + p.getLocation().getBlockZ() + " inventory " + p.getInventory() + " scoreboard " + p.scoreboard));
                recipes.forEach(r -> System.out.println("recipe " + r));
            }
            default -> command(w[0].equals("console") ? console : player(w[0]), line.substring(w[0].length() + 1));
        }
    }

    void command(CommandSender sender, String line) {
        String[] words = line.substring(1).split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        CommandExecutor executor = command.executor != null ? command.executor : plugin;
        try {
            if (!executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage("/" + command.getName());
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            console.sendMessage("Exception executing command '" + line + "': " + e);
        }
    }

    List<String> tab(Player sender, String line) {
        String[] words = line.substring(1).split(" ", -1);
        Command command = plugin.getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Unlike Bukkit, a null from the completer stays null, with no fallback to the executor or
        // to online player names.
        return command.completer == null ? null : command.completer.onTabComplete(sender, command, words[0], args);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.console(line);
            } catch (Exception e) {
                System.out.println("? " + e);
            }
        }
    }
}
