// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class AbstractArrow extends Entity {
    /**
     * Bukkit's PickupStatus also has ALLOWED and CREATIVE_ONLY.
     */
    public enum PickupStatus { DISALLOWED }

    public final Vector velocity;
    public double damage = 2;
    public PickupStatus pickupStatus;

    public AbstractArrow(Location location, Vector velocity) {
        super(location);
        this.velocity = velocity;
    }

    public void setDamage(double damage) { this.damage = damage; }
    public void setPickupStatus(PickupStatus status) { pickupStatus = status; }
}
