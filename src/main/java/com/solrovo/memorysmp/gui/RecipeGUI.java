/*
 * Builds the chest menus that show players the plugin's custom items and how each is obtained.
 * openItemsMenu lays out a 54-slot main menu whose item buttons carry their own persistent-data
 * keys. openRecipeView maps a typed name to one of four detail views, and each view ends with a
 * back button that carries a separate key. Every menu is built in the same order: black panes in
 * all slots, a coloured border over the edge slots, then the content, so later setItem calls win.
 * All titles begin with GUI_IDENTIFIER, which isRecipeGUI tests, and item text and tier numbers
 * are read from the config and item managers each time a menu opens.
 */
package com.solrovo.memorysmp.gui;

import com.solrovo.memorysmp.MemorySMPPlugin;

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
 * 6-row recipe viewer with filler borders and back button.
 * GUI titles start with GUI_IDENTIFIER so they can be recognised.
 */
public class RecipeGUI {

    /**
     * Source of the config and custom item managers, and the namespace for every NamespacedKey
     * written into item data by the helpers below.
     */
    private final MemorySMPPlugin plugin;
    // Prefix shared by all recipe GUI titles
    public static final String GUI_IDENTIFIER = ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "✦ ";
    private static final String GENERIC_HEAD_TEXTURE = "http://textures.minecraft.net/texture/eb7af8d4df5b6c8c6ab7e33f15b5b5cf5bca57c9b2c814d6ca87e28a1b3e6f7a";

