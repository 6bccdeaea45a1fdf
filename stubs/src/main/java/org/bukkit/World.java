// Stand-in for the server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;

// A flat world: every column's highest block is at the ground level. It keeps what happens in it.
public class World {
    private final int ground;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);
    public final List<Sound> sounds = new ArrayList<>();
    public final List<String> explosions = new ArrayList<>();
    public final List<Location> strikes = new ArrayList<>();

    public World(int ground) { this.ground = ground; }

    /**
     * Only tallied: the location is ignored and nothing is shown.
     */
    public void spawnParticle(Particle particle, Location at, int count) {
        particles.merge(particle, count, Integer::sum);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) { sounds.add(sound); }

    /**
     * Always true here; Bukkit gives false for a cancelled explosion.
     */
    public boolean createExplosion(Location at, float power, boolean setFire, boolean breakBlocks) {
        return explosions.add("power " + power + ", fire " + setFire + ", break " + breakBlocks);
    }

    public int getHighestBlockYAt(int x, int z) { return ground; }

    public void strikeLightning(Location at) { strikes.add(at); }
}
