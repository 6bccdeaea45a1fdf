// Stand-in for the server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class ProjectileHitEvent {
    private final Entity entity, hitEntity;

    public ProjectileHitEvent(Entity projectile, Entity hitEntity) {
        this.entity = projectile;
        this.hitEntity = hitEntity;
    }

    /**
     * Typed Entity here, where Bukkit's returns a Projectile.
     */
    public Entity getEntity() { return entity; }
    public Entity getHitEntity() { return hitEntity; }
}
