// Stand-in for the server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
    /**
     * Fixed even while sneaking, unlike the game, where sneaking lowers the eyes.
     */
    private static final double EYE_HEIGHT = 1.62;

    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<String> messages = new ArrayList<>();
    public final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final Set<NamespacedKey> discoveredRecipes = new HashSet<>();
    public Inventory openInventory;
    public boolean sneaking;

    // Spawns on the ground at 0, 0, looking along +z.
    public Player(Server server) {
        super(new Location(server.world, 0.5, server.world.getHighestBlockYAt(0, 0) + 1, 0.5));
        this.server = server;
    }

    public Server getServer() { return server; }
    public PlayerInventory getInventory() { return inventory; }
    public boolean isSneaking() { return sneaking; }
    public void sendMessage(String message) { messages.add(message); }
    public void openInventory(Inventory inventory) { openInventory = inventory; }
    public void playSound(Location at, Sound sound, float volume, float pitch) { sounds.add(sound); }
    public boolean discoverRecipe(NamespacedKey key) { return discoveredRecipes.add(key); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.type(), effect);
        return true;
    }

    // The ground block that the look ray from the eyes meets within maxDistance, if it looks down.
    public Block getTargetBlockExact(int maxDistance) {
        Location eye = getLocation().add(new Vector(0, EYE_HEIGHT, 0));
        Vector look = eye.getDirection();
        int ground = getWorld().getHighestBlockYAt(eye.getBlockX(), eye.getBlockZ());
        double distance = (eye.y - ground - 1) / -look.y;
        if (look.y >= 0 || distance > maxDistance) return null;
        return new Block(new Location(getWorld(), Math.floor(eye.x + look.x * distance), ground,
                Math.floor(eye.z + look.z * distance)));
    }

    // Only tridents are thrown here.
    public <T extends Entity> T launchProjectile(Class<? extends T> type, Vector velocity, Consumer<? super T> function) {
        Location eye = getLocation().add(new Vector(0, EYE_HEIGHT, 0));
        T projectile = type.cast(new Trident(eye, velocity, this));
        function.accept(projectile);
        getWorld().entities.add(projectile);
        return projectile;
    }
}
