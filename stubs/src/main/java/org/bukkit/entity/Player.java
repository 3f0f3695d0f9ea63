// Stand-in for the Paper server API: only the members the plugin and the stand-in server use.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

/** An online player; what it is sent is printed on the console with colour codes stripped. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer, ProjectileSource {
    private final Server server;
    private boolean op;
    private boolean online = true;
    private String listName;
    private Scoreboard scoreboard;
    private final Set<NamespacedKey> discovered = new LinkedHashSet<>();
    private float walkSpeed = 0.2f;
    private float flySpeed = 0.1f;
    private String actionBar = "";
    private final Spigot spigot = new Spigot();

    public Player(Server server, String name, Location location) {
        super(offlineUuid(name), name, EntityType.PLAYER, location);
        this.server = server;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) { server.print("[" + getName() + "] " + ChatColor.stripColor(message)); }

    /**
     * Only op decides here, while the server also grants permissions by their declared defaults
     * and attachments, so a default-true permission is held by non-ops too.
     */
    @Override
    public boolean hasPermission(String permission) { return op; }

    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    public boolean isOnline() { return online; }

    /** Takes the player offline after PlayerQuitEvent. */
    public void kickPlayer(String message) {
        server.print("[" + getName() + " kicked] " + ChatColor.stripColor(message));
        server.disconnect(this);
    }

    public void markOffline() { online = false; }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print("[" + getName() + " title] " + ChatColor.stripColor(title) + " | " + ChatColor.stripColor(subtitle));
    }

    public String getPlayerListName() { return listName == null ? getName() : listName; }
    public void setPlayerListName(String name) { this.listName = name; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    public int discoverRecipes(Collection<NamespacedKey> recipes) {
        int before = discovered.size();
        discovered.addAll(recipes);
        return discovered.size() - before;
    }

    public Set<NamespacedKey> getDiscoveredRecipes() { return discovered; }
    /**
     * No range check here; the server rejects speeds outside -1 to 1 with
     * IllegalArgumentException.
     */
    public void setWalkSpeed(float speed) { this.walkSpeed = speed; }
    public void setFlySpeed(float speed) { this.flySpeed = speed; }
    public void updateInventory() {}
    /**
     * Does nothing here, unlike the server, which plays the sound to the player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
    public Spigot spigot() { return spigot; }

    public class Spigot {
        /** An action bar is printed only when its text changes. */
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            String text = ChatColor.stripColor(TextComponent.toLegacyText(components));
            if (position != ChatMessageType.ACTION_BAR) {
                sendMessage(text);
            } else if (!text.equals(actionBar)) {
                actionBar = text;
                server.print("[" + getName() + " action bar] " + text);
            }
        }

        private void sendMessage(String text) { Player.this.sendMessage(text); }
    }
}
