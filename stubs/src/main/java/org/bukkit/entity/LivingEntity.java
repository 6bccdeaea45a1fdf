// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(Location location) { super(location); }

    public double getHealth() { return health; }
    /**
     * No range check here; Bukkit's setHealth throws below 0 or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
}
