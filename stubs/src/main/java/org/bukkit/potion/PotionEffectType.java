// Stand-in for the server API.
package org.bukkit.potion;

import org.bukkit.NamespacedKey;

public enum PotionEffectType {
    /**
     * Only nine types exist here, so any other name gives null.
     */
    SPEED, HASTE, RESISTANCE, STRENGTH, REGENERATION, NIGHT_VISION, LUCK, FIRE_RESISTANCE, ABSORPTION;

    public static PotionEffectType getByKey(NamespacedKey key) {
        return key.namespace().equals("minecraft") ? getByName(key.key()) : null;
    }

    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) return type;
        }
        return null;
    }
}
