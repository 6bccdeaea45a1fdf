/*
 * Handles Bukkit events for custom mace items. Melee hits set damage and grant buffs or effects.
 * Right-clicks either call down a lightning volley when sneaking or throw a trident with the god
 * mace, and trident impacts take extra health. Per-player cooldown times live in two UUID-keyed
 * maps, and the set of launched trident UUIDs lets onTridentHit react only to those tridents. The
 * listener also locks a titled GUI into an item picker, unlocks recipes on join and sends crafting
 * feedback.
 */
package com.taldavex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class MaceListener implements Listener {

    /**
     * Minimum gap in milliseconds between lightning volleys for one player, checked in
     * castLightning against lastStrike.
     */
    private static final long STRIKE_COOLDOWN_MS = 1500L;
    /**
     * Minimum gap in milliseconds between god mace throws, checked in onRightClick against
     * lastThrow.
     */
    private static final long THROW_COOLDOWN_MS = 2000L;

    private final Map<UUID, Long> lastStrike = new HashMap<>();
    private final Map<UUID, Long> lastThrow = new HashMap<>();
    /**
     * An ID is added when the god mace launches a trident and removed by onTridentHit, so that
     * handler can tell these tridents apart from any others.
     */
    private final Set<UUID> thrownTridents = new HashSet<>();

    /**
     * Resolves the constant by name so the lookup works whichever of the two names the server's
     * Particle enum defines. valueOf throws IllegalArgumentException for a missing name, which
     * triggers the fallback.
     */
    private static Particle getExplosionParticle() {
        try {
            return Particle.valueOf("EXPLOSION");
        } catch (IllegalArgumentException e) {
            return Particle.valueOf("EXPLOSION_LARGE");
        }
    }

    private static Particle getTotemParticle() {
        try {
            return Particle.valueOf("TOTEM_OF_UNDYING");
        } catch (IllegalArgumentException e) {
            return Particle.valueOf("TOTEM");
        }
    }

    // Looks up an effect by namespaced key, falling back to the legacy name lookup
    private static PotionEffectType potion(String key) {
        // Modern servers resolve the key, for example strength to minecraft:strength. A null
        // result falls through to the name lookup, and if that throws, speed is returned.
        PotionEffectType type = PotionEffectType.getByKey(NamespacedKey.minecraft(key));
        if (type != null) return type;
        try {
            return PotionEffectType.getByName(key);
        } catch (Exception e) {
            return PotionEffectType.SPEED;
        }
    }

    /**
     * Removes health directly on top of the event damage, outside the damage pipeline. The bonus
     * is the mace damage times 1.0 for the god mace or 0.5 otherwise, so damage 10 removes 5 extra
     * health, and health is clamped at 0.
     */
    private static void applyPenetration(LivingEntity target, MaceItem type) {
        if (!type.hasArmorPen() || target.getHealth() <= 0) return;
        double bonus = type.getDamage() * (type == MaceItem.GOD_MACE ? 1.0 : 0.5);
        target.setHealth(Math.max(0, target.getHealth() - bonus));
    }

    @EventHandler
    public void onMaceHit(EntityDamageByEntityEvent event) {
        // Attacks already cancelled by another listener grant no buffs or effects.
        if (event.isCancelled()) return;
        if (!(event.getDamager() instanceof Player player)) return;
        if (!(event.getEntity() instanceof LivingEntity target)) return;

        ItemStack mainHand = player.getInventory().getItemInMainHand();
        MaceItem type = MaceItem.fromItemStack(mainHand);
        if (type == null) return;

        // Replaces the event's damage with the mace's fixed value.
        event.setDamage(type.getDamage());

        if (type == MaceItem.GOD_MACE) {
            // Each of the five effects lasts 600 ticks, which is 30 seconds at 20 ticks per
            // second, at amplifier 9, which is level 10.
            player.addPotionEffect(new PotionEffect(potion("strength"), 600, 9, true, true, true));
            player.addPotionEffect(new PotionEffect(potion("speed"), 600, 9, true, true, true));
            player.addPotionEffect(new PotionEffect(potion("regeneration"), 600, 9, true, true, true));
            player.addPotionEffect(new PotionEffect(potion("resistance"), 600, 9, true, true, true));
            player.addPotionEffect(new PotionEffect(potion("absorption"), 600, 9, true, true, true));
            target.getWorld().spawnParticle(getExplosionParticle(), target.getLocation(), 5);
            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 1f);
            player.getWorld().spawnParticle(getTotemParticle(), player.getLocation(), 30);
        } else {
            // Other maces grant their own buff only when one is defined.
            if (type.getBuffType() != null) {
                player.addPotionEffect(new PotionEffect(type.getBuffType(), type.getBuffDuration(), type.getBuffAmplifier(), true, true, true));
            }
            player.getWorld().spawnParticle(Particle.CRIT, target.getLocation(), 15);
            player.getWorld().playSound(target.getLocation(), Sound.ITEM_TRIDENT_HIT, 1f, 1f);
        }

        // Runs in addition to the branch above. The power 2 blast has fire and block breaking
        // turned off, so it hurts nearby entities without changing terrain.
        if (type == MaceItem.TNT_MACE) {
            target.getWorld().createExplosion(target.getLocation(), 2f, false, false);
            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 1f);
        }

        // Runs last, after the event damage has been set.
        applyPenetration(target, type);
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {
        // Only right-clicks count, and only the main-hand firing, because the event can fire once
        // for each hand.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        MaceItem type = MaceItem.fromItemStack(mainHand);
        if (type == null) return;

        // Sneaking takes priority for every mace, so a sneaking god mace holder casts lightning
        // instead of throwing.
        if (player.isSneaking()) {
            castLightning(player, type);
            return;
        }

        if (type == MaceItem.GOD_MACE) {
            long now = System.currentTimeMillis();
            Long last = lastThrow.get(player.getUniqueId());
            // With the 2000 ms cooldown, a click 1500 ms after the last throw is ignored and does
            // not reset the timestamp.
            if (last != null && now - last < THROW_COOLDOWN_MS) return;
            lastThrow.put(player.getUniqueId(), now);

            // The unit look direction is scaled to a speed of 2.4 blocks per tick.
            Vector velocity = player.getLocation().getDirection().normalize().multiply(2.4);
            // The consumer sets up the trident before it spawns, so its damage and its no-pickup
            // status apply from the first tick.
            Trident trident = player.launchProjectile(
                    Trident.class,
                    velocity,
                    t -> {
                        t.setDamage(6);
                        t.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
                    });
            thrownTridents.add(trident.getUniqueId());
            player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, 1f, 1f);
        }
    }

    /**
     * Rejects a cast made within STRIKE_COOLDOWN_MS of the last accepted one, then strikes 12
     * bolts at random columns around the aimed point.
     */
    private void castLightning(Player player, MaceItem type) {
        long now = System.currentTimeMillis();
        Long last = lastStrike.get(player.getUniqueId());
        if (last != null && now - last < STRIKE_COOLDOWN_MS) return;
        lastStrike.put(player.getUniqueId(), now);

        World world = player.getWorld();
        // The aim point is the block looked at within 10 blocks, or a point 5 blocks ahead along
        // the view direction when no block is in reach.
        Block targetBlock = player.getTargetBlockExact(10);
        Location base = targetBlock != null ? targetBlock.getLocation() :
                player.getLocation().add(player.getLocation().getDirection().multiply(5));

        int bx = base.getBlockX();
        int bz = base.getBlockZ();
        ThreadLocalRandom rand = ThreadLocalRandom.current();

        for (int i = 0; i < 12; i++) {
            // nextInt(21) yields 0 to 20, so the offset spans -10 to 10. For example, bx 100 gives
            // x from 90 to 110, a 21 by 21 square.
            int x = bx + rand.nextInt(21) - 10;
            int z = bz + rand.nextInt(21) - 10;
            // Each bolt lands on the highest block of its column and is centred by the 0.5
            // offsets.
            int y = world.getHighestBlockYAt(x, z);
            world.strikeLightning(new Location(world, x + 0.5, y, z + 0.5));
        }
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 1f, 1f);
    }

    @EventHandler
    public void onTridentHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof Trident trident)) return;
        // remove returns false for tridents not launched here, so those are skipped. Because the
        // ID is removed, a trident triggers this handler only once.
        if (!thrownTridents.remove(trident.getUniqueId())) return;

        if (event.getHitEntity() instanceof LivingEntity hit) {
            // The thrower is excluded from the extra damage.
            if (!hit.equals(trident.getShooter())) {
                applyPenetration(hit, MaceItem.GOD_MACE);
                hit.getWorld().spawnParticle(getExplosionParticle(), hit.getLocation(), 5);
                hit.getWorld().playSound(hit.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 1f);
            }
        }
        // Each tracked trident is deleted on impact, whether it hit an entity or a block.
        trident.remove();
    }

    @EventHandler
    public void onGuiClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // The GUI is recognised only by a view title equal to MaceGui.TITLE. Every click in that
        // view is cancelled, so no item can be moved.
        if (!event.getView().getTitle().equals(MaceGui.TITLE)) return;
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // Paper acts as a control item that reopens the menu.
        if (clicked.getType() == Material.PAPER) {
            MaceGui.open(player);
            return;
        }

        // A clicked mace gives the player the stack from toItemStack, while the icon stays in
        // place because the click was cancelled.
        MaceItem mace = MaceItem.fromItemStack(clicked);
        if (mace != null) {
            player.getInventory().addItem(mace.toItemStack());
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1f, 1f);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        for (MaceItem mace : MaceItem.values()) {
            // Each recipe key is the lowercase enum constant name in the plugin's namespace, so
            // GOD_MACE becomes god_mace.
            NamespacedKey key = new NamespacedKey(TaldaVex.getInstance(), mace.name().toLowerCase());
            player.discoverRecipe(key);
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        // The mace is identified from the recipe result, not from the clicked stack.
        ItemStack result = event.getRecipe().getResult();
        MaceItem type = MaceItem.fromItemStack(result);
        if (type != null) {
            Player player = (Player) event.getWhoClicked();
            if (type == MaceItem.GOD_MACE) {
                // The god mace gets a gold bold message, totem particles and a challenge sound.
                // Other maces get a green message with the item's display name.
                player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "\u2605 \u0422\u042b \u0421\u041e\u0417\u0414\u0410\u041b \u0411\u0423\u041b\u0410\u0412\u0423 \u0411\u041e\u0413\u0410! \u2605");
                player.getWorld().spawnParticle(getTotemParticle(), player.getLocation(), 50);
                player.getWorld().playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
            } else {
                player.sendMessage(ChatColor.GREEN + "\u0422\u044b \u0441\u043e\u0437\u0434\u0430\u043b: " + type.getDisplayName());
                player.getWorld().playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 1f, 1.2f);
            }
        }
    }
}
