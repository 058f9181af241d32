// Stand-in (stubs/) for a Minecraft server running Bukkit plugins; no server can be had here.
// It loads plugins/*.jar as a real server does, keeps one world "world", runs 20 ticks a second
// and reads console lines from stdin (see STANDIN.md and README.md):
// <command line> | join <player> [op] | tp <player> <x> <z> | as <player> <command line>
// | tab <player|console> <command line> | perm <player> <node> | click <player> <slot> [left|right]
// | tickets | forceload <cx> <cz> | ticks <cx> <cz> | stop
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import standin.UpdateSite;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class CraftServer implements Server, PluginManager {
    private final CommandMap commandMap = new SimpleCommandMap();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftWorld world = new CraftWorld(this, "world");
    final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final BlockingQueue<String> console = new LinkedBlockingQueue<>();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean isOp() { return true; }
    };

    /** Options: --no-worldedit; --updates LIST --keystore P12 to serve the update site. */
    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new ConsoleHandler());
        List<String> options = List.of(args);
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        if (options.contains("--updates")) {
            try {
                UpdateSite.start(new File(args[options.indexOf("--updates") + 1]), new File(args[options.indexOf("--keystore") + 1]));
            } catch (Exception e) {
                server.logger.log(Level.WARNING, "The update site stand-in did not start", e);
            }
        }
        server.start(!options.contains("--no-worldedit"));
    }

    private void start(boolean worldEdit) throws Exception {
        logger.info("Starting the stand-in server (" + getVersion() + ")");
        if (worldEdit) load(new PluginDescriptionFile("WorldEdit", "7.2-standin", "com.sk89q.worldedit.bukkit.WorldEditPlugin", "1.13"),
                null, getClass().getClassLoader());
        File[] jars = new File("plugins").listFiles((dir, n) -> n.endsWith(".jar"));
        if (jars != null) {
            // Plugins are ordered by file name alone, whereas Bukkit orders them by the
            // dependencies they declare.
            Arrays.sort(jars);
            for (File jar : jars) {
                try (JarFile jf = new JarFile(jar)) {
                    load(new PluginDescriptionFile(jf.getInputStream(jf.getEntry("plugin.yml"))), jar.getAbsoluteFile(),
                            new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Could not load " + jar, e);
                }
            }
        }
        for (JavaPlugin p : new ArrayList<>(plugins)) {
            logger.info("[" + p.getName() + "] Enabling " + p.getDescription().getFullName());
            try {
                p.setEnabled(true);
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getFullName(), e);
                disablePlugin(p);
            }
        }
        logger.info("Done: type a console line, or stop");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (Exception ignored) { }
            console.add("stop");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            for (String line; (line = console.poll()) != null; ) consoleLine(line);
            scheduler.tick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }

    /** Constructs the main class with its description and jar set before its field initialisers run. */
    private void load(PluginDescriptionFile description, File jar, ClassLoader loader) {
        try {
            JavaPlugin.loadingDescription = description;
            JavaPlugin.loadingFile = jar;
            plugins.add((JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance());
            logger.info("[" + description.getName() + "] Loading " + description.getFullName());
        } catch (ReflectiveOperationException | RuntimeException e) {
            logger.log(Level.SEVERE, "Could not load " + description.getFullName(), e);
        }
    }

    private void consoleLine(String line) {
        String[] w = line.trim().split(" +");
        String rest = w.length > 2 ? line.stripLeading().split(" +", 3)[2] : "";
        try {
            switch (w[0]) {
                case "" -> { }
                case "stop" -> {
                    logger.info("Stopping the server");
                    for (int i = plugins.size() - 1; i >= 0; i--) disablePlugin(plugins.get(i));
                    System.out.flush();
                    System.exit(0);
                }
                case "join" -> {
                    CraftPlayer p = players.computeIfAbsent(w[1], n -> new CraftPlayer(n, w.length > 2 && w[2].equals("op"), new Location(world, 0, 64, 0)));
                    logger.info(w[1] + " joined the game");
                    callEvent(new PlayerJoinEvent(p));
                }
                case "tp" -> {
                    player(w[1]).location = new Location(world, Integer.parseInt(w[2]), 64, Integer.parseInt(w[3]));
                    logger.info("Teleported " + w[1] + " to " + w[2] + ", " + w[3]);
                }
                case "as" -> {
                    CraftPlayer p = player(w[1]);
                    if (!rest.startsWith("/")) logger.info("<" + w[1] + "> " + rest);
                    else {
                        logger.info(w[1] + " issued server command: " + rest);
                        dispatch(p, rest.substring(1));
                    }
                }
                case "tab" -> {
                    String[] parts = (rest.startsWith("/") ? rest.substring(1) : rest).split(" ", -1);
                    Command cmd = commandMap.getCommand(parts[0].toLowerCase());
                    CommandSender sender = w[1].equals("console") ? consoleSender : player(w[1]);
                    System.out.println("Tab: " + (cmd == null ? "[]" : cmd.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
                }
                case "perm" -> {
                    player(w[1]).permissions.add(w[2].toLowerCase());
                    logger.info("Gave " + w[1] + " the permission " + w[2]);
                }
                case "click" -> click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right"));
                case "tickets" -> {
                    if (world.tickets.isEmpty()) System.out.println("No chunk holds a ticket.");
                    world.tickets.forEach((k, holders) -> System.out.println("Ticket " + world.getChunkAt((int) (k >> 32), (int) (long) k)
                            + ": " + String.join(", ", holders.stream().map(Plugin::getName).toList())));
                }
                case "forceload" -> {
                    long k = CraftWorld.key(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    if (!world.forced.remove(k)) world.forced.add(k);
                    System.out.println("Chunk " + w[1] + ", " + w[2] + " force-loaded: " + world.forced.contains(k));
                }
                case "ticks" -> System.out.println("Chunk " + w[1] + ", " + w[2] + " random-tick rounds: "
                        + world.tickRounds.getOrDefault(CraftWorld.key(Integer.parseInt(w[1]), Integer.parseInt(w[2])), 0));
                default -> dispatch(consoleSender, line.trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Bad console line '" + line + "': " + e.getMessage());
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = players.get(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " has joined");
        return p;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command cmd = commandMap.getCommand(parts[0].toLowerCase());
        if (cmd == null) {
            sender.sendMessage("Unknown command: " + parts[0]);
            return;
        }
        try {
            cmd.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "An internal error occurred while performing the command " + commandLine, e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    /** A click on a slot of the player's open menu; an uncancelled click takes the item out. */
    private void click(CraftPlayer p, int slot, boolean right) {
        InventoryView view = p.view;
        if (view == null) throw new IllegalArgumentException(p.getName() + " has no menu open");
        Inventory top = view.getTopInventory();
        Inventory clicked = slot >= 0 && slot < top.getSize() ? top : null;
        ItemStack item = clicked == null ? null : top.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, clicked, item, right);
        callEvent(event);
        if (event.isCancelled()) System.out.println("Click on slot " + slot + " cancelled");
        else if (item != null) {
            top.setItem(slot, null);
            System.out.println(p.getName() + " took the item out of slot " + slot);
        }
    }

    public CommandMap getCommandMap() { return commandMap; }

    @Override public String getName() { return "StandIn"; }
    @Override public String getVersion() { return "1.20.4-standin (MC: 1.20.4)"; }
    @Override public String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
    @Override public boolean getOnlineMode() { return false; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    @Override public List<World> getWorlds() { return List.of(world); }
    /**
     * The name must match exactly, whereas CraftBukkit looks worlds up without regard to case.
     */
    @Override public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public ConsoleCommandSender getConsoleSender() { return consoleSender; }
    @Override public Logger getLogger() { return logger; }
    /**
     * The owner is dropped, whereas Bukkit's inventory returns it from getHolder.
     */
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new CraftInventory(size, title); }

    @Override
    public Plugin getPlugin(String name) {
        for (JavaPlugin p : plugins) if (p.getName().equals(name)) return p;
        return null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            // The priority and ignoreCancelled settings of EventHandler are not read, so listeners
            // run in registration order; Bukkit orders them by priority and can skip events that
            // are already cancelled.
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                m.setAccessible(true);
                listeners.add(new Object[]{plugin, listener, m});
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Object[] l : new ArrayList<>(listeners)) {
            Method m = (Method) l[2];
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(l[1], event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) l[0]).getName(),
                        e instanceof InvocationTargetException i ? i.getCause() : e);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        logger.info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        ((JavaPlugin) plugin).setEnabled(false);
        scheduler.cancelTasks(plugin);
        listeners.removeIf(l -> l[0] == plugin);
    }

    private static final class SimpleCommandMap implements CommandMap {
        private final Map<String, Command> commands = new HashMap<>();

        @Override
        public boolean register(String fallbackPrefix, Command command) {
            commands.put(fallbackPrefix + ":" + command.getName().toLowerCase(), command);
            // The prefix is used as given rather than lower-cased and trimmed as in Bukkit, and no
            // aliases are registered.
            return commands.putIfAbsent(command.getName().toLowerCase(), command) == null;
        }

        @Override
        public Command getCommand(String name) {
            // The name is looked up as given, whereas Bukkit lower-cases it first; callers here
            // lower-case it themselves.
            return commands.get(name);
        }
    }

    /** Log lines on stdout: "[LEVEL] [Plugin] text", with any stack trace after them. */
    private static final class ConsoleHandler extends Handler {
        @Override
        public void publish(LogRecord r) {
            String name = r.getLoggerName();
            String prefix = name == null || name.isEmpty() || name.equals("Minecraft") || name.contains(".") ? "" : "[" + name + "] ";
            synchronized (System.out) {
                System.out.println("[" + r.getLevel() + "] " + prefix + ChatColor.stripColor(new SimpleFormatter().formatMessage(r)));
                if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
            }
        }

        @Override public void flush() { System.out.flush(); }
        @Override public void close() { }
    }
}
