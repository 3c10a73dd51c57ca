// The stand-in server's console, not a real server: it loads one plugin and drives it from lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Loads the plugin named on the command line, enables it and reads console lines until stop or
 * the end of input, then disables it. Players join at world 0 64 0; a goto that names another
 * world makes it.
 */
public final class Console implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final World world = () -> "world";
    /** The worlds by name: "world", and any other that a goto names. */
    private final Map<String, World> worlds = new LinkedHashMap<>(Map.of("world", world));
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private Console(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar stubs-1.0-server.jar <plugin jar or classes folder>");
            System.exit(2);
        }
        run(new File(args[0]), new File("").getAbsoluteFile(),
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    }

    /** Runs the plugin with its data folder plugins/<name>/ under the server folder. */
    public static void run(File pluginFile, File serverFolder, BufferedReader in, PrintStream out) throws Exception {
        Console server = new Console(out);
        Bukkit.setServer(server);
        try (PluginClassLoader loader = new PluginClassLoader(pluginFile, serverFolder, Console.class.getClassLoader())) {
            server.plugin = (JavaPlugin) loader.loadClass(loader.getMainClass()).getDeclaredConstructor().newInstance();
            server.plugin.onEnable();
            out.println("Enabled " + loader.getPluginName());
            for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                try {
                    server.handle(line.trim().split(" +"));
                } catch (RuntimeException e) {
                    e.printStackTrace(out);
                }
            }
            server.plugin.onDisable();
            out.println("Disabled " + loader.getPluginName());
        }
    }

    void print(String line) {
        out.println(line);
    }

    private void handle(String[] words) {
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].equals("join")) {
            boolean op = words.length > 2 && words[2].equals("op");
            players.put(words[1], new ConsolePlayer(this, words[1], op,
                    new HashSet<>(Arrays.asList(words).subList(op ? 3 : 2, words.length)), new Location(world, 0, 64, 0)));
            return;
        }
        if (words[0].equals("tick")) {
            for (int n = Integer.parseInt(words[1]); n > 0; n--) {
                tick();
            }
            return;
        }
        if (words[0].equals("console")) {
            dispatch(console, words);
            return;
        }
        ConsolePlayer player = players.get(words[0]);
        if (player == null || words.length < 2) {
            print("unknown line: " + String.join(" ", words));
        } else if (words[1].startsWith("/")) {
            dispatch(player, words);
        } else if (words[1].equals("hold")) {
            player.getInventory().setItem(0, stack(words));
        } else if (words[1].equals("give")) {
            ((ConsoleInventory) player.getInventory()).add(stack(words));
        } else if (words[1].equals("goto")) {
            World to = words.length > 7 ? worlds.computeIfAbsent(words[7], name -> () -> name) : world;
            player.location = new Location(to, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    words.length > 6 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0);
        } else if (words[1].equals("sneak")) {
            player.sneaking = Boolean.parseBoolean(words[2]);
        } else if (words[1].equals("click") && player.openInventory != null) {
            int slot = Integer.parseInt(words[2]);
            // The raw slots of a view number the menu first, then the player's storage (slots 9 to
            // 35), then the hotbar (0 to 8).
            int rawSlot = words.length > 3 && words[3].equals("own")
                    ? player.openInventory.getSize() + (slot < 9 ? 27 + slot : slot - 9) : slot;
            callEvent(new InventoryClickEvent(player.openInventory, player, rawSlot));
        } else if (words[1].equals("close")) {
            player.closeInventory();
        } else {
            print("unknown line: " + String.join(" ", words));
        }
    }

    /** <MATERIAL> <amount> [<display name>] from the third word on. */
    private static ItemStack stack(String[] words) {
        ItemStack stack = new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
        if (words.length > 4) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 4, words.length)));
            stack.setItemMeta(meta);
        }
        return stack;
    }

    /** The second word is the command line: its first word without the slash names the command. */
    private void dispatch(CommandSender sender, String[] words) {
        String label = words[1].substring(words[1].startsWith("/") ? 1 : 0);
        PluginCommand command = plugin.getCommand(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
    }

    private void tick() {
        currentTick++;
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            if (task.nextRun <= currentTick) {
                task.nextRun = currentTick + task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace(out);
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task(task, currentTick + Math.max(delay, 0), Math.max(period, 1));
        // Once added, a task stays in this list and runs every period for as long as the console
        // runs, because nothing here can cancel it the way a Bukkit task can be cancelled.
        tasks.add(scheduled);
        return scheduled;
    }

    /** A repeating task and the tick it runs next. */
    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here. Bukkit also registers the listener class's own
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    // The first handler that throws stops this event, and the handlers after it
                    // are not called. Bukkit instead logs the failure and goes on with the rest.
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        // Names must match exactly here, while Bukkit's world lookup ignores case.
        return worlds.get(name);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only a whole name matches here, though in any case. Bukkit's getPlayer also accepts the
        // start of a name and returns the closest online match.
        for (ConsolePlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped here, while in Bukkit it becomes the inventory's holder.
        return new ConsoleInventory(size, title);
    }
}
