// Stand-in for the server API.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {

    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
