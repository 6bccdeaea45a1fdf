// Stand-in for the server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    public final Location location;

    public Entity(Location location) { this.location = location; }

    public UUID getUniqueId() { return uniqueId; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public void remove() { getWorld().entities.remove(this); }
}
