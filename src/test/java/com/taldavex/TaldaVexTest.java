package com.taldavex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The plug-in is loaded by its plugin.yml into the stand-in server and called as the server calls it.
class TaldaVexTest {

    private static final List<String> log = new ArrayList<>();
    private static final Logger pluginLogger = Logger.getLogger("TaldaVex");

    static {
        pluginLogger.setUseParentHandlers(false);
        pluginLogger.addHandler(new Handler() {
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    private Server server;
    private TaldaVex plugin;
    private Player steve;

    @BeforeEach
    void start() throws Exception {
        log.clear();
        server = new Server();
        plugin = (TaldaVex) server.loadPlugin(Path.of("target/classes"));
        steve = join();
    }

    private Player join() {
        Player player = new Player(server);
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    @Test
    void startRegistersTheTwelveRecipes() {
        assertSame(plugin, TaldaVex.getInstance());
        assertEquals(12, server.recipes.size());
        assertEquals("Итог: рецептов добавлено 12, ошибок 0", log.get(log.size() - 1));
    }

    @Test
    void registeringTheRecipesTwiceCountsErrors() {
        new CraftingManager(plugin).registerAll();
        assertTrue(log.contains("НЕ ДОБАВЛЕН рецепт: IRON_MACE"));
        assertTrue(log.contains("НЕ ДОБАВЛЕН рецепт: GOD_MACE"));
        assertEquals("Итог: рецептов добавлено 0, ошибок 12", log.get(log.size() - 1));
    }

    @Test
    void maceOpensTheMenu() {
        server.dispatchCommand(steve, "mace");
        Inventory menu = steve.openInventory;
        assertEquals(MaceGui.TITLE, menu.getTitle());
        assertEquals(27, menu.getSize());
        for (MaceItem mace : MaceItem.values()) {
            assertEquals(mace.toItemStack(), menu.getItem(mace.ordinal()));
        }
        assertNull(menu.getItem(12));
        assertEquals(ChatColor.YELLOW + "Как крафтить?", menu.getItem(26).getItemMeta().getDisplayName());
    }

    @Test
    void maceFromTheConsoleIsRefused() {
        server.dispatchCommand(server.console, "mace");
        assertEquals(List.of("Only players can use this command."), server.consoleMessages);
    }

    @Test
    void maceRecipesFindsOneRecipeForEachMace() {
        server.dispatchCommand(steve, "mace recipes");
        assertEquals(Arrays.stream(MaceItem.values()).map(mace -> mace.name() + " -> рецептов найдено: 1").toList(),
                steve.messages);
    }

    @Test
    void maceNameInAnyCaseGivesTheMace() {
        server.dispatchCommand(steve, "mace iRoN_MaCe");
        ItemMeta meta = steve.getInventory().getItem(0).getItemMeta();
        assertEquals("Железная булава", meta.getDisplayName());
        assertEquals(ChatColor.YELLOW + "Урон: " + ChatColor.WHITE + "6", meta.lore.get(0));
        assertEquals(Map.of(Enchantment.WIND_BURST, 1, Enchantment.BREACH, 1), meta.enchants);
        assertEquals(List.of(ChatColor.GREEN + "Ты получил: Железная булава"), steve.messages);
    }

    @Test
    void unknownMaceNameGivesTheError() {
        server.dispatchCommand(steve, "mace nothing");
        assertNull(steve.getInventory().getItem(0));
        assertTrue(steve.messages.get(0).startsWith(ChatColor.RED + "Булава не найдена!"));
    }

    @Test
    void joiningDiscoversEveryMaceRecipe() {
        assertEquals(server.recipes.keySet(), steve.discoveredRecipes);
        assertTrue(steve.discoveredRecipes.contains(new NamespacedKey("taldavex", "command_block_mace")));
    }
}
