/*
 * Builds and shows a 27-slot chest menu that holds one stack of every mace in enum order, plus a
 * paper item explaining the crafting recipes.
 */
package com.taldavex;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MaceGui {

    public static final String TITLE = ChatColor.DARK_RED.toString() + ChatColor.BOLD + "Отдел булав";

    public static void open(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, TITLE);

        int slot = 0;
        for (MaceItem mace : MaceItem.values()) {
            // The guard keeps the fill inside the 27-slot inventory; with the twelve current maces
            // the loop ends after slot 11.
            if (slot >= 27) break;
            inv.setItem(slot++, mace.toItemStack());
        }

        ItemStack info = new ItemStack(Material.PAPER);
        ItemMeta meta = info.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + "Как крафтить?");
        meta.setLore(Arrays.asList(
                ChatColor.GRAY + "Материал + палка (в инвентаре 2x2) = булава.",
                ChatColor.GRAY + "БОГ: 8 булав + звезда Незера в центре верстака."
        ));
        info.setItemMeta(meta);
        // The help paper takes the last slot, 26, which stays free as long as there are no more
        // than 26 maces.
        inv.setItem(26, info);

        player.openInventory(inv);
    }
}
