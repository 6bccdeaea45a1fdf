// Stand-in for the server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

// A click on a slot of an open inventory, which is also its view.
public class InventoryClickEvent {
    private final Entity whoClicked;
    private final Inventory view;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(Entity whoClicked, Inventory view, int slot) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.currentItem = view.getItem(slot);
    }

    public Entity getWhoClicked() { return whoClicked; }
    public Inventory getView() { return view; }
    public ItemStack getCurrentItem() { return currentItem; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
