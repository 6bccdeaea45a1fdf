// Stand-in for the server: loads the plug-in jar and passes it the commands typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

// Each line: "NAME /command args" (the player joins on first use) or "console /command args".
public class Main {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server();
        server.loadPlugin(Path.of(args[0]));
        Map<String, Player> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split(" +", 2);
            if (parts.length < 2) continue;
            // Players here never quit, so no quit event ever fires as it would when a player
            // leaves a real server.
            Player player = parts[0].equals("console") ? null : players.computeIfAbsent(parts[0], name -> {
                Player joined = new Player(server);
                server.getPluginManager().callEvent(new PlayerJoinEvent(joined));
                return joined;
            });
            List<String> messages = player == null ? server.consoleMessages : player.messages;
            int seen = messages.size();
            Inventory menu = player == null ? null : player.openInventory;
            System.out.println("> " + line);
            server.dispatchCommand(player == null ? server.console : player, parts[1].replaceFirst("^/", ""));
            for (String message : messages.subList(seen, messages.size())) {
                System.out.println(parts[0] + " <- " + plain(message));
            }
            if (player != null && player.openInventory != menu) {
                System.out.println(parts[0] + " <- menu " + plain(player.openInventory.getTitle()));
                for (int slot = 0; slot < player.openInventory.getSize(); slot++) {
                    ItemStack item = player.openInventory.getItem(slot);
                    if (item != null) System.out.println("  " + slot + ": " + plain(item.getItemMeta().getDisplayName()));
                }
            }
        }
    }

    private static String plain(String text) { return text.replaceAll("§.", ""); }
}
