/*
 * Sends a player a one-line hint listing the /uhc subcommands.
 */
package de.evvinia.uhc.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SendHelp {

    public static void sendHelp(Player player) {
        player.sendMessage(ChatColor.AQUA + " Benutze /uhc (create), (tp), (delete), (modify)");
    }

}
