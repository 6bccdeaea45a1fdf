// Stand-in for the server API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }

    // A copy: changes count once it is set back.
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }

    /**
     * A null meta throws here, where Bukkit clears the meta.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && type == other.type && Objects.equals(meta, other.meta);
    }

    @Override
    public int hashCode() { return Objects.hash(type, meta); }
}
