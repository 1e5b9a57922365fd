// Stands in for the Minecraft server: loads the plug-in jar by its plugin.yml and turns console lines into players, commands and events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface, this is a class that loads a single plug-in and
 * records every printed line in printed.
 */
public class Server {

    public final List<String> printed = new ArrayList<>();
    public final JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, ?> commands;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /** Loads the plug-in from a jar or classes folder, with its data folder in pluginsFolder, and enables it. */
    public Server(File jar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, ?>) description.getOrDefault("commands", Map.of());
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) server.run(line);
        server.plugin.onDisable();
    }

    /** Runs one console line: join NAME, quit NAME, tab TEXT, /command args or NAME /command args. */
    public void run(String line) {
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("join")) {
            PlayerJoinEvent event = new PlayerJoinEvent(players.computeIfAbsent(rest, name -> new Player(this, name)), rest + " joined the game");
            pluginManager.callEvent(event);
            if (event.getJoinMessage() != null) print(event.getJoinMessage());
        } else if (words[0].equals("quit")) {
            PlayerQuitEvent event = new PlayerQuitEvent(players.remove(rest), rest + " left the game");
            pluginManager.callEvent(event);
            if (event.getQuitMessage() != null) print(event.getQuitMessage());
        } else if (words[0].equals("tab")) {
            TabCompleteEvent event = new TabCompleteEvent(rest, commands.keySet().stream().map(name -> "/" + name).filter(name -> name.startsWith(rest)).collect(Collectors.toList()));
            pluginManager.callEvent(event);
            print("Completions: " + event.getCompletions());
        } else if (words[0].startsWith("/")) {
            dispatch(console, line.trim());
        } else {
            dispatch(players.get(words[0]), rest);
        }
    }

    /**
     * Unlike Bukkit, it ignores the permissions and aliases declared in plugin.yml. It also
     * ignores onCommand's result, so a false return never sends the usage text.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).split(" ");
        String name = words[0].toLowerCase();
        if (!commands.containsKey(name)) {
            print("Unknown command. Type \"/help\" for help.");
            return;
        }
        plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

}
