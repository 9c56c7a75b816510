/*
 * Checks the UHC plugin from outside: each test builds a Server on a temporary folder, which loads
 * and enables the plugin, then feeds it text lines for joins, commands, damage, deaths and tick
 * waits. Results are read back through static Bukkit lookups, each player's recorded messages, the
 * server log and the files under that folder. The /uhc that recurs in the expected messages is the
 * usage line Server.command sends whenever a command returns false.
 */
package de.evvinia.uhc;

import static org.junit.jupiter.api.Assertions.*;

import de.evvinia.uhc.main.UHC;
import de.evvinia.uhc.utils.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test drives a fresh stand-in server with the plugin, as its console does.
class UHCTest {
    /**
     * JUnit gives each test a new empty folder, used as the world container, so worlds and
     * plugins/UHC/config.yml never carry over between tests.
     */
    @TempDir
    File dir;
    Server server;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // The constructor makes itself Bukkit's static server and runs onEnable, so every static
        // Bukkit call below sees this test's state.
        server = new Server(dir);
        run("join Alex");
        alex = Bukkit.getOnlinePlayers().get(0);
    }

    /**
     * A first word of join, tab, give, move, damage, die or wait is a server action, console means
     * the console sender, and any other first word is a player name followed by that player's
     * command.
     */
    void run(String... lines) throws Exception {
        for (String line : lines) server.console(line);
    }

    String read(String file) throws Exception {
        return Files.readString(new File(dir, file).toPath());
    }

    @Test
    void enableMakesEveryWorldHardWithoutRegenerationAndADearerGoldenApple() {
        assertNotNull(Bukkit.getWorld("UHCWorld"));
        assertTrue(new File(dir, "plugins/UHC/config.yml").exists());
        for (World world : Bukkit.getWorlds()) {
            assertEquals(Difficulty.HARD, world.getDifficulty());
            assertEquals(false, world.gameRules.get("naturalRegeneration"));
        }
        assertTrue(server.log.contains("ItemStack{GOLDEN_APPLE} removed!"));
        List<String> recipes = new ArrayList<>();
        server.recipeIterator().forEachRemaining(r -> recipes.add(r.toString()));
        // Each recipe prints as key, result, shape rows joined by / and ingredients sorted by
        // symbol; golden_apple started first, made from gold ingots, so it is expected to be
        // removed and added back last, with gold blocks around the apple.
        assertEquals(List.of("minecraft:gold_block GOLD_BLOCK XXX/XXX/XXX {X=GOLD_INGOT}",
                "minecraft:golden_apple GOLDEN_APPLE XXX/XOX/XXX {O=APPLE, X=GOLD_BLOCK}"), recipes);
    }

    @Test
    void uhcWithoutItsArgumentsSendsHelp() throws Exception {
        run("Alex /uhc", "Alex /uhc create", "Alex /uhc copy world", "Alex /uhc modify set");
        assertEquals(Collections.nCopies(4, "§b Benutze /uhc (create), (tp), (delete), (modify)"), alex.messages);
    }

    @Test
    void firstUseWritesEachTextToConfigAndAsksAgain() throws Exception {
        run("Alex /uhc create arena", "Alex /uhc modify set difficulty 0", "Alex /uhc setup");
        // Server.command sends at most one /uhc per command, so three of them mean all three
        // commands returned false on this first use.
        assertEquals(List.of("/uhc", "§4Please do it Again", "/uhc", "§4Please do this Again", "/uhc"), alex.messages);
        assertEquals("""
                World:
                  Create:
                    Text: '&6World successfully created!'
                DifficultyChange:
                  Text: '&6The Difficulty was set to &b'
                Setup:
                  Text: '&6UhC World Created you will be Teleportet in 20 Seconds!'
                """, read("plugins/UHC/config.yml"));
    }

    @Test
    void createMakesWorldWithFolder() throws Exception {
        // The first create of a test answers only with the usage line, as the test above shows, so
        // the success text should be at index 1.
        run("Alex /uhc create arena", "Alex /uhc create arena2");
        assertTrue(new File(dir, "arena2/level.dat").exists());
        assertNotNull(Bukkit.getWorld("arena2"));
        assertEquals("§6World successfully created!", alex.messages.get(1));
    }

    @Test
    void worldNamesOutsideTheContainerOrUnloadedAreRefused() throws Exception {
        run("Alex /uhc create ../x", "Alex /uhc copy world ../x", "Alex /uhc copy nowhere y");
        assertEquals(Collections.nCopies(3, "§4Invalid world name"), alex.messages);
        assertNull(Bukkit.getWorld("../x"));
        assertFalse(new File(dir, "../x").exists());
    }

    @Test
    void tpMovesPlayerToWorldSpawn() throws Exception {
        run("Alex /uhc tp UHCWorld", "Alex /uhc tp nowhere");
        assertEquals(Bukkit.getWorld("UHCWorld").getSpawnLocation(), alex.getLocation());
        assertEquals(List.of("/uhc", "/uhc"), alex.messages);
    }

    @Test
    void deleteUnloadsWorldAndRemovesFolderWhenNobodyIsInIt() throws Exception {
        // Alex stands in arena during the delete, and unloadWorld refuses a world with a player in
        // it, so the folder must survive.
        run("Alex /uhc create arena", "Alex /uhc tp arena", "Alex /uhc delete arena", "Alex /uhc delete nowhere");
        assertTrue(new File(dir, "arena/level.dat").exists());
        assertEquals(Collections.nCopies(4, "/uhc"), alex.messages);
        run("Alex /uhc tp world", "Alex /uhc delete arena");
        assertNull(Bukkit.getWorld("arena"));
        assertFalse(new File(dir, "arena").exists());
    }

    @Test
    void copyMakesWorldWithSameSeed() throws Exception {
        run("Alex /uhc copy UHCWorld copied");
        assertEquals(Bukkit.getWorld("UHCWorld").seed, Bukkit.getWorld("copied").seed);
        // level.dat is written from seed, environment and type, so equal text means all three were
        // copied from UHCWorld.
        assertEquals(read("UHCWorld/level.dat"), read("copied/level.dat"));
    }

    @Test
    void modifySetDifficultyTakesEachNumberAndWord() throws Exception {
        run("Alex /uhc modify set difficulty 0");
        String[] values = {"0", "1", "2", "3", "peaceful", "easy", "normal", "hard"};
        for (int i = 0; i < values.length; i++) {
            run("Alex /uhc modify set difficulty " + values[i]);
            // i % 4 maps each word onto its number: i = 5, easy, gives values()[1], EASY, just as
            // i = 1 does.
            assertEquals(Difficulty.values()[i % 4], alex.getWorld().getDifficulty());
            assertTrue(alex.messages.contains("§6The Difficulty was set to §b " + Difficulty.values()[i % 4]));
        }
    }

    @Test
    void modifySetWorldspawnTakesPlayersBlock() throws Exception {
        run("move Alex 10 70 -5", "Alex /uhc modify set worldspawn");
        assertEquals(alex.getLocation(), Bukkit.getWorld("world").getSpawnLocation());
        assertEquals("World spawn was set in world", alex.messages.get(0));
    }

    @Test
    void setupClearsInventoriesAndTeleportsEveryoneAfter400Ticks() throws Exception {
        // The first setup stores its text and fills indexes 0 and 1 with the retry line and usage,
        // so the second setup's announcement is index 2.
        run("Alex /uhc setup", "join Bob", "give Alex APPLE", "Alex /uhc setup");
        Bukkit.getWorld("UHCWorld").setDifficulty(Difficulty.EASY);
        assertEquals(List.of(), alex.getInventory());
        assertEquals("§6UhC World Created you will be Teleportet in 20 Seconds!", alex.messages.get(2));
        // The task is due at tick 400, which is 20 seconds at 20 ticks a second, so one tick short
        // still leaves Alex in world.
        run("wait 399");
        assertEquals("world", alex.getWorld().getName());
        run("wait 1");
        for (Player player : Bukkit.getOnlinePlayers()) assertEquals(Bukkit.getWorld("UHCWorld").getSpawnLocation(), player.getLocation());
        assertEquals(Difficulty.HARD, Bukkit.getWorld("UHCWorld").getDifficulty());
    }

    @Test
    void tabCompletesEachDepth() throws Exception {
        run("tab Alex /uhc ", "tab Alex /uhc create ", "tab Alex /uhc modify ", "tab Alex /uhc modify set ", "tab Alex /uhc modify set difficulty ");
        assertEquals(List.of("[create, tp, modify, delete, setup]", "[worldname]", "[set]", "[difficulty, worldspawn]",
                "[0, 1, 2, 3, peaceful, easy, normal, hard]"), server.log.subList(server.log.size() - 5, server.log.size()));
    }

    @Test
    void infoShowsDescription() throws Exception {
        run("Alex /info", "console /info");
        // The trailing /info is the usage line, so info returns false after its four lines; the
        // author shows in brackets because it is printed as a list.
        assertEquals(List.of("§bName: §fUHC", "§bAuthor: §f[evvinia]", "§bVersion: §f1.0", "§bAPI-Version: §f1.13", "/info"), alex.messages);
        assertTrue(server.log.contains("§bName: §fUHC"));
    }

    @Test
    void joinShowsHealthAsHeartsInPlayerList() {
        Objective health = alex.scoreboard.getObjective("health");
        assertEquals(DisplaySlot.PLAYER_LIST, health.displaySlot);
        assertEquals(RenderType.HEARTS, health.renderType);
    }

    @Test
    void damageIsBroadcastOncePerEvent() throws Exception {
        // Damage counts half hearts, so 4 shows as 2.0 Hearts and 3 as 1.5.
        run("damage Alex 4 FALL", "damage Alex 3 LAVA");
        assertEquals(List.of("§bAlex §6got Damage §4(2.0 Hearts)§6 from §4FALL", "§bAlex §6got Damage §4(1.5 Hearts)§6 from §4LAVA"), alex.messages);
    }

    @Test
    void deathKicksOnceAfter120TicksInsteadOfDeathMessageForEachPlayer() throws Exception {
        // Alex dies at tick 0 and Bob at tick 119, so their kicks fall due at ticks 120 and 239.
        run("join Bob", "die Alex fell", "wait 119", "die Bob burned");
        Player bob = Bukkit.getOnlinePlayers().get(1);
        // Bob has heard nothing, so the death message must have been cleared before Server.console
        // could broadcast it.
        assertEquals(List.of(), bob.messages);
        assertTrue(Bukkit.getOnlinePlayers().contains(alex));
        run("wait 1");
        assertFalse(Bukkit.getOnlinePlayers().contains(alex));
        assertTrue(server.log.contains("Alex lost connection: §cYou lost UHC : §bfell"));
        assertEquals(List.of("§bAlex §cDied while §bfell"), bob.messages);
        run("wait 119");
        assertTrue(server.log.contains("Bob lost connection: §cYou lost UHC : §bburned"));
    }

    @Test
    void updateConfigAddsLoadedKeysMissingFromFile() throws Exception {
        UHC.instance.getConfig().set("World.Create.Text", "&6Made");
        Config.updateConfig();
        assertEquals("World:\n  Create:\n    Text: '&6Made'\n", read("plugins/UHC/config.yml"));
    }
}
