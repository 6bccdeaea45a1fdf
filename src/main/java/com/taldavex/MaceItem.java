/*
 * Defines every mace as an enum constant carrying its display name, damage, buff data, Wind Burst
 * level and armour-piercing flag, and turns those values into Bukkit item stacks. toItemStack
 * builds a fresh mace item on each call, with lore and enchantments derived from the fields.
 * fromItemStack recognises an item by rebuilding each constant's stack and comparing name and
 * lore. The static potion helper resolves the buff effect types while the constants are being
 * created.
 */
package com.taldavex;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

/**
 * 12 булав:
 *  11 крафтятся из материала и палки;
 *   1 GOD_MACE — рецепт 3x3 из 8 булав + 1 Nether Star.
 *
 * У каждой булавы свой урон, бафф (тип, уровень, длительность в тиках),
 * уровень Wind Burst и пробитие брони (Breach).
 */
public enum MaceItem {

    /**
     * The arguments are name, damage, buff label, effect type, amplifier (0 is level I), duration
     * in ticks (10 * 20 is 200 ticks, ten seconds at 20 ticks per second), Wind Burst level and
     * armour-piercing flag.
     */
    WOODEN_MACE("Деревянная булава", 4, "Скорость I",     potion("speed"), 0, 10 * 20, 0, false),
    DIRT_MACE("Земляная булава",     3, "Копатель I",    potion("haste"), 0, 10 * 20, 0, false),
    COBBLESTONE_MACE("Каменная булава", 5, "Сопротивление I", potion("resistance"), 0, 10 * 20, 0, false),
    IRON_MACE("Железная булава",     6, "Сила I",        potion("strength"), 0, 10 * 20, 1, true),
    GOLD_MACE("Золотая булава",      5, "Регенерация I", potion("regeneration"), 0, 10 * 20, 1, false),
    LAPIS_MACE("Лазуритовая булава", 6, "Ночное зрение", potion("night_vision"), 1, 20 * 20, 1, true),
    EMERALD_MACE("Изумрудная булава",7, "Удача I",      potion("luck"),     0, 15 * 20, 2, true),
    DIAMOND_MACE("Алмазная булава",  8, "Сила II",       potion("strength"), 1, 10 * 20, 2, true),
    TNT_MACE(ChatColor.RED      + "ТНТ-булава",  8, "Огнестойкость I", potion("fire_resistance"), 0, 10 * 20, 2, true),
    NETHERITE_MACE("Незеритовая булава",10, "Поглощение I",potion("absorption"), 0, 15 * 20, 3, true),
    COMMAND_BLOCK_MACE(ChatColor.LIGHT_PURPLE + "Командная булава", 20, "Сила III",       potion("strength"), 2, 10 * 20, 3, true),
    /**
     * GOD_MACE has no single effect type and a zero duration; its buffs are described only in the
     * extra lore lines that toItemStack adds for it.
     */
    GOD_MACE(ChatColor.RED + "" + ChatColor.BOLD + "БУЛАВА БОГА", 15, "ВСЕ БАФФЫ", null, 0, 0, 5, true);

    /**
     * All fields are final and set only by the constructor, so each constant's values stay fixed
     * once the enum is loaded.
     */
    private final String displayName;
    private final double damage;
    private final String buffName;
    private final PotionEffectType buffType;
    private final int buffAmplifier;
    /**
     * The duration is in server ticks, as the 20-per-second products in the constants show.
     */
    private final int buffDuration;
    private final int windBurst;
    private final boolean armorPen;

    MaceItem(String displayName, double damage,
             String buffName, PotionEffectType buffType, int buffAmplifier, int buffDuration,
             int windBurst, boolean armorPen) {
        this.displayName = displayName;
        this.damage = damage;
        this.buffName = buffName;
        this.buffType = buffType;
        this.buffAmplifier = buffAmplifier;
        this.buffDuration = buffDuration;
        this.windBurst = windBurst;
        this.armorPen = armorPen;
    }

