// Stand-in for the server API.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    /**
     * Public fields here; Bukkit's Location keeps its coordinates private behind getX, setX and
     * the like.
     */
    public double x, y, z;
    public float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Location add(Vector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    // The unit look vector from yaw and pitch in degrees.
    public Vector getDirection() {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new Vector(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad),
                Math.cos(yawRad) * Math.cos(pitchRad));
    }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }
}
