// Stand-in for a Minecraft server (not served here). Run in a server folder: it enables its
// LuckPerms and PermissionsEx stand-ins, then every plugin jar in plugins/, and reads console lines:
//   join <name> [op] [permission ...]   a player joins holding those permissions
//   quit <name>                         that player quits
//   as <name> <command line>            that player runs a command
//   stop                                disables the plugins and exits (so does the end of input)
//   anything else                       a console command
// It prints broadcasts, messages to each player, kicks, lightning effects, log lines and what the
// console is sent.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Plays the Bukkit server, plugin manager and scheduler in one object, so plugin jars run from
 * console lines. start and load create each plugin and set JavaPlugin's private fields by
 * reflection before calling onEnable. run turns each line into a join, a quit or a command, and
 * stop disables plugins in reverse order of enabling. The command, usage and listener tables fill
 * as plugins enable, and every message goes to the one PrintStream given.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> usages = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<>());

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    private final World world = new World() {
        public LightningStrike strikeLightningEffect(Location location) {
            out.println("Lightning effect at " + location);
            return new LightningStrike() {
            };
        }

        @Override
        public String toString() {
            return "world";
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null ? "" : "[" + record.getLoggerName() + "] ";
                String thrown = record.getThrown() == null ? "" : ": " + record.getThrown();
                out.println("[" + record.getLevel() + "] " + name + record.getMessage() + thrown);
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInServer server = new StandInServer(new File("."), out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (line != null && server.run(line));
        server.stop();
        // bStats keeps a thread that is not a daemon.
        System.exit(0);
    }

    /**
     * Enables the LuckPerms and PermissionsEx stand-ins, then the jars in plugins/, each after those
     * of its softdepend that are there too.
     */
    @SuppressWarnings("unchecked")
    public void start() throws IOException {
        enable(new LuckPermsStandIn(), "LuckPerms", "5.4", null);
        enable(new PermissionsEx(), "PermissionsEx", "1.23", null);
        Map<String, URLClassLoader> loaders = new LinkedHashMap<>();
        Map<String, Map<String, Object>> descriptions = new HashMap<>();
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            Map<String, Object> description = read(loader);
            loaders.put(String.valueOf(description.get("name")), loader);
            descriptions.put(String.valueOf(description.get("name")), description);
        }
        while (!loaders.isEmpty()) {
            // Only softdepend is weighed here; Bukkit also orders plugins by depend and
            // loadbefore. When every plugin left waits on another, as in a cycle, the first in
            // folder order is enabled anyway.
            String next = loaders.keySet().stream()
                    .filter(name -> Collections.disjoint(loaders.keySet(), (List<String>) descriptions.get(name).getOrDefault("softdepend", List.of())))
                    .findFirst().orElse(loaders.keySet().iterator().next());
            enable(loaders.remove(next), descriptions.get(next));
        }
    }

    /**
     * Loads and enables the plugin in a jar, or in a folder of classes, that holds a plugin.yml.
     */
    public void load(File jarOrFolder) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        enable(loader, read(loader));
    }

    private Map<String, Object> read(URLClassLoader loader) throws IOException {
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            return new Yaml().load(in);
        }
    }

    @SuppressWarnings("unchecked")
    private void enable(URLClassLoader loader, Map<String, Object> description) {
        String name = String.valueOf(description.get("name"));
        try {
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            enable(plugin, name, String.valueOf(description.get("version")), (Map<String, Map<String, Object>>) description.get("commands"));
        } catch (ReflectiveOperationException | RuntimeException ex) {
            logger.log(Level.SEVERE, "Could not load " + name, ex);
        }
    }

    /**
     * No onLoad is called before onEnable, unlike Bukkit. From plugin.yml, commands take only
     * their label and usage: no aliases, permission or description.
     */
    private void enable(JavaPlugin plugin, String name, String version, Map<String, Map<String, Object>> declared) {
        Map<String, PluginCommand> own = new HashMap<>();
        if (declared != null) {
            declared.forEach((label, entry) -> {
                own.put(label, create(PluginCommand.class));
                usages.put(label, entry == null ? null : entry.get("usage"));
            });
        }
        commands.putAll(own);
        field(JavaPlugin.class, "server", plugin, this);
        field(JavaPlugin.class, "description", plugin, new PluginDescriptionFile(name, version));
        field(JavaPlugin.class, "dataFolder", plugin, new File(folder, "plugins/" + name));
        field(JavaPlugin.class, "commands", plugin, own);
        plugins.put(name, plugin);
        out.println("[" + name + "] Enabling " + name + " v" + version);
        field(JavaPlugin.class, "enabled", plugin, true);
        try {
            plugin.onEnable();
        } catch (RuntimeException | LinkageError ex) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + name, ex);
            field(JavaPlugin.class, "enabled", plugin, false);
        }
    }

    public void stop() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        Collections.reverse(enabled);
        for (JavaPlugin plugin : enabled) {
            if (plugin.isEnabled()) {
                out.println("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
                plugin.onDisable();
                field(JavaPlugin.class, "enabled", plugin, false);
            }
        }
    }

    /**
     * Runs one console line; false for stop.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    List<String> permissions = Arrays.asList(words).subList(2, words.length);
                    join(new OnlinePlayer(words[1], permissions.contains("op"), new HashSet<>(permissions)));
                    break;
                case "quit":
                    quit(online(words[1]));
                    break;
                case "as":
                    dispatchCommand(online(words[1]), line.trim().split(" +", 3)[2]);
                    break;
                default:
                    dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException ex) {
            logger.log(Level.SEVERE, "Could not run '" + line + "'", ex);
        }
        return true;
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(Player player) {
        players.put(player.getName(), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
        call(event);
        if (players.get(player.getName()) == player && event.getJoinMessage() != null) {
            out.println("[Broadcast] " + event.getJoinMessage());
        }
    }

    private void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        call(event);
        players.remove(player.getName());
        if (event.getQuitMessage() != null) {
            out.println("[Broadcast] " + event.getQuitMessage());
        }
    }

    private void call(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Each public EventHandler method whose first parameter accepts the event is
                // called, in listener order; unlike Bukkit, priority and ignoreCancelled are not
                // read.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), ex.getCause());
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        // Only the exact label, lowercased, is looked up; Bukkit also matches aliases and the
        // plugin-name prefixed form.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        CommandExecutor executor = (CommandExecutor) field(PluginCommand.class, "executor", command, null);
        Object usage = usages.get(words[0].toLowerCase());
        if (!executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)) && usage != null) {
            sender.sendMessage(usage.toString().replace("<command>", words[0]));
        }
        return true;
    }

    /**
     * Reads a private field of a stand-in API class, or sets it when value is not null.
     */
    private static Object field(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) {
                field.set(target, value);
            }
            return field.get(target);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static <T> T create(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "StandInServer";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored, so listeners stay after their plugin is disabled, unlike Bukkit,
        // which unregisters them.
        listeners.add(listener);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each call starts a new thread, and the returned task has no members, so it cannot be
        // cancelled here.
        new Thread(task).start();
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Runs at once on the calling thread, where Bukkit runs it on the main thread at the next
        // server tick.
        task.run();
        return new BukkitTask() {
        };
    }

    private class OnlinePlayer implements Player {
        private final String name;
        private final boolean op;
        private final Set<String> permissions;

        OnlinePlayer(String name, boolean op, Set<String> permissions) {
            this.name = name;
            this.op = op;
            this.permissions = permissions;
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        /**
         * An operator holds every permission, as on a server where plugin.yml declares none.
         */
        public boolean hasPermission(String permission) {
            return op || permissions.contains(permission);
        }

        public boolean isOp() {
            return op;
        }

        public Player getPlayer() {
            return this;
        }

        public String getDisplayName() {
            return name;
        }

        public void kickPlayer(String message) {
            // No PlayerKickEvent or PlayerQuitEvent is fired here, unlike Bukkit, so listeners
            // never see a kicked player leave.
            players.remove(name);
            out.println(name + " was kicked: " + message);
        }

        public World getWorld() {
            return world;
        }

        public Location getLocation() {
            return new Location(world, 0, 64, 0);
        }
    }
}
