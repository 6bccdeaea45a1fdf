/*
 * Registers the server's shaped crafting recipes for the maces defined in MaceItem and counts how
 * many were accepted. registerAll drives the whole pass: it calls registerMace once per ordinary
 * mace, then registerGodMace, and finally logs the success and failure counters that those helpers
 * increment. Each recipe's result, and for the god mace each ingredient, comes from
 * MaceItem.toItemStack, so the recipes reflect the item definitions at the moment of registration.
 */
package com.taldavex;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;

public class CraftingManager {

    private final Plugin plugin;

    /**
     * Both register helpers write to these counters, and nothing resets them, so a second
     * registerAll call adds to the first run's totals.
     */
    private int success = 0;
    private int failed = 0;

    public CraftingManager(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Создаёт реальные рецепты Bukkit.
     * Обычные булавы: материал сверху, палка снизу (помещается в крафт 2x2).
     * GOD_MACE: рецепт 3x3 из 8 булав и звезды Незера.
     */
    public void registerAll() {
        plugin.getLogger().info("Регистрация булав...");

        // 10 обычных булав: материал (D) над палкой (S).
        registerMace(MaceItem.WOODEN_MACE,     Material.OAK_PLANKS);
        registerMace(MaceItem.DIRT_MACE,       Material.DIRT);
        registerMace(MaceItem.COBBLESTONE_MACE, Material.COBBLESTONE);
        registerMace(MaceItem.IRON_MACE,       Material.IRON_INGOT);
        registerMace(MaceItem.GOLD_MACE,       Material.GOLD_INGOT);
        registerMace(MaceItem.LAPIS_MACE,      Material.LAPIS_LAZULI);
        registerMace(MaceItem.EMERALD_MACE,    Material.EMERALD);
        registerMace(MaceItem.DIAMOND_MACE,    Material.DIAMOND);
        registerMace(MaceItem.TNT_MACE,        Material.TNT);
        registerMace(MaceItem.NETHERITE_MACE,  Material.NETHERITE_INGOT);

        // Командная булава: командный блок + палка.
        registerMace(MaceItem.COMMAND_BLOCK_MACE, Material.COMMAND_BLOCK);

        // GOD_MACE: 8 булав + 1 Nether Star, рецепт 3x3.
        registerGodMace();

        // This line is reached even when some recipes fail, because each helper catches its own
        // exceptions; with all twelve accepted it reports 12 added and 0 errors.
        plugin.getLogger().info("Итог: рецептов добавлено " + success + ", ошибок " + failed);
    }

    // Регистрация рецепта: D = материал, S = палка.
    private void registerMace(MaceItem mace, Material headMaterial) {
        try {
            // The key is the lower-cased enum name under the plugin's namespace, so IRON_MACE
            // becomes iron_mace and each mace gets its own key.
            NamespacedKey key = new NamespacedKey(plugin, mace.name().toLowerCase());
            ShapedRecipe recipe = new ShapedRecipe(key, mace.toItemStack());

            // Две строки по одному слоту.
            recipe.shape("D", "S");
            // The one-column, two-row shape fits the player's 2x2 grid as well as a crafting
            // table, with the material cell directly above the stick.
            recipe.setIngredient('D', headMaterial);
            recipe.setIngredient('S', Material.STICK);

            // A false result or any exception counts as one failure and is logged, and
            // registration moves on to the next mace instead of aborting registerAll.
            if (plugin.getServer().addRecipe(recipe)) {
                success++;
                plugin.getLogger().info("OK рецепт (2x2): " + mace.name() + " ("
                        + headMaterial + " + палка)");
            } else {
                failed++;
                plugin.getLogger().warning("НЕ ДОБАВЛЕН рецепт: " + mace.name());
            }
        } catch (Exception e) {
            failed++;
            plugin.getLogger().warning("ОШИБКА рецепта " + mace.name() + ": " + e.getMessage());
        }
    }

    /**
     * The 3x3 recipe has eight ready-made maces around a nether star; the dirt, TNT and
     * command-block maces are not among its ingredients.
     */
    private void registerGodMace() {
        try {
            NamespacedKey key = new NamespacedKey(plugin, "god_mace");
            ShapedRecipe recipe = new ShapedRecipe(key, MaceItem.GOD_MACE.toItemStack());

            // 3x3 рецепт: 8 булав по периметру, Nether Star в центре.
            recipe.shape("ABC", "DSE", "FGH");

            // A = деревян, B = камен, C = железн, D = золот, S = star,
            // E = лазурит, F = изумруд, G = алмаз, H = незерит.
            recipe.setIngredient('A', MaceItem.WOODEN_MACE.toItemStack());
            recipe.setIngredient('B', MaceItem.COBBLESTONE_MACE.toItemStack());
            recipe.setIngredient('C', MaceItem.IRON_MACE.toItemStack());
            recipe.setIngredient('D', MaceItem.GOLD_MACE.toItemStack());
            // The centre cell is the only plain material; every other cell is a mace stack built
            // by toItemStack, carrying the same name, lore and enchantments as the crafted item.
            recipe.setIngredient('S', Material.NETHER_STAR);
            recipe.setIngredient('E', MaceItem.LAPIS_MACE.toItemStack());
            recipe.setIngredient('F', MaceItem.EMERALD_MACE.toItemStack());
            recipe.setIngredient('G', MaceItem.DIAMOND_MACE.toItemStack());
            recipe.setIngredient('H', MaceItem.NETHERITE_MACE.toItemStack());

            if (plugin.getServer().addRecipe(recipe)) {
                success++;
                plugin.getLogger().info("OK рецепт: GOD_MACE (8 булав + звезда Незера в центре)");
            } else {
                failed++;
                plugin.getLogger().warning("НЕ ДОБАВЛЕН рецепт: GOD_MACE");
            }
        } catch (Exception e) {
            failed++;
            plugin.getLogger().warning("ОШИБКА рецепта GOD_MACE: " + e.getMessage());
        }
    }

}
