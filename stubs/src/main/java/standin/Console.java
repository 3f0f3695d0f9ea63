// Stand-in for the Paper server: its console, which loads the plugin jar and reads the verbs of the players' part.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.bukkit.scoreboard.Team;

/**
 * java -jar paper-standin.jar PLUGIN.jar: loads the plugin, enables it and runs the main loop at
 * 20 ticks a second, one console line between two ticks, until "stop" or the end of the input.
 */
public class Console {
    private static final String END = "\u0000end";

    private final StandIn host;
    private final Server server;

    public Console(StandIn host) {
        this.host = host;
        this.server = host.getServer();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java -jar paper-standin.jar PLUGIN.jar");
            System.exit(2);
        }
        Server server = new Server(new File("."), System.out);
        server.loadPlugin(new File(args[0]));
        server.enablePlugins();
        Console console = new Console(new StandIn(server));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (Exception ignored) {
                // the end of the input stops the server below
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.currentTimeMillis();
        while (true) {
            String line = lines.poll();
            if (END.equals(line) || (line != null && line.trim().equals("stop"))) break;
            if (line != null && !line.isBlank()) console.run(line);
            server.tick();
            next += 50;
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        server.disablePlugins();
        System.exit(0);
    }

    /** Runs one console line: a verb, or else a server-console command. */
    public void run(String line) {
        String[] w = line.trim().split(" +");
        try {
            switch (w[0].toLowerCase(Locale.ROOT)) {
                case "join" -> host.join(w[1], w.length > 2 && w[2].equalsIgnoreCase("op"));
                case "quit" -> host.quit(w[1]);
                case "as" -> host.as(w[1], rest(line, 2));
                case "tab" -> host.tab(w[1], line.stripLeading().split(" +", 3)[2]);
                case "chat" -> host.chat(w[1], rest(line, 2));
                case "give" -> host.give(w[1], Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                case "die" -> host.die(w[1], EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), w.length > 3 ? w[3] : null);
                case "kill" -> host.kill(w[1], EntityType.valueOf(w[2].toUpperCase()));
                case "use" -> host.use(w[1], Integer.parseInt(w[2]));
                case "interact" -> host.interact(w[1], Material.valueOf(w[2].toUpperCase()));
                case "click" -> host.click(w[1], Integer.parseInt(w[2]), w.length > 3 && w[3].equalsIgnoreCase("bottom"));
                case "drag" -> host.drag(w[1]);
                case "open" -> host.open(w[1], InventoryType.valueOf(w[2].toUpperCase()));
                case "enchant" -> host.enchant(w[1]);
                case "trade" -> host.trade(w[1]);
                case "portal" -> host.portal(w[1]);
                case "totem" -> host.totem(w[1]);
                case "drink" -> host.drink(w[1], Material.valueOf(w[2].toUpperCase()), w.length > 3 ? PotionType.valueOf(w[3].toUpperCase()) : null);
                case "throw" -> host.throwPotion(w[1], PotionType.valueOf(w[2].toUpperCase()), w.length > 3 && w[3].equalsIgnoreCase("lingering"));
                case "effect" -> host.effect(w[1], PotionEffectType.getByName(w[2]),
                        w.length > 3 ? EntityPotionEffectEvent.Cause.valueOf(w[3].toUpperCase()) : EntityPotionEffectEvent.Cause.PLUGIN);
                case "craft" -> host.craft(w[1], Arrays.stream(w, 2, 11).mapToInt(s -> s.equals("-") ? -1 : Integer.parseInt(s)).toArray());
                case "place" -> host.place(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
                case "break" -> host.breakBlock(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                case "explode" -> host.explode(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), w.length > 4 && w[4].equalsIgnoreCase("block"));
                case "piston" -> host.piston(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                        BlockFace.valueOf(w[4].toUpperCase()), w.length > 5 && w[5].equalsIgnoreCase("retract"));
                case "flow" -> host.flow(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                case "burn" -> host.burn(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                case "hopper" -> host.hopper(w[1]);
                case "loot" -> host.loot(w[1]);
                case "pickup" -> host.pickup(w[1]);
                case "look" -> look(w);
                case "wait" -> host.waitTicks(Math.round(Double.parseDouble(w[1]) * 20), true);
                default -> host.console(line.trim());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            server.print("[host] cannot run \"" + line.trim() + "\": " + e);
        }
    }

    private static String rest(String line, int words) { return line.stripLeading().split(" +", words + 1)[words]; }

    /** Prints host-side state that no message shows; colour codes are shown with &. */
    private void look(String[] w) {
        if (w[1].equalsIgnoreCase("ground")) {
            for (Item item : server.getWorld("world").getDroppedItems()) {
                server.print("[look] ground at " + item.getLocation() + ": " + StandIn.describe(item.getItemStack()));
            }
        } else if (w.length > 3) {
            server.print("[look] block " + w[1] + " " + w[2] + " " + w[3] + ": "
                    + server.getWorld("world").getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).getType());
        } else {
            Player p = host.player(w[1]);
            print("inventory", p.getInventory());
            if (p.getOpenInventory().getTopInventory().getType() != InventoryType.CRAFTING) {
                server.print("[look] open view: " + StandIn.amp(p.getOpenInventory().getTitle()));
                print("view", p.getOpenInventory().getTopInventory());
            }
            server.print("[look] cursor: " + StandIn.describe(p.getItemOnCursor()));
            server.print("[look] list name: " + StandIn.amp(p.getPlayerListName()));
            Team team = p.getScoreboard().getEntryTeam(p.getName());
            server.print("[look] team: " + (team == null ? "none" : team.getName() + " prefix \"" + StandIn.amp(team.getPrefix())
                    + "\" colour " + team.getColor().name()));
            for (BossBar bar : server.getBossBars()) {
                if (bar.getPlayers().contains(p)) {
                    server.print("[look] boss bar: " + StandIn.amp(bar.getTitle()) + " (" + Math.round(bar.getProgress() * 100) + "%)");
                }
            }
            server.print("[look] discovered recipes: " + p.getDiscoveredRecipes());
        }
    }

    private void print(String what, Inventory inventory) {
        List<org.bukkit.inventory.ItemStack> contents = Arrays.asList(inventory.getContents());
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i) != null) server.print("[look] " + what + " " + i + ": " + StandIn.describe(contents.get(i)));
        }
    }
}
