// Stand-in for the server API.
package org.bukkit.plugin.java;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private Logger logger;
    private final Map<String, Command> commands = new HashMap<>();

    // Called by the server with what plugin.yml says, before onEnable.
    public void init(Server server, String name, Collection<String> commandNames) {
        this.server = server;
        this.name = name;
        this.logger = Logger.getLogger(name);
        commandNames.forEach(command -> commands.put(command, new Command()));
    }

    public abstract void onEnable();

    public Server getServer() { return server; }
    public String getName() { return name; }
    public Logger getLogger() { return logger; }

    // Only the commands that plugin.yml declares.
    public Command getCommand(String name) { return commands.get(name); }
}
