// Stand-in for the Minecraft server: loads the plug-ins in ./plugins, then plays the console lines read from
// standard input (see the README) as players, events and ticks, and prints what the console and players receive.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseArmorEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) for (File jar : jars) server.load(jar);
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads the plug-in in a jar or a folder of classes, as its plugin.yml describes it, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Class<?> main = loader.loadClass((String) description.get("main"));
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) for (String command : declared.keySet()) commands.put(command.toLowerCase(), plugin);
        plugins.add(plugin);
        // onEnable runs straight away. Bukkit first calls onLoad and checks plugin.yml fields such
        // as version.
        plugin.onEnable();
    }

    /** Plays console lines until "stop" or the end of input, then disables the plug-ins. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            try {
                execute(words);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        for (JavaPlugin plugin : plugins) plugin.onDisable();
    }

    private void execute(String[] words) {
        switch (words[0]) {
            // A join fires no event here, whereas Bukkit would call PlayerJoinEvent.
            case "join" -> players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), out));
            case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            case "tick" -> tick(words.length > 1 ? Long.parseLong(words[1]) : 1);
            case "craft" -> {
                ItemStack result = item(words[2]);
                call(new CraftItemEvent(() -> result, player(words[1])));
            }
            case "click" -> {
                InventoryType type = InventoryType.valueOf(words[2]);
                call(new InventoryClickEvent(player(words[1]), () -> type, Integer.parseInt(words[3]),
                        InventoryType.SlotType.valueOf(words[4]), ClickType.valueOf(words[5]), item(words[6]),
                        words.length > 7 ? item(words[7]) : null));
            }
            case "interact" -> call(new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2]), item(words[3])));
            case "enchant" -> call(new EnchantItemEvent(player(words[1]), item(words[2])));
            case "dispense" -> {
                Entity target = players.containsKey(words[1]) ? players.get(words[1]) : new Entity();
                call(new BlockDispenseArmorEvent(item(words[2]), target));
            }
            default -> command(console, words);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " is online");
        return player;
    }

    private static ItemStack item(String material) {
        // An empty slot holds no item.
        return material.equals("AIR") ? null : new ItemStack(Material.valueOf(material));
    }

    private void command(CommandSender sender, String[] words) {
        String name = words[0].toLowerCase();
        JavaPlugin plugin = commands.get(name);
        if (plugin == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // Unlike Bukkit, no command permission from plugin.yml is checked first, and a false
        // return sends no usage message.
        plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void call(Event event) {
        pluginManager.callEvent(event);
        // Printing each event's outcome belongs to this stub alone; Bukkit's callEvent prints
        // nothing.
        out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
    }

    /**
     * Ticks pass only when a tick line asks for them, unlike a server, which runs about 20 ticks
     * each second on its own.
     */
    private void tick(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                long[] timing = task.getValue();
                if (task.getKey().isCancelled() || timing[0] > currentTick) continue;
                task.getKey().run();
                timing[0] += timing[1];
            }
            tasks.keySet().removeIf(BukkitRunnable::isCancelled);
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
