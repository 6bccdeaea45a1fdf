// Stand-in for the server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class Trident extends AbstractArrow {
    private final LivingEntity shooter;

    public Trident(Location location, Vector velocity, LivingEntity shooter) {
        super(location, velocity);
        this.shooter = shooter;
    }

    /**
     * Bukkit's getShooter returns a ProjectileSource, not a LivingEntity.
     */
    public LivingEntity getShooter() { return shooter; }
}
