// Stand-in for the server API.
package org.bukkit.inventory;

// The held slot is the first one.
public class PlayerInventory extends Inventory {

    public PlayerInventory() { super(36, "Inventory"); }

    public ItemStack getItemInMainHand() { return getItem(0); }
}