    public RecipeGUI(MemorySMPPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Check if a title is our recipe GUI
     */
    public static boolean isRecipeGUI(String title) {
        if (title == null) return false;
        // Only a prefix match is done, so any inventory title that starts with the identifier
        // counts as a recipe GUI; a null title returns false instead of throwing.
        return title.startsWith(GUI_IDENTIFIER);
    }

    // ==================== MAIN MENU ====================

    public void openItemsMenu(Player player) {
        // Fifty-four slots give six rows of nine, and a slot index is row*9 + column, so slot 20
        // is row 2, column 2, and slot 49 is the bottom row centre.
        Inventory gui = Bukkit.createInventory(null, 54, 
            GUI_IDENTIFIER + "Memory SMP Items" + ChatColor.DARK_PURPLE + " ✦");

        // Order matters: fillAll covers every slot, addBorder then replaces only the edge slots,
        // and the setItem calls below overwrite whichever pane was there.
        fillAll(gui);
        addBorder(gui, Material.PURPLE_STAINED_GLASS_PANE);

        gui.setItem(4, createDecor(Material.ENCHANTED_BOOK,
            ChatColor.GOLD + "" + ChatColor.BOLD + "✦ Memory SMP Items ✦",
            Arrays.asList("", ChatColor.GRAY + "Click on any item to",
                ChatColor.GRAY + "view its crafting recipe!", "", ChatColor.DARK_PURPLE + "Made by " + ChatColor.LIGHT_PURPLE + "ExampleDev"), true));

        // The three buttons are real stacks from the item manager, cloned and given a click hint
        // and a click key; slots 20, 22 and 24 sit two apart in row 2.
        gui.setItem(20, createClickable(plugin.getCustomItemManager().createMemoryCrystal(),
            ChatColor.GREEN + "▶ Click to view recipe", "memorysmp_click_crystal"));

        gui.setItem(22, createClickable(plugin.getCustomItemManager().createEchoFragment(),
            ChatColor.GREEN + "▶ Click to view recipe", "memorysmp_click_echo"));

        gui.setItem(24, createClickable(plugin.getCustomItemManager().createForgottenRelic(),
            ChatColor.GREEN + "▶ Click to view recipe", "memorysmp_click_relic"));

        // The head gets its click key on top of the filler marker that createGenericPlayerHead
        // already writes, so this item carries both tags.
        gui.setItem(40, createClickableHead(
            ChatColor.RED + "" + ChatColor.BOLD + "☠ Unban Head ☠",
            Arrays.asList("", ChatColor.GRAY + "Created by right-clicking a",
                ChatColor.GRAY + "Forgotten Relic while a player is OUT", "",
                ChatColor.RED + "Cannot be crafted directly", "",
                ChatColor.GREEN + "▶ Click for more info"), "memorysmp_click_unban"));

        // Thresholds are read from config on every open, so the legend matches current values; the
        // last line reuses the critical threshold with '<' to cover everything below it.
        gui.setItem(49, createDecor(Material.EXPERIENCE_BOTTLE,
            ChatColor.YELLOW + "" + ChatColor.BOLD + "Memory Tiers",
            Arrays.asList("",
                ChatColor.GREEN + "≥" + plugin.getConfigManager().getTierHigh() + ChatColor.GRAY + " - Full access (potions allowed)",
                ChatColor.YELLOW + "≥" + plugin.getConfigManager().getTierMedium() + ChatColor.GRAY + " - No Enchanting/Anvil",
                ChatColor.GOLD + "≥" + plugin.getConfigManager().getTierLow() + ChatColor.GRAY + " - No Nether/Ender Chest",
                ChatColor.RED + "≥" + plugin.getConfigManager().getTierCritical() + ChatColor.GRAY + " - No Chat/Trades/Totem",
                ChatColor.DARK_RED + "<" + plugin.getConfigManager().getTierCritical() + ChatColor.GRAY + " - DANGER ZONE"), true));

        player.openInventory(gui);
    }

    // ==================== RECIPE VIEWS ====================

    public void openRecipeView(Player player, String itemName) {
        // Names are lower-cased before matching, so 'Memory_Crystal' becomes 'memory_crystal' and
        // opens the crystal view; each view accepts several spellings.
        switch (itemName.toLowerCase()) {
            case "crystal": case "memory_crystal": case "memorycrystal": openCrystalView(player); break;
            case "echo": case "echo_fragment": case "echofragment": openEchoView(player); break;
            case "relic": case "forgotten_relic": case "forgottenrelic": openRelicView(player); break;
            case "unbanhead": case "unban_head": openUnbanView(player); break;
            default:
                // An unmatched name opens no inventory; the player gets two chat lines instead,
                // the second listing the short names.
                player.sendMessage(plugin.getConfigManager().getPrefix() + ChatColor.RED + "Unknown item: " + itemName);
                player.sendMessage(plugin.getConfigManager().getPrefix() + ChatColor.GRAY + "Available: crystal, echo, relic, unbanhead");
        }
    }

    private void openCrystalView(Player player) {
        Inventory gui = Bukkit.createInventory(null, 54, 
            GUI_IDENTIFIER + "Recipe: Memory Crystal" + ChatColor.DARK_PURPLE + " ✦");
        fillAll(gui);
        addBorder(gui, Material.MAGENTA_STAINED_GLASS_PANE);

        gui.setItem(4, createDecor(Material.AMETHYST_SHARD,
            ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "✦ Memory Crystal ✦",
            Arrays.asList("", ChatColor.GRAY + "A crystallized fragment of memory",
                ChatColor.LIGHT_PURPLE + "Right-click to gain +" + plugin.getConfigManager().getMemoryCrystalGain() + " memory"), true));

        // The crystal has no crafting grid; slot 21, the middle cell of the grid area used by
        // other views, holds a card saying how it is obtained.
        gui.setItem(21, createDecor(Material.COMMAND_BLOCK,
            ChatColor.GOLD + "" + ChatColor.BOLD + "Admin Item",
            Arrays.asList("", ChatColor.GRAY + "Memory Crystals are given",
                ChatColor.GRAY + "by server admins using:", "",
                ChatColor.YELLOW + "/memory give crystal <player>", "",
                ChatColor.GRAY + "Also used as ingredient", ChatColor.GRAY + "in the Forgotten Relic recipe."), true));

        gui.setItem(23, createArrowPane());

        // The result preview takes its name from the config entry and its lore from the real
        // item, so it follows config changes and shows the configured gain for %amount%.
        gui.setItem(25, createDecor(Material.AMETHYST_SHARD,
            plugin.getConfigManager().getItemName("memory-crystal"),
            plugin.getCustomItemManager().createMemoryCrystal().getItemMeta().getLore(), true));

        // Slot 45 is the bottom-left corner, so the back button replaces that border pane.
        gui.setItem(45, createBackButton());
        player.openInventory(gui);
    }

    private void openEchoView(Player player) {
        Inventory gui = Bukkit.createInventory(null, 54, 
            GUI_IDENTIFIER + "Recipe: Echo Fragment" + ChatColor.DARK_PURPLE + " ✦");
        fillAll(gui);
        addBorder(gui, Material.MAGENTA_STAINED_GLASS_PANE);

        gui.setItem(4, createDecor(Material.ECHO_SHARD,
            ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "◈ Echo Fragment ◈",
            Arrays.asList("", ChatColor.GRAY + "A fragment echoing with lost memories",
                ChatColor.GRAY + "Used in advanced crafting"), true));

        // Ingredient stacks are built once and cloned per slot, so each grid cell gets its own
        // ItemStack.
        ItemStack echoShard = createIngredient(Material.ECHO_SHARD, ChatColor.AQUA + "Echo Shard",
            Arrays.asList("", ChatColor.GRAY + "Vanilla item", ChatColor.GRAY + "Found in Ancient Cities"));
        ItemStack diamondBlock = createIngredient(Material.DIAMOND_BLOCK, ChatColor.AQUA + "Diamond Block",
            Arrays.asList("", ChatColor.GRAY + "Vanilla item", ChatColor.GRAY + "9 Diamonds"));
        ItemStack empty = createEmptySlot();

        // The 3x3 grid uses columns 1-3 of rows 1-3 (slots 10-12, 19-21, 28-30), just inside the
        // left border; echo shards form a plus around the diamond block, with light grey panes in
        // the corners.
        gui.setItem(10, empty);
        gui.setItem(11, echoShard.clone());
        gui.setItem(12, empty);
        gui.setItem(19, echoShard.clone());
        gui.setItem(20, diamondBlock);
        gui.setItem(21, echoShard.clone());
        gui.setItem(28, empty);
        gui.setItem(29, echoShard.clone());
        gui.setItem(30, empty);

        // Slots 23 and 24 lead from the grid to the result preview in slot 25, all in row 2.
        gui.setItem(23, createArrowPane());
        gui.setItem(24, createArrowPane());

        // Unlike the crystal view, both name and lore come straight from the config entry, not
        // from a built item.
        gui.setItem(25, createDecor(Material.ECHO_SHARD,
            plugin.getConfigManager().getItemName("echo-fragment"),
            plugin.getConfigManager().getItemLore("echo-fragment"), true));

        // Slot 16, top right of the content area, sums up the ingredient counts; its glow is off.
        gui.setItem(16, createDecor(Material.CRAFTING_TABLE,
            ChatColor.YELLOW + "" + ChatColor.BOLD + "Crafting Recipe",
            Arrays.asList("", ChatColor.GRAY + "Craft in a " + ChatColor.WHITE + "Crafting Table", "",
                ChatColor.WHITE + "4x " + ChatColor.GRAY + "Echo Shard", ChatColor.WHITE + "1x " + ChatColor.GRAY + "Diamond Block"), false));

        gui.setItem(45, createBackButton());
        player.openInventory(gui);
    }

    private void openRelicView(Player player) {
        Inventory gui = Bukkit.createInventory(null, 54, 
            GUI_IDENTIFIER + "Recipe: Forgotten Relic" + ChatColor.DARK_PURPLE + " ✦");
        fillAll(gui);
        addBorder(gui, Material.MAGENTA_STAINED_GLASS_PANE);

        gui.setItem(4, createDecor(Material.TOTEM_OF_UNDYING,
            ChatColor.GOLD + "" + ChatColor.BOLD + "⚜ Forgotten Relic ⚜",
            Arrays.asList("", ChatColor.GRAY + "An ancient relic of immense power",
                ChatColor.GRAY + "Right-click to create an Unban Head"), true));

        ItemStack crystal = createIngredient(Material.AMETHYST_SHARD, ChatColor.LIGHT_PURPLE + "Memory Crystal",
            Arrays.asList("", ChatColor.GRAY + "Custom item", ChatColor.GRAY + "Given by admins"));
        ItemStack echo = createIngredient(Material.ECHO_SHARD, ChatColor.DARK_PURPLE + "Echo Fragment",
            Arrays.asList("", ChatColor.GRAY + "Custom crafted item", ChatColor.GRAY + "See Echo Fragment recipe"));
        ItemStack netherStar = createIngredient(Material.NETHER_STAR, ChatColor.WHITE + "Nether Star",
            Arrays.asList("", ChatColor.GRAY + "Dropped by the Wither"));
        ItemStack empty = createEmptySlot();
        // Stands for any player head, so it is built as a generic head and not for a named player.
        ItemStack genericHead = createGenericPlayerHead(ChatColor.YELLOW + "Player Head",
            Arrays.asList("", ChatColor.GRAY + "Any player head", ChatColor.GRAY + "(generic - not specific)"));

        // Crystals fill the four corners, echo fragments the sides of the middle row, the nether
        // star the centre and the head the bottom middle; slot 11 stays an empty pane, matching
        // the 4x, 2x, 1x, 1x counts listed in slot 16.
        gui.setItem(10, crystal.clone());
        gui.setItem(11, empty);
        gui.setItem(12, crystal.clone());
        gui.setItem(19, echo.clone());
        gui.setItem(20, netherStar);
        gui.setItem(21, echo.clone());
        gui.setItem(28, crystal.clone());
        gui.setItem(29, genericHead);
        gui.setItem(30, crystal.clone());

        gui.setItem(23, createArrowPane());
        gui.setItem(24, createArrowPane());

        gui.setItem(25, createDecor(Material.TOTEM_OF_UNDYING,
            plugin.getConfigManager().getItemName("forgotten-relic"),
            plugin.getConfigManager().getItemLore("forgotten-relic"), true));

        gui.setItem(16, createDecor(Material.CRAFTING_TABLE,
            ChatColor.YELLOW + "" + ChatColor.BOLD + "Crafting Recipe",
            Arrays.asList("", ChatColor.GRAY + "Craft in a " + ChatColor.WHITE + "Crafting Table", "",
                ChatColor.LIGHT_PURPLE + "4x " + ChatColor.GRAY + "Memory Crystal",
                ChatColor.DARK_PURPLE + "2x " + ChatColor.GRAY + "Echo Fragment",
                ChatColor.WHITE + "1x " + ChatColor.GRAY + "Nether Star",
                ChatColor.YELLOW + "1x " + ChatColor.GRAY + "Player Head (any)", "",
                ChatColor.GOLD + "" + ChatColor.BOLD + "Very Rare Recipe!"), false));

        gui.setItem(45, createBackButton());
        player.openInventory(gui);
    }

    private void openUnbanView(Player player) {
        Inventory gui = Bukkit.createInventory(null, 54, 
            GUI_IDENTIFIER + "Info: Unban Head" + ChatColor.DARK_PURPLE + " ✦");
        fillAll(gui);
        addBorder(gui, Material.RED_STAINED_GLASS_PANE);

        // Heads in this view come straight from createGenericPlayerHead, so they carry only the
        // filler marker and no click key.
        gui.setItem(4, createGenericPlayerHead(ChatColor.RED + "" + ChatColor.BOLD + "☠ Unban Head ☠",
            Arrays.asList("", ChatColor.GRAY + "A player-specific head", ChatColor.GRAY + "bound to an eliminated player")));

        gui.setItem(20, createDecor(Material.TOTEM_OF_UNDYING, ChatColor.GOLD + "" + ChatColor.BOLD + "Forgotten Relic",
            Arrays.asList("", ChatColor.GRAY + "Right-click while holding", ChatColor.GRAY + "to create an Unban Head"), true));

        gui.setItem(23, createArrowPane());
        gui.setItem(24, createArrowPane());

        gui.setItem(25, createGenericPlayerHead(ChatColor.RED + "" + ChatColor.BOLD + "☠ Unban Head: Player ☠",
            Arrays.asList("", ChatColor.GRAY + "Place to begin Revival Ritual", "",
                ChatColor.RED + "Cannot be renamed or stacked", ChatColor.RED + "Bound to specific player")));

        // Slots 11 and 15 flank row 1, above the Relic-to-Head line in row 2.
        gui.setItem(11, createDecor(Material.WRITABLE_BOOK, ChatColor.GOLD + "" + ChatColor.BOLD + "How to Create",
            Arrays.asList("", ChatColor.WHITE + "Step 1: " + ChatColor.GRAY + "Craft a Forgotten Relic",
                ChatColor.WHITE + "Step 2: " + ChatColor.GRAY + "Right-click while holding it",
                ChatColor.WHITE + "Step 3: " + ChatColor.GRAY + "An Unban Head is created",
                ChatColor.WHITE + "        " + ChatColor.GRAY + "for an eliminated player"), false));

        // Ritual length and revived memory come from config; the duration is divided by 60 for the
        // minutes label, so a value of 300 shows 5.
        gui.setItem(15, createDecor(Material.BEACON, ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Revival Ritual",
            Arrays.asList("", ChatColor.WHITE + "1. " + ChatColor.GRAY + "Place the Unban Head",
                ChatColor.WHITE + "2. " + ChatColor.GRAY + "Protect it for " + plugin.getConfigManager().getRitualDuration() / 60 + " minutes",
                ChatColor.WHITE + "3. " + ChatColor.GRAY + "Player is revived with " + plugin.getConfigManager().getRevivedMemory() + " memory", "",
                ChatColor.RED + "" + ChatColor.BOLD + "Ritual FAILS if:",
                ChatColor.RED + "• Head is broken by anyone",
                ChatColor.RED + "• Explosion nearby",
                ChatColor.RED + "• Ritual owner dies",
                ChatColor.RED + "• Server restarts", "",
                ChatColor.YELLOW + "Broken head goes to the breaker!"), true));

        gui.setItem(45, createBackButton());
        player.openInventory(gui);
    }

    // ==================== HELPERS ====================

    private void fillAll(Inventory gui) {
        // One template pane is configured, then cloned into every slot, so its meta is built once
        // per menu.
        ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        if (fm != null) {
            // A name made of only a colour code shows no readable text, which hides the material
            // name in the tooltip.
            fm.setDisplayName(ChatColor.BLACK + "");
            // PDC filler marker
            fm.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            // Item flags hide enchantment and attribute lines from the tooltip.
            fm.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
            filler.setItemMeta(fm);
        }
        // Loops to gui.getSize(), not a fixed 54, so every slot of the given inventory is covered.
        for (int i = 0; i < gui.getSize(); i++) gui.setItem(i, filler.clone());
    }

    private void addBorder(Inventory gui, Material glass) {
        // Built like the fillAll pane but with the caller's glass, so each view can tint its own
        // frame.
        ItemStack border = new ItemStack(glass);
        ItemMeta bm = border.getItemMeta();
        if (bm != null) {
            bm.setDisplayName(ChatColor.BLACK + "");
            // PDC filler marker
            bm.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            bm.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
            border.setItemMeta(bm);
        }

        // Assumes a 54-slot inventory, which every caller creates. Top row 0-8 and bottom row
        // 45-53 come first, then the side columns: 9, 18, 27, 36 on the left and 17, 26, 35, 44,
        // 53 on the right; slot 53 gets the same pane twice.
        for (int i = 0; i < 9; i++) gui.setItem(i, border.clone());
        for (int i = 45; i < 54; i++) gui.setItem(i, border.clone());
        for (int i = 9; i < 45; i += 9) gui.setItem(i, border.clone());
        for (int i = 17; i < 54; i += 9) gui.setItem(i, border.clone());
    }

    /**
     * Light grey pane marking a grid cell that stays empty in the recipe; unlike the other panes
     * it sets no item flags.
     */
    private ItemStack createEmptySlot() {
        ItemStack item = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.DARK_GRAY + "Empty Slot");
            // PDC filler marker
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Lime pane used as the arrow between grid and result; views place one or two of them.
     */
    private ItemStack createArrowPane() {
        ItemStack item = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "➤ Result");
            meta.setLore(Arrays.asList(ChatColor.GRAY + "Crafting output"));
            // PDC filler marker
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createBackButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "← Back to Items");
            meta.setLore(Arrays.asList(ChatColor.GRAY + "Return to the items menu"));
            // The back button gets its own key and no filler marker, which sets it apart from the
            // display items.
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_back_button"), PersistentDataType.BYTE, (byte) 1);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Builds a display item; the lore list, whether literal, from config or from another item, is
     * handed to setLore as given.
     */
    private ItemStack createDecor(Material material, String name, List<String> lore, boolean glow) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            // Adds HIDE_POTION_EFFECTS on top of the two flags the other helpers use.
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS);
            // PDC filler marker
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            // With glow on, an enchantment is added at level 1 with the level limit ignored;
            // HIDE_ENCHANTS drops its tooltip line, so only the enchantment glint shows.
            if (glow) meta.addEnchant(Enchantment.LUCK, 1, true);
            item.setItemMeta(meta);
        }
        return item;
    }

    // Display-only recipe ingredients
    private ItemStack createIngredient(Material material, String name, List<String> lore) {
        // Same as createDecor without glow or the potion flag; each ingredient carries the filler
        // marker, like the background panes.
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
            // PDC filler marker (these are display-only ingredients)
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    // Clickable items tagged with their own PDC key
    private ItemStack createClickable(ItemStack base, String clickText, String pdcKey) {
        // Works on a clone, so the stack passed in, built by the item manager, is not changed.
        ItemStack item = base.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            List<String> lore = meta.getLore();
            // Items without lore get a fresh list, so the hint is still added; otherwise a blank
            // spacer and the hint go after the existing lines.
            if (lore == null) lore = new ArrayList<>();
            lore.add("");
            lore.add(clickText);
            meta.setLore(lore);
            // CLICKABLE PDC key (NOT the filler marker)
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, pdcKey), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    // Clickable heads
    private ItemStack createClickableHead(String name, List<String> lore, String pdcKey) {
        // Starts from a generic head, which already has the filler marker, then adds the caller's
        // key in the plugin's namespace.
        ItemStack item = createGenericPlayerHead(name, lore);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // CLICKABLE PDC key (NOT the filler marker)
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, pdcKey), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createGenericPlayerHead(String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        // The cast depends on the meta of PLAYER_HEAD being a SkullMeta, which Bukkit supplies for
        // that material.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(lore);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_ATTRIBUTES);
            // PDC filler marker
            meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "memorysmp_gui_filler"), PersistentDataType.BYTE, (byte) 1);
            // Any exception while looking up or setting the owner is swallowed and the head keeps
            // no owner; name, lore, flags and marker are already set, and the meta is still stored
            // below.
            try {
                // Attempt to set a generic skin
                UUID genericUUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
                meta.setOwningPlayer(Bukkit.getOfflinePlayer(genericUUID));
            } catch (Exception e) {
                // Fallback - just leave it as default head
            }
            item.setItemMeta(meta);
        }
        return item;
    }
}
