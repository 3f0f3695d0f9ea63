/*
 * Builds and reads the 27-slot chest menu shown when a Forgotten Relic bound to one eliminated
 * player is used. openBoundRelicGUI lays out glass-pane borders, three read-only info items, a
 * close button and a clickable head in the centre slot, then opens the menu for the viewer. Every
 * item is tagged in its PersistentDataContainer under plugin-namespaced keys: panels and info
 * items carry a filler marker, the close button its own marker, and the head both an
 * eliminated-head marker and the bound player's UUID string. Click handling can then recognise the
 * menu by its title prefix through isRelicGUI and recover the target from a clicked head through
 * isEliminatedHead and getEliminatedUUID.
 */
package com.solrovo.memorysmp.gui;

import com.solrovo.memorysmp.MemorySMPPlugin;
import com.solrovo.memorysmp.data.PlayerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * GUI for a Forgotten Relic bound to an eliminated player.
 * Clicking the player's head creates their Unban Head.
 */
public class RelicGUI {
    
    /**
     * Supplies the namespace for every NamespacedKey built here and access to the player-data and
     * config managers.
     */
    private final MemorySMPPlugin plugin;
    
    /**
     * Title prefix that isRelicGUI tests for; openBoundRelicGUI starts every title with it, so the
     * two must stay in step.
     */
    public static final String RELIC_GUI_IDENTIFIER = ChatColor.DARK_RED.toString() + ChatColor.BOLD + "☠ ";
    /**
     * Key of the byte marker that only the centre head receives; isEliminatedHead checks for it
     * with the BYTE type.
     */
    public static final String ELIMINATED_HEAD_KEY = "memorysmp_eliminated_head";
    /**
     * Key of the UUID string stored on the centre head; getEliminatedUUID parses it back.
     */
    public static final String ELIMINATED_UUID_KEY = "memorysmp_eliminated_uuid";
    
