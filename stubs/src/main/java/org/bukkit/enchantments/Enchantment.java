// Stand-in for the server API.
package org.bukkit.enchantments;

public enum Enchantment { WIND_BURST, BREACH }
