/*
 * Stores its own instance for static lookup on enable, then registers the crafting recipes, binds
 * the mace command's executor and registers the event listener.
 */
package com.taldavex;

import org.bukkit.plugin.java.JavaPlugin;

public class TaldaVex extends JavaPlugin {

    private static TaldaVex instance;

    public static TaldaVex getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        new CraftingManager(this).registerAll();
        getCommand("mace").setExecutor(new MaceCommand());
        getServer().getPluginManager().registerEvents(new MaceListener(), this);
    }
}
