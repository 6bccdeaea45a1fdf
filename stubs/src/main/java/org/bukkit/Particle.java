// Stand-in for the server API.
package org.bukkit;

public enum Particle { CRIT, EXPLOSION, TOTEM_OF_UNDYING }
