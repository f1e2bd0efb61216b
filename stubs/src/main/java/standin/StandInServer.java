// Stand-in for a Bukkit server (the host program is not to be had here): loads one plug-in jar as a
// server does (plugin.yml, main class, onEnable), runs 20 ticks a second on the main thread with the
// console's commands between ticks, and calls onDisable at stop. Prints what players would see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private static final String USAGE = "commands: join <name>, quit <name>, drink <name> <MATERIAL>, op <name>, stop";

    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    // Everyone who has been seen in this run, so a name keeps its UUID and saved data.
    private final Map<String, Player> players = new HashMap<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        // The log and what players see go to one stream, in the order they happen.
        System.setErr(System.out);
        if (args.length != 1) {
            System.out.println("usage: java standin.StandInServer <plugin.jar>");
            return;
        }
        StandInServer server = new StandInServer();
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()), new File("plugins"));
        server.logger.info("Done. " + USAGE);

        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    console.add(line);
                }
            } catch (Exception e) {
                // The end of input stops the server like the end of the console does.
            }
            console.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();

        while (true) {
            long nextTick = System.nanoTime() + 50_000_000L;
            for (String line = console.poll(); line != null; line = console.poll()) {
                if (!server.command(line)) {
                    server.stop();
                    System.exit(0);
                }
            }
            server.tick(1);
            Thread.sleep(Math.max(0, (nextTick - System.nanoTime()) / 1_000_000L));
        }
    }

    /** Reads plugin.yml from the loader, creates the main class, gives it plugins/<name>/ and enables it. */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        // A server calls onLoad before onEnable; neither this loader nor this JavaPlugin has an
        // onLoad step.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        // Only onDisable runs; a server also cancels the plug-in's tasks and unregisters its
        // listeners.
        logger.info("Disabling " + plugin.getName());
        plugin.onDisable();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    /** Runs one console line; false for stop. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0].toLowerCase(Locale.ROOT) + " " + words.length) {
            case "stop 1" -> {
                return false;
            }
            case "join 2" -> join(words[1]);
            case "quit 2" -> quit(words[1]);
            case "op 2" -> player(words[1]).setOp(true);
            case "drink 3" -> {
                try {
                    drink(words[1], Material.valueOf(words[2].toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException e) {
                    System.out.println("unknown material " + words[2] + "; " + USAGE);
                }
            }
            default -> System.out.println(USAGE);
        }
        return true;
    }

    public Player join(String name) {
        Player player = player(name);
        if (!player.isOnline()) {
            player.setOnline(true);
            // Printed before the event and never changed, whereas a server broadcasts the event's
            // join message after the handlers run, and they may change or clear it.
            System.out.println(name + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        }
        return player;
    }

    public void quit(String name) {
        Player player = online(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player, name + " left the game"));
            player.setOnline(false);
            // Fixed text; a server prints the quit event's message, which handlers may change.
            System.out.println(name + " left the game");
        }
    }

    public void drink(String name, Material material) {
        Player player = online(name);
        if (player != null) {
            System.out.println(name + " drinks " + material);
            // Any material fires the event and nothing is consumed or applied afterwards; a server
            // fires it only for consumable items and then applies them.
            pluginManager.callEvent(new PlayerItemConsumeEvent(player, new ItemStack(material)));
        }
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !player.isOnline()) {
            System.out.println(name + " is not online");
            return null;
        }
        return player;
    }

    /**
     * Not Bukkit's getBossBars, which yields only keyed bars; this lists every bar createBossBar
     * made and never removes one.
     */
    public List<BossBar> getBossBars() {
        return bossBars;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bossBar = new BossBar(title, color, style);
        bossBars.add(bossBar);
        return bossBar;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }
}
