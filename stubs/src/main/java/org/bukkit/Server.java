// Stand-in for the server API.
package org.bukkit;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final World world = new World(64);
    public final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    public final List<String> consoleMessages = new ArrayList<>();
    public final CommandSender console = consoleMessages::add;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public List<ShapedRecipe> getRecipesFor(ItemStack item) {
        return recipes.values().stream().filter(r -> r.getResult().equals(item)).toList();
    }

    public PluginManager getPluginManager() { return pluginManager; }

    // Loads a plug-in jar or classes folder by its plugin.yml, creates the main class and enables it.
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(Path path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        // Bukkit's PluginManager loads and enables plug-ins in separate steps and calls onLoad
        // first; here onEnable follows at once, and no onLoad call is made.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        plugin.init(this, (String) description.get("name"), commands.keySet());
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    // Hands a typed command line (without the slash) to the executor of the plug-in command.
    public boolean dispatchCommand(CommandSender sender, String line) {
        // Only plug-in commands are searched, with no aliases or permissions; Bukkit also
        // dispatches built-in commands.
        String[] words = line.trim().split(" +");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(words[0]);
            if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return false;
    }
}
