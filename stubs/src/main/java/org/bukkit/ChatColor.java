// Stand-in for the server API.
package org.bukkit;

/**
 * Twelve codes only; Bukkit's ChatColor also has the others, such as BLACK and RESET.
 */
public enum ChatColor {
    DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), BOLD('l'), ITALIC('o');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }
}
