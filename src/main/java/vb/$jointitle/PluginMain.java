/*
 * Shows configured text to players: a title, a join or quit message and an action-bar line when
 * someone joins or leaves, and link messages for the website and discord commands. Each message
 * string is read fresh from Messeges.yml in the data folder. Its #RRGGBB colours are rewritten
 * into the &x form, then & codes are translated, then PlaceholderAPI fills placeholders for the
 * player. On/off switches and title timings come from the plugin config and are tested through
 * checkEquals, so only a value equal to true or false picks a branch. onEnable must run first,
 * since it stores the shared instance and copies both YAML files out of the jar when they are
 * absent.
 */
package vb.$jointitle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin and its own event listener, so one object owns the config, the
 * commands and the join and quit handlers.
 */
public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set in onEnable; getInstance returns null before that, so the handlers and
     * createResourceFile rely on the plugin having been enabled.
     */
    private static PluginMain instance;

    // Matches #RRGGBB colours so they can be rewritten into the &x&R&R&G&G&B&B form
    public static Pattern HEX_PATTERN = Pattern.compile("#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])");


    public void onEnable() {

        // Assigned before createResourceFile runs, because that method reaches the data folder
        // through getInstance.
        instance = this;

        // Registers the @EventHandler methods of this class with the server, with this plugin as
        // their owner.
        this.getServer().getPluginManager().registerEvents(this, this);

            {

                // Existing copies are left untouched, so edits made to these files survive
                // restarts.
                PluginMain.createResourceFile("config.yml");

            }

            {

                PluginMain.createResourceFile("Messeges.yml");

            }


    }

    public void onDisable() {

    }

    /**
     * Handles three commands by name, ignoring case; every path returns true, so Bukkit never
     * prints the command's usage text.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
            if(command.getName().equalsIgnoreCase("website")) {
                try {

                    // A missing key gives null, which checkEquals treats as unequal to both true
                    // and false, so no message is sent.
                    if((checkEquals(PluginMain.getInstance().getConfig().get("Website_Enabled"), true))) {



                       // With Website_Lines true the link is framed by an upper and a lower line,
                       // sent as three messages in that order; with false only the link is sent.
                       if((checkEquals(PluginMain.getInstance().getConfig().get("Website_Lines"), true))) {

                           // Messeges.yml is loaded from disk for each line, so edits show on the
                           // next command without a reload, and a missing key becomes the text
                           // "null" through String.valueOf. A value like "#FF00AA Hi" becomes
                           // "&x&F&F&0&0&A&A Hi" before the & codes are translated. The hex
                           // rewrite has to come first, because translateAlternateColorCodes does
                           // not act on a bare #.
                           commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Website_Up_Line"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                           commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Website_Link"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                           commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Website_Bottom_Line"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                       }

                        if((checkEquals(PluginMain.getInstance().getConfig().get("Website_Lines"), false))) {

                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Website_Link"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                        }

                    }

                    if((checkEquals(PluginMain.getInstance().getConfig().get("Website_Enabled"), false))) {



                    }

                } catch (Exception e) {

                    // An exception from formatting or sending is printed and swallowed, so the
                    // command still returns true.
                    e.printStackTrace();

                }

                return true;

            }

            // Follows the same flow as the website branch, with the Discord_ config keys and
            // Discord_ message keys.
            if(command.getName().equalsIgnoreCase("discord")) {
                try {

                    if((checkEquals(PluginMain.getInstance().getConfig().get("Discord_Enabled"), true))) {



                        if((checkEquals(PluginMain.getInstance().getConfig().get("Discord_Lines"), true))) {

                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Discord_Up_Line"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Discord_Link"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Discord_Bottom_Line"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                        }

                        if((checkEquals(PluginMain.getInstance().getConfig().get("Discord_Lines"), false))) {

                            commandSender.sendMessage(PlaceholderAPI.setPlaceholders((OfflinePlayer) commandSender, ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Discord_Link"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

                        }

                    }

                    if((checkEquals(PluginMain.getInstance().getConfig().get("Discord_Enabled"), false))) {



                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                return true;

            }

            // Reports on T_Enabled, a different key from Title_Enabled, which gates the join
            // title.
            if(command.getName().equalsIgnoreCase("safe")) {
                try {

                    // Only a value of exactly true in the config prints this line.
                    if((checkEquals(PluginMain.getInstance().getConfig().get("T_Enabled"), true))) {

                        // Sent as fixed colour-coded text, with no Messeges.yml lookup and no
                        // placeholder step.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7The Title is &a&lEnabled&7!"));

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                return true;

            }

        return true;

    }

    public static void procedure(String procedure, List procedureArgs) throws Exception {


    }

    public static Object function(String function, List functionArgs) throws Exception {


        return null;

    }

    /**
     * Turns a value into a List: a List comes back as the same object, arrays are unpacked element
     * by element, collections are copied, iterators are drained and anything else becomes a
     * one-element list. For example int[]{4, 7} gives [4, 7], while the string "ab" gives ["ab"].
     */
    public static List createList(Object obj) {

        if (obj instanceof List) return ((List) obj);
        List list = new ArrayList<>();
        // java.lang.reflect.Array reads primitive arrays too, which a cast to Object[] could not
        // handle.
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++)
                list.add(Array.get(obj, i));
            return list;
        }
        if (obj instanceof Collection) list.addAll((Collection) obj);
        else if (obj instanceof Iterator) ((Iterator) obj).forEachRemaining(list::add);
        else list.add(obj);
        return list;

    }

    /**
     * The path is resolved under the data folder and, with a leading "/", from the root of the
     * plugin jar, so "config.yml" maps to both places by the same name.
     */
    public static void createResourceFile(String path) {

        Path file = PluginMain.getInstance().getDataFolder().toPath().resolve(path);
        // Copies only when the file is absent.
        if (Files.notExists(file)) {
            try (InputStream inputStream = PluginMain.class.getResourceAsStream("/" + path)) {
                // Creates the data folder first, along with any subfolder named in path, since
                // Files.copy needs the parent directory to exist.
                Files.createDirectories(file.getParent());
                // Files.copy without options refuses to overwrite, and the notExists check above
                // keeps it from meeting an existing file.
                Files.copy(inputStream, file);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    public static PluginMain getInstance() {
        return instance;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoinTitle(PlayerJoinEvent event) throws Exception {

        // Title and subtitle each pass through the same hex, colour and placeholder steps. FadeIn,
        // Stay and FadeOut are read as any Number and truncated by intValue, so 20.5 becomes 20.
        // They are passed to sendTitle in that order as tick counts.
        if((checkEquals(PluginMain.getInstance().getConfig().get("Title_Enabled"), true))) {

            event.getPlayer().sendTitle(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Title"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))), PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("Subtitle"))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))), ((Number)PluginMain.getInstance().getConfig().get("FadeIn")).intValue(), ((Number)PluginMain.getInstance().getConfig().get("Stay")).intValue(), ((Number)PluginMain.getInstance().getConfig().get("FadeOut")).intValue());

        }

        if((checkEquals(PluginMain.getInstance().getConfig().get("Title_Enabled"), false))) {



        }

    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoinMessage(PlayerJoinEvent event) throws Exception {

        if((checkEquals(PluginMain.getInstance().getConfig().get("JoinQuit_Enabled"), true))) {

            // %join% is replaced with the player's name on the raw string, before the colour
            // steps. Setting the event's join message replaces the server's default broadcast
            // rather than adding a second line.
            event.setJoinMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("JoinMessage")).replace("%join%", String.valueOf(event.getPlayer().getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

        }

        if((checkEquals(PluginMain.getInstance().getConfig().get("JoinQuit_Enabled"), false))) {



        }

    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onQuitMessage(PlayerQuitEvent event) throws Exception {

        if((checkEquals(PluginMain.getInstance().getConfig().get("JoinQuit_Enabled"), true))) {

            // Works like the join message but uses the QuitMessage key and the %quit% token, and
            // the same JoinQuit_Enabled switch gates both.
            event.setQuitMessage(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("QuitMessage")).replace("%quit%", String.valueOf(event.getPlayer().getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6"))));

        }

        if((checkEquals(PluginMain.getInstance().getConfig().get("JoinQuit_Enabled"), false))) {



        }

    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoinActionBar(PlayerJoinEvent event) throws Exception {

        if((checkEquals(PluginMain.getInstance().getConfig().get("ActionBar_Enabled"), true))) {

            // fromLegacyText turns the translated § codes into components, because the action-bar
            // form of spigot().sendMessage takes components, not a String. %player% is replaced
            // with the name before the colour steps.
            event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(PlaceholderAPI.setPlaceholders(event.getPlayer(), ChatColor.translateAlternateColorCodes('&', HEX_PATTERN.matcher(String.valueOf(YamlConfiguration.loadConfiguration(new File(PluginMain.getInstance().getDataFolder() + "", "Messeges.yml")).get("ActionBar")).replace("%player%", String.valueOf(event.getPlayer().getName()))).replaceAll("&x&$1&$2&$3&$4&$5&$6")))));

        }

        if((checkEquals(PluginMain.getInstance().getConfig().get("ActionBar_Enabled"), false))) {



        }

    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onTabComplete(TabCompleteEvent event) throws Exception {

        Object completion = null;
        Object buffer = null;


        if((checkEquals(event.getBuffer(), buffer))) {

            event.setCompletions(createList(completion));

        }

    }

    /**
     * Null on either side yields false. Two Numbers compare by double value, so Integer 20 equals
     * Double 20.0 and Long 5 equals Integer 5. Other values go to equals, so the String "true"
     * does not match Boolean true.
     */
    public static boolean checkEquals(Object o1, Object o2) {

        if(o1 == null || o2 == null) return false;
        if(o1 instanceof Number && o2 instanceof Number) {
            return ((Number)o1).doubleValue() == ((Number)o2).doubleValue();
        }
        return o1.equals(o2);

    }

}
