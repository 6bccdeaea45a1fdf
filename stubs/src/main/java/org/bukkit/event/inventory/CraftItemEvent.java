// Stand-in for the server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.ShapedRecipe;

public class CraftItemEvent {
    private final ShapedRecipe recipe;
    private final Entity whoClicked;

    public CraftItemEvent(ShapedRecipe recipe, Entity whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    /**
     * Bukkit's getRecipe returns any Recipe, not only a ShapedRecipe.
     */
    public ShapedRecipe getRecipe() { return recipe; }
    public Entity getWhoClicked() { return whoClicked; }
}
