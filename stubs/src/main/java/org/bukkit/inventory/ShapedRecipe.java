// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    public String[] shape;
    // A material matches any stack of it; an item only the same item.
    public final Map<Character, ItemStack> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result;
    }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result; }

    public ShapedRecipe shape(String... rows) {
        shape = rows;
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        return setIngredient(symbol, new ItemStack(material));
    }

    /**
     * Any symbol is stored here; Bukkit throws for one not in the shape.
     */
    public ShapedRecipe setIngredient(char symbol, ItemStack item) {
        ingredients.put(symbol, item);
        return this;
    }
}
