// Stand-in for the Paper server: the host's part of each console verb (what players and the world do).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.papermc.paper.event.player.AsyncChatEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.Villager;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.AreaEffectCloudApplyEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

/**
 * Each verb fires the event the server would fire and, where the event is not cancelled, does the
 * server's own part. Verbs print what happened; the console and the tests call these methods.
 */
public class StandIn {
    private final Server server;

    public StandIn(Server server) { this.server = server; }

    public Server getServer() { return server; }

    public Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null || !player.getName().equalsIgnoreCase(name)) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private World world() { return server.getWorld("world"); }

    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable c && c.isCancelled();
    }

    private void report(String what, boolean cancelled) { server.print("[host] " + what + (cancelled ? ": cancelled" : ": done")); }

    public Player join(String name, boolean op) { return server.join(name, op); }

    public void quit(String name) { server.disconnect(player(name)); }

    public void as(String name, String line) { server.dispatchCommand(player(name), line); }

    public void console(String line) { server.dispatchCommand(server.getConsoleSender(), line); }

    public List<String> tab(String name, String line) {
        List<String> result = server.tabComplete(name.equals("console") ? server.getConsoleSender() : player(name), line);
        server.print("[tab] " + String.join(", ", result));
        return result;
    }

    public boolean chat(String name, String text) {
        Player player = player(name);
        // The event is fired on the calling thread, not asynchronously as Paper fires
        // AsyncChatEvent, and it is built from the player alone, so a listener can neither read
        // nor change the text.
        boolean cancelled = fire(new AsyncChatEvent(player));
        if (!cancelled) server.print("<" + name + "> " + text);
        return !cancelled;
    }

    public void give(String name, Material material, int amount) { player(name).getInventory().addItem(new ItemStack(material, amount)); }

    /** The player dies from cause, killed by killer when one is named; the death drops nothing here. */
    public void die(String name, EntityDamageEvent.DamageCause cause, String killer) {
        Player player = player(name);
        player.setLastDamageCause(new EntityDamageEvent(player, cause));
        player.setKiller(killer == null ? null : player(killer));
        server.print("[host] " + name + " died (" + cause + (killer == null ? "" : " by " + killer) + ")");
        fire(new PlayerDeathEvent(player));
        player.setKiller(null);
    }

    public void kill(String name, EntityType type) {
        LivingEntity mob = new LivingEntity(UUID.randomUUID(), type.name(), type, player(name).getLocation());
        mob.setKiller(player(name));
        server.print("[host] " + name + " killed a " + type);
        fire(new EntityDeathEvent(mob));
    }

    /** Right-click in the air holding the item in slot. */
    public boolean use(String name, int slot) {
        Player player = player(name);
        player.getInventory().setHeldItemSlot(slot);
        boolean cancelled = fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getItem(slot), null));
        report("use slot " + slot, cancelled);
        return !cancelled;
    }

    /** Right-click a block of the material, placed beside the player. */
    public boolean interact(String name, Material material) {
        Player player = player(name);
        Block block = player.getLocation().getBlock().getRelative(BlockFace.EAST);
        block.setType(material);
        ItemStack hand = player.getInventory().getItemInMainHand();
        boolean cancelled = fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand, block));
        report("interact " + material, cancelled);
        if (!cancelled && material == Material.ENDER_CHEST) open(name, InventoryType.ENDER_CHEST);
        return !cancelled;
    }

    /** Opens an inventory of the type; InventoryOpenEvent may refuse it. */
    public boolean open(String name, InventoryType type) {
        InventoryView view = player(name).openInventory(new Inventory(type, type.getDefaultSize(), type.name()));
        report("open " + type, view == null);
        return view != null;
    }

    public boolean enchant(String name) {
        Player player = player(name);
        InventoryView view = new InventoryView(player, new Inventory(InventoryType.ENCHANTING, 2, "Enchant"), player.getInventory(), "Enchant");
        boolean cancelled = fire(new EnchantItemEvent(player, view));
        report("enchant", cancelled);
        return !cancelled;
    }

    public boolean trade(String name) {
        Player player = player(name);
        boolean cancelled = fire(new PlayerInteractEntityEvent(player, new Villager(player.getLocation())));
        report("trade with villager", cancelled);
        return !cancelled && open(name, InventoryType.MERCHANT);
    }

    public boolean portal(String name) {
        Player player = player(name);
        Location from = player.getLocation();
        // The player only moves 8 blocks along z in the same world, where a real nether portal
        // would send them to the Nether.
        Location to = from.clone().add(0, 0, 8);
        boolean cancelled = fire(new PlayerPortalEvent(player, PlayerTeleportEvent.TeleportCause.NETHER_PORTAL));
        if (!cancelled) player.teleport(to);
        report("nether portal", cancelled);
        return !cancelled;
    }

    /** A totem is held at a deadly hit: EntityResurrectEvent, uncancelled the player lives. */
    public boolean totem(String name) {
        boolean cancelled = fire(new EntityResurrectEvent(player(name)));
        report("totem of undying", cancelled);
        return !cancelled;
    }

    public boolean drink(String name, Material material, PotionType potion) {
        ItemStack item = potionItem(material, potion);
        boolean cancelled = fire(new PlayerItemConsumeEvent(player(name), item));
        report("drink " + material + (potion == null ? "" : " " + potion), cancelled);
        return !cancelled;
    }

    /** Launches the potion; uncancelled it splashes, or makes a cloud, over the players within 8 blocks. */
    public List<Player> throwPotion(String name, PotionType potion, boolean lingering) {
        Player player = player(name);
        // Each throw carries one effect of 600 ticks at amplifier 0, whatever the duration and
        // level the potion type has on a real server.
        ThrownPotion thrown = new ThrownPotion(player.getLocation(), List.of(new PotionEffect(potion.getEffectType(), 600, 0)), player);
        List<Player> affected = new ArrayList<>();
        if (fire(new ProjectileLaunchEvent(thrown))) {
            report("throw " + potion, true);
            return affected;
        }
        List<LivingEntity> near = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) {
            // A distance squared of 64 means an 8-block sphere, where a real splash only reaches a
            // box of about 4 blocks around the point of impact.
            if (p.getWorld() == player.getWorld() && p.getLocation().distanceSquared(player.getLocation()) <= 64) near.add(p);
        }
        if (lingering) {
            AreaEffectCloudApplyEvent cloud = new AreaEffectCloudApplyEvent(new AreaEffectCloud(player.getLocation(), new PotionData(potion)), near);
            if (!fire(cloud)) cloud.getAffectedEntities().forEach(e -> affected.add((Player) e));
        } else {
            Map<LivingEntity, Double> intensity = new LinkedHashMap<>();
            // Every player gets intensity 1.0, where the server lowers the intensity with distance
            // from the impact.
            near.forEach(e -> intensity.put(e, 1.0));
            PotionSplashEvent splash = new PotionSplashEvent(thrown, intensity);
            if (!fire(splash)) splash.getAffectedEntities().forEach(e -> affected.add((Player) e));
        }
        server.print("[host] " + potion + " reached: " + String.join(", ", affected.stream().map(Player::getName).toList()));
        return affected;
    }

    public boolean effect(String name, PotionEffectType type, EntityPotionEffectEvent.Cause cause) {
        boolean cancelled = fire(new EntityPotionEffectEvent(player(name), new PotionEffect(type, 600, 0), cause,
                EntityPotionEffectEvent.Action.ADDED));
        report("effect " + type + " (" + cause + ")", cancelled);
        return !cancelled;
    }

    private static ItemStack potionItem(Material material, PotionType potion) {
        ItemStack item = new ItemStack(material);
        if (potion != null && item.getItemMeta() instanceof PotionMeta meta) {
            meta.setBasePotionData(new PotionData(potion));
            item.setItemMeta(meta);
        }
        return item;
    }

    /** A click in the open view; uncancelled, the clicked item moves to the cursor. */
    public boolean click(String name, int slot, boolean bottom) {
        InventoryView view = player(name).getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, bottom ? view.getTopInventory().getSize() + slot : slot);
        boolean cancelled = fire(event);
        if (!cancelled && event.getClickedInventory() != null) {
            // The whole clicked stack goes to the cursor and replaces whatever was there, where
            // the server would swap or merge it with the cursor item.
            view.setCursor(event.getCurrentItem());
            event.getClickedInventory().setItem(event.getSlot(), null);
        }
        report("click " + (bottom ? "bottom " : "") + slot, cancelled);
        return !cancelled;
    }

    /** Drags the cursor item (or the first item of the view) over the first empty slot of the view. */
    public boolean drag(String name) {
        InventoryView view = player(name).getOpenInventory();
        Inventory top = view.getTopInventory();
        ItemStack dragged = view.getCursor() != null ? view.getCursor() : firstItem(top);
        boolean cancelled = fire(new InventoryDragEvent(view));
        if (!cancelled) {
            // The whole stack goes into one slot, where a real drag spreads it over the slots
            // dragged across; with no empty slot firstEmpty gives -1, so slot 0 is used.
            top.setItem(Math.max(0, top.firstEmpty()), dragged);
            view.setCursor(null);
        }
        report("drag", cancelled);
        return !cancelled;
    }

    /** A hopper pulls the first item out of the inventory the player has open. */
    public boolean hopper(String name) {
        Inventory source = player(name).getOpenInventory().getTopInventory();
        ItemStack item = firstItem(source);
        Inventory hopper = new Inventory(InventoryType.HOPPER, 5, "Hopper");
        boolean cancelled = item == null || fire(new InventoryMoveItemEvent(source));
        if (!cancelled) {
            // The whole stack moves at once, where a real hopper moves one item per transfer.
            hopper.addItem(item);
            for (int i = 0; i < source.getSize(); i++) if (source.getItem(i) == item) source.setItem(i, null);
        }
        report("hopper", cancelled);
        return !cancelled;
    }

    private static ItemStack firstItem(Inventory inventory) {
        for (ItemStack item : inventory.getContents()) if (item != null) return item;
        return null;
    }

    /**
     * Fills a crafting table from the player's slots (-1 for an empty cell): PrepareItemCraftEvent
     * shows the result, then CraftItemEvent hands it out and uses one of each ingredient.
     */
    public ItemStack craft(String name, int[] slots) {
        Player player = player(name);
        CraftingInventory table = new CraftingInventory(InventoryType.WORKBENCH);
        ItemStack[] grid = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            ItemStack item = slots[i] < 0 ? null : player.getInventory().getItem(slots[i]);
            if (item != null) {
                grid[i] = item.clone();
                grid[i].setAmount(1);
            }
        }
        table.setMatrix(grid);
        Recipe recipe = null;
        for (Recipe r : server.getRecipes()) {
            if (((ShapedRecipe) r).matches(grid)) recipe = r;
        }
        table.setResult(recipe == null ? null : recipe.getResult());
        InventoryView view = new InventoryView(player, table, player.getInventory(), "Crafting");
        fire(new PrepareItemCraftEvent(table, view));
        server.print("[host] craft preview: " + describe(table.getResult()));
        if (table.getResult() == null || fire(new CraftItemEvent(view, 0)) || table.getResult() == null) {
            server.print("[host] craft: nothing crafted");
            return null;
        }
        ItemStack result = table.getResult();
        for (int slot : slots) {
            ItemStack used = slot < 0 ? null : player.getInventory().getItem(slot);
            if (used != null) used.setAmount(used.getAmount() - 1);
        }
        player.getInventory().addItem(result);
        server.print("[host] crafted: " + describe(result));
        return result;
    }

    /** Places the item in slot at x y z; a cancelled placement puts the old block back. */
    public boolean place(String name, int slot, int x, int y, int z) {
        Player player = player(name);
        ItemStack item = player.getInventory().getItem(slot);
        if (item == null) throw new IllegalArgumentException(name + " holds nothing in slot " + slot);
        Block block = world().getBlockAt(x, y, z);
        Material before = block.getType();
        block.setType(item.getType());
        boolean cancelled = fire(new BlockPlaceEvent(block, player, item));
        if (cancelled) block.setType(before);
        else item.setAmount(item.getAmount() - 1);
        report("place " + item.getType() + " at " + x + " " + y + " " + z, cancelled);
        return !cancelled;
    }

    /** Breaks the block; uncancelled it is removed and drops itself. */
    public boolean breakBlock(String name, int x, int y, int z) {
        Block block = world().getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, player(name));
        boolean cancelled = fire(event);
        if (!cancelled) {
            // The block drops itself whatever the tool, where a real server uses the block's own
            // drops (stone gives cobblestone, for example).
            if (event.isDropItems() && block.getType() != Material.AIR) world().dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
            block.setType(Material.AIR);
        }
        report("break " + x + " " + y + " " + z, cancelled);
        return !cancelled;
    }

    /** An explosion at x y z takes the blocks within 2 blocks of it; by default a primed TNT explodes. */
    public boolean explode(int x, int y, int z, boolean byBlock) {
        List<Block> blocks = new ArrayList<>();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    Block b = world().getBlockAt(x + dx, y + dy, z + dz);
                    // Every non-air block in the 5x5x5 cube is taken, with no regard to blast
                    // resistance as a real explosion has.
                    if (b.getType() != Material.AIR) blocks.add(b);
                }
            }
        }
        Location at = new Location(world(), x, y, z);
        boolean cancelled = byBlock ? fire(new BlockExplodeEvent(at.getBlock(), blocks))
                : fire(new EntityExplodeEvent(new Entity(UUID.randomUUID(), "TNT", EntityType.PRIMED_TNT, at), at, blocks));
        if (!cancelled) blocks.forEach(b -> b.setType(Material.AIR));
        report("explosion at " + x + " " + y + " " + z, cancelled);
        return !cancelled;
    }

    /** A piston at x y z pushes the blocks in front of it, or a sticky piston pulls the block two ahead. */
    public boolean piston(int x, int y, int z, BlockFace face, boolean retract) {
        Block piston = world().getBlockAt(x, y, z);
        List<Block> moved = new ArrayList<>();
        if (retract) {
            Block pulled = piston.getRelative(face).getRelative(face);
            if (pulled.getType() != Material.AIR) moved.add(pulled);
        } else {
            // The line of pushed blocks is cut at 12 and the push still goes ahead, where a real
            // piston refuses to extend past 12 blocks; immovable blocks such as obsidian are moved
            // like any other.
            for (Block b = piston.getRelative(face); b.getType() != Material.AIR && moved.size() < 12; b = b.getRelative(face)) moved.add(b);
        }
        boolean cancelled = retract ? fire(new BlockPistonRetractEvent(piston, moved, face)) : fire(new BlockPistonExtendEvent(piston, moved, face));
        if (!cancelled) {
            List<Material> types = moved.stream().map(Block::getType).toList();
            moved.forEach(b -> b.setType(Material.AIR));
            for (int i = 0; i < moved.size(); i++) {
                Block b = moved.get(i);
                Block to = retract ? world().getBlockAt(b.getX() - face.getModX(), b.getY() - face.getModY(), b.getZ() - face.getModZ()) : b.getRelative(face);
                to.setType(types.get(i));
            }
        }
        report("piston " + (retract ? "retracts" : "extends") + " " + face + ", moving " + moved.size() + " block(s)", cancelled);
        return !cancelled;
    }

    /** Water from above flows into x y z. */
    public boolean flow(int x, int y, int z) {
        Block to = world().getBlockAt(x, y, z);
        boolean cancelled = fire(new BlockFromToEvent(world().getBlockAt(x, y + 1, z), to));
        if (!cancelled) to.setType(Material.WATER);
        report("water flows into " + x + " " + y + " " + z, cancelled);
        return !cancelled;
    }

    public boolean burn(int x, int y, int z) {
        Block block = world().getBlockAt(x, y, z);
        boolean cancelled = fire(new BlockBurnEvent(block));
        if (!cancelled) block.setType(Material.AIR);
        report("fire burns " + x + " " + y + " " + z, cancelled);
        return !cancelled;
    }

    public List<ItemStack> loot(String table) {
        NamespacedKey key = table.contains(":") ? new NamespacedKey(table.split(":")[0], table.split(":")[1]) : NamespacedKey.minecraft(table);
        List<ItemStack> items = new ArrayList<>();
        boolean cancelled = fire(new LootGenerateEvent(world(), () -> key, items));
        server.print("[host] loot " + key + ": " + (cancelled ? "cancelled" : items.isEmpty() ? "nothing" : String.join(", ", items.stream().map(StandIn::describe).toList())));
        return items;
    }

    /** Picks up every item lying on the ground. */
    public void pickup(String name) {
        Player player = player(name);
        for (Item item : new ArrayList<>(world().getDroppedItems())) {
            player.getInventory().addItem(item.getItemStack());
            world().getDroppedItems().remove(item);
            server.print("[host] " + name + " picked up " + describe(item.getItemStack()));
        }
    }

    /** Lets the main loop run for the number of ticks, in real time when paced. */
    public void waitTicks(long ticks, boolean paced) throws InterruptedException {
        for (long i = 0; i < ticks; i++) {
            if (paced) Thread.sleep(50);
            server.tick();
        }
    }

    public static String describe(ItemStack item) {
        if (item == null) return "nothing";
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        return item.getAmount() + " " + item.getType() + (meta == null ? "" : " \"" + amp(meta.getDisplayName()) + "\" keys="
                + meta.getPersistentDataContainer().getKeys());
    }

    static String amp(String text) { return text == null ? "" : text.replace('\u00A7', '&'); }
}
