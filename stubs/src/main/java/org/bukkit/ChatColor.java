// Stand-in for the server's API: the chat colours and formats that the plug-in names.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit defines all sixteen colours and more formats.
     */
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), DARK_PURPLE('5'), AQUA('b'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'),
    BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
