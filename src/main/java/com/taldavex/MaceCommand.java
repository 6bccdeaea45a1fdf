/*
 * Handles the mace command for players. With no arguments it opens the mace menu, and with
 * "recipes" it reports how many server recipes produce each mace. Otherwise it treats the argument
 * as a mace name and gives the player that item.
 */
package com.taldavex;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MaceCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders only get a message, since every branch below needs
        // a player's inventory or menu.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        if (args.length == 0) {
            MaceGui.open(player);
            return true;
        }

        // /mace recipes — диагностика: сколько рецептов Mace у сервера
        if (args[0].equalsIgnoreCase("recipes")) {
            for (MaceItem mace : MaceItem.values()) {
                int cnt = player.getServer().getRecipesFor(mace.toItemStack()).size();
                player.sendMessage(mace.name() + " -> рецептов найдено: " + cnt);
            }
            return true;
        }

        try {
            // Upper-casing makes the match case-insensitive, so iron_mace selects IRON_MACE; an
            // unknown name makes valueOf throw, which is caught below.
            MaceItem mace = MaceItem.valueOf(args[0].toUpperCase());
            player.getInventory().addItem(mace.toItemStack());
            player.sendMessage(ChatColor.GREEN + "Ты получил: " + mace.getDisplayName());
        } catch (IllegalArgumentException e) {
            player.sendMessage(ChatColor.RED + "Булава не найдена! Названия: /mace (отдел) или названия из списка выше.");
        }

        // The method always returns true, so Bukkit never prints the command's usage text.
        return true;
    }
}