    public RelicGUI(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Check if an inventory title indicates this is the relic GUI.
     */
    public static boolean isRelicGUI(String title) {
        // A null title counts as not the relic menu instead of throwing.
        if (title == null) return false;
        // Only a prefix match, so the bound name and trailing skull that follow it do not affect
        // the result.
        return title.startsWith(RELIC_GUI_IDENTIFIER);
    }
    
    /**
     * Open the Bound Relic GUI showing ONLY the specific eliminated player.
     * Clicking the head creates an Unban Head for that player.
     * 
     * @param player The player opening the GUI
     * @param boundUUID The UUID of the eliminated player
     * @param boundName The name of the eliminated player
     */
    public void openBoundRelicGUI(Player player, UUID boundUUID, String boundName) {
        // 27 slots make three rows of nine, indexed 0 to 26; with a null holder the inventory
        // belongs to no block or entity, so the title is what identifies it.
        Inventory gui = Bukkit.createInventory(null, 27, 
            RELIC_GUI_IDENTIFIER + "Revive: " + boundName + ChatColor.DARK_RED + " ☠");
        
        // Fill with decorative glass panes
        ItemStack filler = createFiller(Material.BLACK_STAINED_GLASS_PANE);
        // Black panes go into every slot first; the later setItem calls overwrite single slots, so
        // this loop must run before them.
        for (int i = 0; i < 27; i++) {
            gui.setItem(i, filler);
        }
        
        // Border decoration
        ItemStack border = createFiller(Material.RED_STAINED_GLASS_PANE);
        for (int i = 0; i < 9; i++) {
            gui.setItem(i, border); // Top row
        }
        for (int i = 18; i < 27; i++) {
            gui.setItem(i, border); // Bottom row
        }
        // Slots 9 and 17 are the first and last slots of the middle row, so with the top and
        // bottom rows they close a red frame around slots 10 to 16.
        gui.setItem(9, border); // Left column
        gui.setItem(17, border); // Right column
        
        // Top center item - information
        gui.setItem(4, createTitleItem(boundName));
        
        // Get player data for additional info
        PlayerData playerData = plugin.getPlayerDataManager().getPlayerDataByName(boundName);
        // Lookup by name comes first and the UUID load is the fallback; a null result is still
        // passed on because the head builder treats null as never revived.
        if (playerData == null) {
            playerData = plugin.getPlayerDataManager().loadPlayerData(boundUUID);
        }
        
        // Head of the bound player (center, clickable)
        gui.setItem(13, createEliminatedPlayerHead(boundUUID, boundName, playerData));
        
        // Left side - instruction
        gui.setItem(11, createInfoItem(boundName));
        
        // Right side - warning
        gui.setItem(15, createWarningItem());
        
        // Close button
        gui.setItem(18, createCloseButton());
        
        // By now slot 4 of the top border and slot 18 of the bottom border have been overwritten
        // by the title item and the close button.
        player.openInventory(gui);
    }
    
    /**
     * Create a clickable head for an eliminated player.
     */
    private ItemStack createEliminatedPlayerHead(UUID uuid, String name, PlayerData data) {
        // Only this item gets the eliminated-head keys, so a click on any other slot gives false
        // from isEliminatedHead.
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // Without meta the head is returned undecorated and untagged, and getEliminatedUUID would
        // give null for it.
        if (meta != null) {
            // Looked up by UUID so the skull shows that player's skin even while they are offline.
            meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
            meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "☠ " + 
                ChatColor.WHITE + name + ChatColor.RED + ChatColor.BOLD + " ☠");
            
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ChatColor.GRAY + "Status: " + ChatColor.RED + "ELIMINATED");
            // A null data record falls through to the green "No" branch.
            lore.add(ChatColor.GRAY + "Revived Before: " + 
                (data != null && data.isRevivedBefore() ? ChatColor.YELLOW + "Yes" : ChatColor.GREEN + "No"));
            lore.add("");
            lore.add(ChatColor.GREEN + "" + ChatColor.BOLD + "▶ CLICK to create");
            lore.add(ChatColor.GREEN + "  Unban Head for " + ChatColor.WHITE + name);
            lore.add("");
            lore.add(ChatColor.RED + "Your Forgotten Relic will be consumed!");
            meta.setLore(lore);
            
            // Luck level 1 with the level restriction ignored, plus HIDE_ENCHANTS, gives the
            // enchantment glint with no enchantment line in the tooltip; the title item uses the
            // same pair.
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            
            // Store UUID in PDC
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, ELIMINATED_HEAD_KEY),
                PersistentDataType.BYTE, (byte) 1);
            // Stored as text because UUID is not a built-in PersistentDataType; getEliminatedUUID
            // reverses it with UUID.fromString.
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, ELIMINATED_UUID_KEY),
                PersistentDataType.STRING, uuid.toString());
            
            // getItemMeta hands out a copy, so none of the edits above reach the item until the
            // meta is set back here.
            head.setItemMeta(meta);
        }
        return head;
    }
    
    /**
     * Create title item showing the bound player.
     */
    private ItemStack createTitleItem(String boundName) {
        ItemStack item = new ItemStack(Material.TOTEM_OF_UNDYING);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "⚜ Forgotten Relic ⚜");
            
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ChatColor.GRAY + "This relic is bound to");
            lore.add(ChatColor.RED + "" + ChatColor.BOLD + boundName);
            lore.add("");
            lore.add(ChatColor.YELLOW + "Click the head below to");
            lore.add(ChatColor.YELLOW + "create their Unban Head");
            meta.setLore(lore);
            
            meta.addEnchant(Enchantment.LUCK, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            // The title item shares the filler marker with the glass panes, so a check for that
            // marker cannot tell it from a pane.
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, "memorysmp_gui_filler"),
                PersistentDataType.BYTE, (byte) 1);
            
            item.setItemMeta(meta);
        }
        return item;
    }
    
    /**
     * Create info item explaining the process.
     */
    private ItemStack createInfoItem(String boundName) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "ℹ How It Works");
            
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ChatColor.WHITE + "1. " + ChatColor.GRAY + "Click " + boundName + "'s head");
            lore.add(ChatColor.WHITE + "2. " + ChatColor.GRAY + "Receive their Unban Head");
            lore.add(ChatColor.WHITE + "3. " + ChatColor.GRAY + "Place the head in the world");
            // The ritual duration is divided by 60 with integer division, so 300 shows as 5 min
            // and 90 as 1 min; leftover seconds are dropped.
            lore.add(ChatColor.WHITE + "4. " + ChatColor.GRAY + "Protect it for " + 
                (plugin.getConfigManager().getRitualDuration() / 60) + " min");
            lore.add(ChatColor.WHITE + "5. " + ChatColor.GRAY + boundName + " gets revived!");
            meta.setLore(lore);
            
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, "memorysmp_gui_filler"),
                PersistentDataType.BYTE, (byte) 1);
            
            item.setItemMeta(meta);
        }
        return item;
    }
    
    /**
     * Create warning item about ritual failure.
     */
    private ItemStack createWarningItem() {
        ItemStack item = new ItemStack(Material.REDSTONE_TORCH);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "⚠ Warning");
            
            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add(ChatColor.RED + "Ritual FAILS if:");
            lore.add(ChatColor.GRAY + "• Head is broken");
            lore.add(ChatColor.GRAY + "• Explosion nearby");
            lore.add(ChatColor.GRAY + "• Ritual owner dies");
            lore.add(ChatColor.GRAY + "• Server restarts");
            lore.add("");
            lore.add(ChatColor.YELLOW + "Broken head goes to the breaker!");
            meta.setLore(lore);
            
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, "memorysmp_gui_filler"),
                PersistentDataType.BYTE, (byte) 1);
            
            item.setItemMeta(meta);
        }
        return item;
    }
    
    /**
     * Create close button.
     */
    private ItemStack createCloseButton() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "✘ Close");
            meta.setLore(Arrays.asList(ChatColor.GRAY + "Close this menu"));
            // The close button gets its own marker instead of the filler one, so a click on slot
            // 18 can be told apart from the inert panels.
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, "memorysmp_close_button"),
                PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }
    
    /**
     * Create filler item.
     */
    private ItemStack createFiller(Material material) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.BLACK + "");
            meta.getPersistentDataContainer().set(
                new NamespacedKey(plugin, "memorysmp_gui_filler"),
                PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }
    
    /**
     * Get the UUID of an eliminated player from a clicked head.
     */
    public UUID getEliminatedUUID(ItemStack item) {
        // Null or meta-less items, untagged items and a stored string that is not a valid UUID all
        // give null instead of an exception.
        if (item != null && item.hasItemMeta()) {
            NamespacedKey key = new NamespacedKey(plugin, ELIMINATED_UUID_KEY);
            // has is asked with the STRING type, so a value stored under the same key with another
            // type counts as absent.
            if (item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.STRING)) {
                String uuidStr = item.getItemMeta().getPersistentDataContainer().get(key, PersistentDataType.STRING);
                if (uuidStr != null) {
                    try {
                        return UUID.fromString(uuidStr);
                    } catch (IllegalArgumentException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Check if an item is an eliminated player's head.
     */
    public boolean isEliminatedHead(ItemStack item) {
        if (item != null && item.hasItemMeta()) {
            NamespacedKey key = new NamespacedKey(plugin, ELIMINATED_HEAD_KEY);
            // Only the presence of the byte marker is checked; its value is ignored and the UUID
            // key is not required.
            return item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.BYTE);
        }
        return false;
    }
}
