/*
 * Tests the TaldaVex plug-in end to end by driving it only as the server would, through commands
 * and fired events. Each test builds a new Server and loads the compiled plug-in from
 * target/classes through its plugin.yml. It then joins player steve and places zombie two blocks
 * in front of him. Results are read back from what the plug-in leaves behind: the server's recipe
 * map and console messages, the world's particle, sound, explosion, strike and entity records, and
 * the player's messages, effects, sounds, inventory and open menu. The plug-in's log lines are
 * caught by a handler on the logger named TaldaVex and cleared before each test.
 */
package com.taldavex;

import static com.taldavex.MaceItem.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The plug-in is loaded by its plugin.yml into the stand-in server and called as the server calls it.
class TaldaVexTest {

    /**
     * Static because the handler is attached only once per JVM; start clears it so each test sees
     * just the lines of its own plug-in load.
     */
    private static final List<String> log = new ArrayList<>();
    /**
     * Kept in a static field because java.util.logging holds loggers only by weak reference;
     * without it the configured logger and its handler could be collected, and a later getLogger
     * call would return a fresh logger.
     */
    private static final Logger pluginLogger = Logger.getLogger("TaldaVex");

    static {
        // Keeps the plug-in's lines off the console, so the handler below is their only output.
        pluginLogger.setUseParentHandlers(false);
        pluginLogger.addHandler(new Handler() {
            // getMessage gives the unformatted text, so assertions compare exactly what the
            // plug-in passed to the logger.
            @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    private Server server;
    private World world;
    private TaldaVex plugin;
    private Player steve;
    private LivingEntity zombie;

    /**
     * A fresh Server per test means recipes, world records, players and cooldowns never carry
     * over. Loading from target/classes needs the main classes and plugin.yml to be built first.
     */
    @BeforeEach
    void start() throws Exception {
        log.clear();
        server = new Server();
        plugin = (TaldaVex) server.loadPlugin(Path.of("target/classes"));
        world = server.world;
        steve = join();
        // steve spawns at (0.5, 65, 0.5), one above the ground at 64, looking along +z, so z 2.5
        // puts the zombie two blocks straight ahead at the same height.
        zombie = new LivingEntity(new Location(world, 0.5, 65, 2.5));
    }

    /**
     * Firing PlayerJoinEvent runs the plug-in's join handler, which is how each player learns the
     * mace recipes.
     */
    private Player join() {
        Player player = new Player(server);
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private void call(Object event) {
        server.getPluginManager().callEvent(event);
    }

    /**
     * Puts a fresh toItemStack copy in slot 0, which the tests treat as the held item.
     */
    private void hold(MaceItem mace) {
        steve.getInventory().setItem(0, mace.toItemStack());
    }

    /**
     * Base damage is 1, so any other value read back was set by the listener. The event class
     * stores damage but applies none, so the zombie's health changes only where the plug-in sets
     * it.
     */
    private EntityDamageByEntityEvent hit(MaceItem mace) {
        hold(mace);
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(steve, zombie, 1);
        call(event);
        return event;
    }

    private void rightClick(Player player, EquipmentSlot hand) {
        call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand));
    }

    /**
     * The key is the lower-cased plug-in name plus the lower-cased enum name; for example,
     * IRON_MACE gives taldavex:iron_mace. A key never registered gives null.
     */
    private ShapedRecipe recipe(MaceItem mace) {
        return server.recipes.get(new NamespacedKey(plugin, mace.name().toLowerCase()));
    }

    /**
     * Twelve matches the twelve MaceItem values, one recipe each: the menu fills slots 0 to 11 and
     * leaves 12 empty. The summary is the last line onEnable logs.
     */
    @Test
    void startRegistersTheTwelveRecipes() {
        assertSame(plugin, TaldaVex.getInstance());
        assertEquals(12, server.recipes.size());
        assertEquals("Итог: рецептов добавлено 12, ошибок 0", log.get(log.size() - 1));
    }

    /**
     * A second CraftingManager on the same server finds every key taken. Server.addRecipe keeps
     * the first recipe and returns false for a duplicate key, so all twelve count as errors and
     * none as added.
     */
    @Test
    void registeringTheRecipesTwiceCountsErrors() {
        new CraftingManager(plugin).registerAll();
        assertTrue(log.contains("НЕ ДОБАВЛЕН рецепт: IRON_MACE"));
        assertTrue(log.contains("НЕ ДОБАВЛЕН рецепт: GOD_MACE"));
        assertEquals("Итог: рецептов добавлено 0, ошибок 12", log.get(log.size() - 1));
    }

    /**
     * Each mace sits at the slot equal to its ordinal. Slot 12 is the first empty one, and the
     * last slot, 26, holds the help item.
     */
    @Test
    void maceOpensTheMenu() {
        server.dispatchCommand(steve, "mace");
        Inventory menu = steve.openInventory;
        assertEquals(MaceGui.TITLE, menu.getTitle());
        assertEquals(27, menu.getSize());
        for (MaceItem mace : MaceItem.values()) {
            assertEquals(mace.toItemStack(), menu.getItem(mace.ordinal()));
        }
        assertNull(menu.getItem(12));
        assertEquals(ChatColor.YELLOW + "Как крафтить?", menu.getItem(26).getItemMeta().getDisplayName());
    }

    /**
     * The console sender writes into server.consoleMessages, so the refusal must be its only
     * entry.
     */
    @Test
    void maceFromTheConsoleIsRefused() {
        server.dispatchCommand(server.console, "mace");
        assertEquals(List.of("Only players can use this command."), server.consoleMessages);
    }

    /**
     * getRecipesFor matches on the result stack, so each mace finds exactly its own recipe, and
     * the lines come in enum order.
     */
    @Test
    void maceRecipesFindsOneRecipeForEachMace() {
        server.dispatchCommand(steve, "mace recipes");
        assertEquals(Arrays.stream(MaceItem.values()).map(mace -> mace.name() + " -> рецептов найдено: 1").toList(),
                steve.messages);
    }

    @Test
    void maceNameInAnyCaseGivesTheMace() {
        server.dispatchCommand(steve, "mace iRoN_MaCe");
        ItemMeta meta = steve.getInventory().getItem(0).getItemMeta();
        assertEquals("Железная булава", meta.getDisplayName());
        assertEquals(ChatColor.YELLOW + "Урон: " + ChatColor.WHITE + "6", meta.getLore().get(0));
        assertEquals(Map.of(Enchantment.WIND_BURST, 1, Enchantment.BREACH, 1), meta.enchants);
        assertEquals(List.of(ChatColor.GREEN + "Ты получил: Железная булава"), steve.messages);
    }

    /**
     * An unknown name leaves slot 0 empty, and the first message starts with the red error.
     */
    @Test
    void unknownMaceNameGivesTheError() {
        server.dispatchCommand(steve, "mace nothing");
        assertNull(steve.getInventory().getItem(0));
        assertTrue(steve.messages.get(0).startsWith(ChatColor.RED + "Булава не найдена!"));
    }

    /**
     * command_block_mace in the taldavex namespace checks that keys use the lower-cased plug-in
     * name.
     */
    @Test
    void joiningDiscoversEveryMaceRecipe() {
        assertEquals(server.recipes.keySet(), steve.discoveredRecipes);
        assertTrue(steve.discoveredRecipes.contains(new NamespacedKey("taldavex", "command_block_mace")));
    }

    /**
     * The eleven simple maces share a two-row shape, D over S, with a stick as S; only the
     * ingredient under D differs, for example an iron ingot for IRON_MACE.
     */
    @Test
    void recipesHaveTheirShapesAndIngredients() {
        for (MaceItem mace : MaceItem.values()) {
            if (mace == GOD_MACE) continue;
            assertArrayEquals(new String[] {"D", "S"}, recipe(mace).shape);
            assertEquals(new ItemStack(Material.STICK), recipe(mace).ingredients.get('S'));
            assertEquals(mace.toItemStack(), recipe(mace).getResult());
        }
        assertEquals(new ItemStack(Material.IRON_INGOT), recipe(IRON_MACE).ingredients.get('D'));

        // In the GOD_MACE grid the letters mean other things: S is a nether star in the centre,
        // and A to H are the eight maces around it, read row by row with the centre skipped.
        ShapedRecipe god = recipe(GOD_MACE);
        assertArrayEquals(new String[] {"ABC", "DSE", "FGH"}, god.shape);
        assertEquals(new ItemStack(Material.NETHER_STAR), god.ingredients.get('S'));
        MaceItem[] around = {WOODEN_MACE, COBBLESTONE_MACE, IRON_MACE, GOLD_MACE, LAPIS_MACE, EMERALD_MACE,
                DIAMOND_MACE, NETHERITE_MACE};
        // i = 0 checks A, the top-left, against WOODEN_MACE; i = 3 checks D, left of the centre,
        // against GOLD_MACE.
        for (int i = 0; i < around.length; i++) {
            assertEquals(around[i].toItemStack(), god.ingredients.get("ABCDEFGH".charAt(i)));
        }
    }

    /**
     * An ordinary mace gets a green message ending with its name, while GOD_MACE gets gold bold
     * text. Across both crafts the world ends up with 50 totem particles and, in order, the anvil
     * and toast sounds.
     */
    @Test
    void craftingAMaceAnnouncesIt() {
        call(new CraftItemEvent(recipe(IRON_MACE), steve));
        assertTrue(steve.messages.get(0).startsWith(ChatColor.GREEN.toString()));
        assertTrue(steve.messages.get(0).endsWith(": Железная булава"));
        call(new CraftItemEvent(recipe(GOD_MACE), steve));
        assertTrue(steve.messages.get(1).startsWith(ChatColor.GOLD + "" + ChatColor.BOLD));
        assertEquals(Map.of(Particle.TOTEM_OF_UNDYING, 50), world.particles);
        assertEquals(List.of(Sound.BLOCK_ANVIL_USE, Sound.UI_TOAST_CHALLENGE_COMPLETE), world.sounds);
    }

    /**
     * A paper recipe in the plug-in's own namespace gets no message or sound, so the namespace
     * alone does not mark a mace.
     */
    @Test
    void craftingSomethingElseDoesNothing() {
        call(new CraftItemEvent(new ShapedRecipe(new NamespacedKey(plugin, "paper"), new ItemStack(Material.PAPER)), steve));
        assertEquals(List.of(), steve.messages);
        assertEquals(List.of(), world.sounds);
    }

    /**
     * From base damage 1 the event ends at IRON_MACE's 6. The attacker gets Strength at amplifier
     * 0, that is level I, for 200 ticks, with all three boolean flags true. The zombie drops from
     * 20 to 17, so armour piercing takes 3 health directly. No explosion is made.
     */
    @Test
    void hittingWithAMaceSetsDamageBuffAndArmorPen() {
        assertEquals(6, hit(IRON_MACE).getDamage());
        assertEquals(Map.of(PotionEffectType.STRENGTH, new PotionEffect(PotionEffectType.STRENGTH, 200, 0, true, true, true)),
                steve.effects);
        assertEquals(Map.of(Particle.CRIT, 15), world.particles);
        assertEquals(List.of(Sound.ITEM_TRIDENT_HIT), world.sounds);
        assertEquals(17, zombie.getHealth());
        assertEquals(List.of(), world.explosions);
    }

    /**
     * TNT_MACE's explosion has power 2 and neither sets fire nor breaks blocks; the attacker also
     * gets Fire Resistance.
     */
    @Test
    void tntMaceAlsoExplodesWithoutFireOrBreaking() {
        hit(TNT_MACE);
        assertEquals(List.of("power 2.0, fire false, break false"), world.explosions);
        assertTrue(steve.effects.containsKey(PotionEffectType.FIRE_RESISTANCE));
    }

    /**
     * GOD_MACE sets damage to 15 and gives five effects, each for 600 ticks at amplifier 9, that
     * is level X. It also takes 15 of the zombie's 20 health directly, leaving 5.
     */
    @Test
    void godMaceHitGivesFiveBuffsAndFullArmorPen() {
        assertEquals(15, hit(GOD_MACE).getDamage());
        assertEquals(Set.of(PotionEffectType.STRENGTH, PotionEffectType.SPEED, PotionEffectType.REGENERATION,
                PotionEffectType.RESISTANCE, PotionEffectType.ABSORPTION), steve.effects.keySet());
        for (PotionEffect effect : steve.effects.values()) {
            assertEquals(List.of(600, 9), List.of(effect.duration(), effect.amplifier()));
        }
        assertEquals(Map.of(Particle.EXPLOSION, 5, Particle.TOTEM_OF_UNDYING, 30), world.particles);
        assertEquals(5, zombie.getHealth());
    }

    /**
     * Armour piercing stops at 0: at 4 health the COMMAND_BLOCK_MACE hit leaves 0, not a negative
     * value. WOODEN_MACE has no armour piercing, so the zombie stays at 20.
     */
    @Test
    void armorPenStopsAtZeroAndNeedsTheMaceToHaveIt() {
        zombie.setHealth(4);
        hit(COMMAND_BLOCK_MACE);
        assertEquals(0, zombie.getHealth());
        zombie.setHealth(20);
        hit(WOODEN_MACE);
        assertEquals(20, zombie.getHealth());
    }

    /**
     * Four hits must be ignored: an empty hand, a renamed plain mace, the zombie hitting steve
     * while he holds IRON_MACE, and a cancelled hit. Each keeps damage 1.0, and no one gains
     * effects or loses health.
     */
    @Test
    void hitsWithoutAMaceOrByANonPlayerOrCancelledChangeNothing() {
        EntityDamageByEntityEvent bare = new EntityDamageByEntityEvent(steve, zombie, 1);
        call(bare);
        // A plain mace renamed in an anvil has the name but not the lore.
        ItemStack renamed = new ItemStack(Material.MACE);
        ItemMeta meta = renamed.getItemMeta();
        meta.setDisplayName(IRON_MACE.getDisplayName());
        renamed.setItemMeta(meta);
        steve.getInventory().setItem(0, renamed);
        EntityDamageByEntityEvent byRenamed = new EntityDamageByEntityEvent(steve, zombie, 1);
        call(byRenamed);
        hold(IRON_MACE);
        EntityDamageByEntityEvent byZombie = new EntityDamageByEntityEvent(zombie, steve, 1);
        call(byZombie);
        EntityDamageByEntityEvent cancelled = new EntityDamageByEntityEvent(steve, zombie, 1);
        cancelled.setCancelled(true);
        call(cancelled);
        assertEquals(List.of(1.0, 1.0, 1.0, 1.0),
                List.of(bare.getDamage(), byRenamed.getDamage(), byZombie.getDamage(), cancelled.getDamage()));
        assertEquals(Map.of(), steve.effects);
        assertEquals(List.of(20.0, 20.0), List.of(zombie.getHealth(), steve.getHealth()));
    }

    /**
     * Each strike must be at ground level 64, on the x centre of a block (fraction 0.5), and
     * within 10 blocks of column (x, z) on both axes; the fraction of z is not checked.
     */
    private void assertTwelveStrikesAround(List<Location> strikes, int x, int z) {
        assertEquals(12, strikes.size());
        for (Location at : strikes) {
            assertEquals(64, at.y);
            assertEquals(0.5, at.x - at.getBlockX());
            assertTrue(Math.abs(at.getBlockX() - x) <= 10 && Math.abs(at.getBlockZ() - z) <= 10);
        }
    }

    /**
     * steve sneaks with pitch 90, so he looks straight down. His eye is at 65 + 1.62 = 66.62, and
     * the ray runs 1.62 down to the ground's top at 65, meeting block (0, 64, 0). His strikes
     * therefore centre on column 0, 0.
     */
    @Test
    void sneakRightClickStrikesAroundTheTargetedBlockOrFiveAhead() {
        hold(WOODEN_MACE);
        steve.sneaking = true;
        steve.location.pitch = 90;
        rightClick(steve, EquipmentSlot.HAND);
        assertTwelveStrikesAround(world.strikes, 0, 0);

        // alex looks level, so getTargetBlockExact gives null, and his strikes centre five blocks
        // ahead: z 0.5 + 5 = 5.5, column 5. This also shows RIGHT_CLICK_BLOCK triggers the
        // strikes.
        Player alex = join();
        alex.getInventory().setItem(0, GOD_MACE.toItemStack());
        alex.sneaking = true;
        call(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND));
        assertTwelveStrikesAround(world.strikes.subList(12, world.strikes.size()), 0, 5);
        // One thunder sound per volley, and no trident is thrown while sneaking.
        assertEquals(List.of(Sound.ENTITY_LIGHTNING_BOLT_THUNDER, Sound.ENTITY_LIGHTNING_BOLT_THUNDER), world.sounds);
        assertEquals(List.of(), world.entities);
    }

    /**
     * At yaw 0 and pitch 0 the look vector is (0, 0, 1), so a velocity of (0, 0, 2.4) is the look
     * scaled by 2.4. The trident's own damage field is 6, pickup is disallowed, its shooter is
     * steve, and a sweep sound plays.
     */
    @Test
    void rightClickWithTheGodMaceThrowsATrident() {
        hold(GOD_MACE);
        rightClick(steve, EquipmentSlot.HAND);
        Trident trident = (Trident) world.entities.get(0);
        assertArrayEquals(new double[] {0, 0, 2.4}, new double[] {trident.velocity.x, trident.velocity.y, trident.velocity.z}, 1e-9);
        assertEquals(6, trident.damage);
        assertEquals(AbstractArrow.PickupStatus.DISALLOWED, trident.pickupStatus);
        assertSame(steve, trident.getShooter());
        assertEquals(List.of(Sound.ENTITY_PLAYER_ATTACK_SWEEP), world.sounds);
    }

    /**
     * Two sneaking clicks give one volley of 12 strikes, and two plain clicks give one trident.
     * Each ability waits out its own cooldown, and the lightning cooldown does not block the
     * throw.
     */
    @Test
    void lightningAndThrowWaitForTheirCooldowns() {
        hold(GOD_MACE);
        steve.sneaking = true;
        rightClick(steve, EquipmentSlot.HAND);
        rightClick(steve, EquipmentSlot.HAND);
        steve.sneaking = false;
        rightClick(steve, EquipmentSlot.HAND);
        rightClick(steve, EquipmentSlot.HAND);
        assertEquals(12, world.strikes.size());
        assertEquals(1, world.entities.size());
    }

    /**
     * IRON_MACE throws nothing. GOD_MACE in the off hand neither throws nor, when sneaking,
     * strikes.
     */
    @Test
    void otherMacesAndTheOffHandThrowNothing() {
        hold(IRON_MACE);
        rightClick(steve, EquipmentSlot.HAND);
        hold(GOD_MACE);
        rightClick(steve, EquipmentSlot.OFF_HAND);
        steve.sneaking = true;
        rightClick(steve, EquipmentSlot.OFF_HAND);
        assertEquals(List.of(), world.entities);
        assertEquals(List.of(), world.strikes);
    }

    /**
     * The hit takes 15 of the zombie's 20 although the trident's damage field is 6, so the plug-in
     * applies the hit itself. sounds[0] is the throw's sweep and sounds[1] the explosion, and the
     * trident then leaves the world.
     */
    @Test
    void thrownTridentTakesFifteenAndIsRemoved() {
        hold(GOD_MACE);
        rightClick(steve, EquipmentSlot.HAND);
        call(new ProjectileHitEvent(world.entities.get(0), zombie));
        assertEquals(5, zombie.getHealth());
        assertEquals(Map.of(Particle.EXPLOSION, 5), world.particles);
        assertEquals(Sound.ENTITY_GENERIC_EXPLODE, world.sounds.get(1));
        assertEquals(List.of(), world.entities);
    }

    /**
     * A mace trident hitting its own thrower does no harm but is still removed. A trident added by
     * hand with the same shooter is neither applied nor removed, so mace tridents are recognised
     * by more than their shooter.
     */
    @Test
    void tridentSparesTheThrowerAndLeavesOtherTridentsAlone() {
        hold(GOD_MACE);
        rightClick(steve, EquipmentSlot.HAND);
        call(new ProjectileHitEvent(world.entities.get(0), steve));
        assertEquals(20, steve.getHealth());
        assertEquals(List.of(), world.entities);

        Trident other = new Trident(steve.getLocation(), new Vector(0, 0, 1), steve);
        world.entities.add(other);
        call(new ProjectileHitEvent(other, zombie));
        assertEquals(20, zombie.getHealth());
        assertEquals(List.of(other), world.entities);
    }

    /**
     * Slot 3 holds IRON_MACE because each mace sits at its ordinal. The click is cancelled so the
     * menu keeps its item, and the player gets an equal but separate stack plus a pickup sound
     * played through him. Clicking slot 26 opens a new inventory with the same title.
     */
    @Test
    void menuClicksGiveAFreshMaceOrReopenTheMenu() {
        server.dispatchCommand(steve, "mace");
        Inventory menu = steve.openInventory;
        InventoryClickEvent click = new InventoryClickEvent(steve, menu, 3);
        call(click);
        assertTrue(click.isCancelled());
        assertEquals(IRON_MACE.toItemStack(), steve.getInventory().getItem(0));
        // Separate objects, so changing the given stack cannot alter the menu's copy.
        assertNotSame(menu.getItem(3), steve.getInventory().getItem(0));
        assertEquals(List.of(Sound.ENTITY_ITEM_PICKUP), steve.sounds);

        call(new InventoryClickEvent(steve, menu, 26));
        assertNotSame(menu, steve.openInventory);
        assertEquals(MaceGui.TITLE, steve.openInventory.getTitle());
    }

    /**
     * Inside the menu, even a click on an empty slot is cancelled and gives nothing. A click in
     * the player's own inventory stays uncancelled and gives nothing, even on a mace stack.
     */
    @Test
    void emptySlotsAndOtherInventoriesGiveNothing() {
        server.dispatchCommand(steve, "mace");
        InventoryClickEvent empty = new InventoryClickEvent(steve, steve.openInventory, 20);
        call(empty);
        assertTrue(empty.isCancelled());
        steve.getInventory().setItem(5, IRON_MACE.toItemStack());
        InventoryClickEvent own = new InventoryClickEvent(steve, steve.getInventory(), 5);
        call(own);
        assertFalse(own.isCancelled());
        assertNull(steve.getInventory().getItem(0));
        assertEquals(List.of(), steve.sounds);
    }
}
