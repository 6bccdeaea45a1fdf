// Stand-in for the server API.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ATTRIBUTES }
