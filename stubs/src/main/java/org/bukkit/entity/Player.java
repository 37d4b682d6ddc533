// Stand-in for the server's API: an online player; what the player receives is printed to the console.
package org.bukkit.entity;

import java.io.PrintStream;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean op;
    private final PrintStream out;

    public Player(String name, boolean op, PrintStream out) {
        this.name = name;
        this.op = op;
        this.out = out;
    }

    private void receive(String kind, String text) {
        out.println("[" + name + " " + kind + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        receive("chat", message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted to an op and refused otherwise. Bukkit also grants permissions
        // per node and by their defaults.
        return op;
    }

    /**
     * The fade and stay times are ignored.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title", title + " / " + subtitle);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("sound", sound.name());
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            receive(type.name().toLowerCase(), BaseComponent.toLegacyText(components));
        }
    }
}