    public ItemStack toItemStack() {
        ItemStack item = new ItemStack(Material.MACE);
        ItemMeta meta = item.getItemMeta();
        // If there is no meta, the bare mace is returned without a name, lore or enchantments.
        if (meta == null) return item;

        meta.setDisplayName(displayName);

        List<String> loreList = new ArrayList<>();
        // Damage is cast to int for display, so 4.0 shows as 4.
        loreList.add(ChatColor.YELLOW + "Урон: " + ChatColor.WHITE + (int) damage);
        if (buffName != null) {
            loreList.add(ChatColor.YELLOW + "Бафф: " + ChatColor.GREEN + buffName);
        }
        if (windBurst > 0) {
            loreList.add(ChatColor.YELLOW + "Порыв ветра " + ChatColor.GREEN + windBurst);
        }
        if (armorPen) {
            // The Breach level is the Wind Burst level clamped to 1..4: IRON 1 gives 1, NETHERITE
            // 3 gives 3 and GOD 5 gives 4. The same formula sets the enchantment below, so the
            // lore and the enchantment agree.
            int penLevel = Math.min(Math.max(windBurst, 1), 4);
            loreList.add(ChatColor.YELLOW + "Пробитие брони: " + ChatColor.RED + "Да (Breach " + penLevel + ")");
        }
        // GOD_MACE: перечень баффов
        if (this == GOD_MACE) {
            loreList.add(ChatColor.YELLOW + "Бафф: " + ChatColor.GREEN + "Сила X + Скорость X + Регенерация X");
            loreList.add(ChatColor.YELLOW + "Бафф: " + ChatColor.GREEN + "Сопротивление X + Поглощение X");
        }
        loreList.add(ChatColor.AQUA + "Способность (Sneak + ПКМ): молнии 10x10");
        if (this == GOD_MACE) {
            loreList.add(ChatColor.LIGHT_PURPLE + "ПКМ: бросить булаву как трезубец");
        }
        // The empty string adds a blank lore line before the footer.
        loreList.add("");
        loreList.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Булава TaldaVex v2.0");
        meta.setLore(loreList);

        // Скрываем стандартные атрибуты предмета.
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        if (windBurst > 0) {
            // The true flag lets a level beyond the enchantment's normal maximum through, which
            // GOD_MACE's level 5 relies on.
            meta.addEnchant(Enchantment.WIND_BURST, windBurst, true);
        }
        if (armorPen) {
            // Уровень Breach: от 1 до 4 по уровню Wind Burst.
            int penLevel = Math.min(Math.max(windBurst, 1), 4);
            meta.addEnchant(Enchantment.BREACH, penLevel, true);
        }

        // The meta is written back after all changes because getItemMeta hands out a copy.
        item.setItemMeta(meta);
        return item;
    }

    // ===== геттеры =====
    public String getDisplayName()  { return displayName;  }
    public double getDamage()       { return damage;       }
    public String getBuffName()     { return buffName;     }
    public PotionEffectType getBuffType() { return buffType; }
    public int getBuffAmplifier()   { return buffAmplifier; }
    public int getBuffDuration()    { return buffDuration; }
    public int getWindBurst()       { return windBurst;    }
    public boolean hasArmorPen()    { return armorPen;     }

    // Поиск булавы по ItemStack: сравниваются отображаемое имя и описание предмета.
    public static MaceItem fromItemStack(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        ItemMeta meta = item.getItemMeta();
        if (meta == null || !meta.hasDisplayName()) return null;

        String name = meta.getDisplayName();
        for (MaceItem m : values()) {
            // The display name and the full lore list must both equal those of a freshly built
            // stack, so a renamed mace, or one with altered lore, is not recognised. The first
            // matching constant in declaration order wins.
            if (m.displayName.equals(name) && m.toItemStack().getItemMeta().getLore().equals(meta.getLore())) return m;
        }
        // Null means the item is not one of these maces; it is also returned for null input or for
        // an item without meta or a display name.
        return null;
    }

    private static PotionEffectType potion(String key) {
        // The effect is looked up first by its minecraft-namespaced key, so speed becomes
        // minecraft:speed, and then by legacy name; SPEED is returned only when that name lookup
        // throws.
        PotionEffectType t = PotionEffectType.getByKey(NamespacedKey.minecraft(key));
        if (t != null) return t;
        try {
            return PotionEffectType.getByName(key);
        } catch (Exception ignored) {
            return PotionEffectType.SPEED; // запасной вариант, если тип не найден
        }
    }
}
