// Stand-in for the server API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    public final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    public final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    /**
     * Returns the held list itself, not a copy as Bukkit does.
     */
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public void addItemFlags(ItemFlag... add) { flags.addAll(Arrays.asList(add)); }

    /**
     * The restriction flag is ignored and any level stored; Bukkit refuses out-of-range levels
     * unless it is set.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.flags.addAll(flags);
        copy.enchants.putAll(enchants);
        return copy;
    }

    private List<Object> state() { return Arrays.asList(displayName, lore, flags, enchants); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemMeta other && state().equals(other.state()); }

    @Override
    public int hashCode() { return state().hashCode(); }
}
