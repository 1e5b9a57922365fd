/*
 * Runs the plug-in end to end: start writes config.yml and Messeges.yml into a fresh plugins
 * folder, builds a Server from target/classes (so the classes and plugin.yml must already be
 * built), and joins Alex. Each test then feeds console lines through output and compares exactly
 * what the server printed. Server keeps every printed line in one shared list, so output clears it
 * first and each assertion sees only what one line caused. The last two tests call PluginMain's
 * static helpers directly, with no server.
 */
package vb.$jointitle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in through the stand-in server of stubs/, loaded from the built classes by plugin.yml. */
class PluginMainTest {

    /**
     * The expected strings below are traced from these values; for example, '&7up' must come out
     * as §7up, and QuitMessage mixes a hex colour, a format code and two placeholders.
     */
    static final String MESSAGES = """
            Website_Up_Line: '&7up'
            Website_Link: link
            Website_Bottom_Line: bottom
            Discord_Up_Line: up
            Discord_Link: link
            Title: T
            Subtitle: S
            JoinMessage: '&a+ %join%'
            QuitMessage: '#FF8800&l%quit% %player_name%'
            ActionBar: '&eHi %player%'
            """;

    /**
     * JUnit gives each test method a new empty directory, so files written in one test never reach
     * another.
     */
    @TempDir
    Path plugins;

    /** Writes the data folder's files, then starts the server and the plug-in with Alex joined. */
    Server start(String config, String messages) throws Exception {
        // The folder must be named as in plugin.yml, because Server builds the data folder from
        // that name.
        Path data = Files.createDirectories(plugins.resolve("JoinTitle"));
        // A null argument writes no file, so the plug-in's enable step has to supply it; the first
        // test checks this.
        if (config != null) Files.writeString(data.resolve("config.yml"), config);
        if (messages != null) Files.writeString(data.resolve("Messeges.yml"), messages);
        Server server = new Server(new File("target/classes"), plugins.toFile());
        // Alex's join output lands before any output call clears the list, so tests see only what
        // their own line printed.
        server.run("join Alex");
        return server;
    }

    /**
     * Returns the live list rather than a copy; the next call clears it, so assert on it before
     * running another line.
     */
    static List<String> output(Server server, String line) {
        server.printed.clear();
        server.run(line);
        return server.printed;
    }

    @Test
    void enableCopiesTheBundledFilesAndKeepsOneAlreadyThere() throws Exception {
        start(null, "Title: kept");
        // The bundled config is copied when absent, but the Messeges.yml written beforehand must
        // stay unchanged.
        assertTrue(Files.readString(plugins.resolve("JoinTitle/config.yml")).contains("Website_Enabled: true"));
        assertEquals("Title: kept", Files.readString(plugins.resolve("JoinTitle/Messeges.yml")));
    }

    @Test
    void websiteWithLinesSendsUpLineLinkAndBottomLine() throws Exception {
        // Flow-style YAML puts several keys on one line; a bare "T_Enabled: true" is a map with
        // one key.
        Server server = start("{Website_Enabled: true, Website_Lines: true}", MESSAGES);
        assertEquals(List.of("[Alex] §7up", "[Alex] link", "[Alex] bottom"), output(server, "Alex /website"));
    }

    @Test
    void discordWithoutLinesSendsTheLinkAlone() throws Exception {
        Server server = start("{Discord_Enabled: true, Discord_Lines: false}", MESSAGES);
        assertEquals(List.of("[Alex] link"), output(server, "Alex /discord"));
    }

    @Test
    void safeSaysTheTitleIsEnabledOnlyWhenTEnabledIsTrue() throws Exception {
        Server server = start("T_Enabled: true", MESSAGES);
        assertEquals(List.of("[Alex] §7The Title is §a§lEnabled§7!"), output(server, "Alex /safe"));
        // The second start rewrites config.yml in the same folder and builds a new Server, so
        // nothing carries over from the first.
        server = start("T_Enabled: false", MESSAGES);
        assertEquals(List.of(), output(server, "Alex /safe"));
    }

    @Test
    void joinShowsTheTitleWithWholeTimes() throws Exception {
        Server server = start("{Title_Enabled: true, FadeIn: 20.7, Stay: 60, FadeOut: 10}", MESSAGES);
        // 20.7 shows as 20, so the plug-in truncates rather than rounds. The title comes before
        // the default join line because handlers run before Server prints it.
        assertEquals(List.of("[Bob title] T / S (20, 60, 10)", "Bob joined the game"), output(server, "join Bob"));
    }

    @Test
    void joinMessageNamesThePlayer() throws Exception {
        // With JoinQuit enabled, the default "Bob joined the game" is replaced, not added to.
        assertEquals(List.of("§a+ Bob"), output(start("JoinQuit_Enabled: true", MESSAGES), "join Bob"));
    }

    @Test
    void quitMessageNamesThePlayerWithHexColoursCodesAndPlaceholders() throws Exception {
        // #FF8800 becomes §x followed by §-prefixed lowercase digits, &l becomes §l, %quit%
        // becomes Alex, and %player_name% is filled by PlaceholderAPI.
        assertEquals(List.of("§x§f§f§8§8§0§0§lAlex Alex"), output(start("JoinQuit_Enabled: true", MESSAGES), "quit Alex"));
    }

    @Test
    void joinShowsTheActionBar() throws Exception {
        Server server = start("ActionBar_Enabled: true", MESSAGES);
        // ACTION_BAR is the message type that Player.Spigot prints in the bracket.
        assertEquals(List.of("[Bob ACTION_BAR] §eHi Bob", "Bob joined the game"), output(server, "join Bob"));
    }

    @Test
    void tabCompletionsAreLeftAsTheServerOffersThem() throws Exception {
        // Server offers the plugin.yml commands that start with "/web"; the plug-in must leave
        // that list as it is.
        assertEquals(List.of("Completions: [/website]"), output(start(null, null), "tab /web"));
    }

    @Test
    void disabledCommandsSendNothing() throws Exception {
        // The Lines flags are true here, so this checks that the Enabled flags alone suppress
        // output.
        Server server = start("{Website_Enabled: false, Website_Lines: true, Discord_Enabled: false, Discord_Lines: true}", MESSAGES);
        assertEquals(List.of(), output(server, "Alex /website"));
        assertEquals(List.of(), output(server, "Alex /discord"));
    }

    @Test
    void consoleGetsNothingAndTheNextCommandStillWorks() throws Exception {
        Server server = start("{Website_Enabled: true, Website_Lines: false}", MESSAGES);
        // The console would print a message without a name bracket, so the empty list means
        // nothing was sent. The next line shows the console run did not break command handling.
        assertEquals(List.of(), output(server, "/website"));
        assertEquals(List.of("[Alex] link"), output(server, "Alex /website"));
    }

    @Test
    void checkEqualsComparesNumbersByValueAndNeverMatchesNull() {
        // Null never matches, not even null against null.
        assertFalse(PluginMain.checkEquals(null, null));
        assertFalse(PluginMain.checkEquals(true, null));
        // Integer 20 and Double 20.0 match by numeric value, but the string "true" does not match
        // Boolean true.
        assertTrue(PluginMain.checkEquals(20, 20.0));
        assertTrue(PluginMain.checkEquals(true, true));
        assertFalse(PluginMain.checkEquals("true", true));
    }

    @Test
    void createListWrapsListsArraysIteratorsAndSingleValues() {
        List<String> list = new ArrayList<>();
        // A List comes back as the same instance, an int array is boxed element by element, an
        // iterator is drained, and any other value becomes a one-element list.
        assertSame(list, PluginMain.createList(list));
        assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
        assertEquals(List.of("a"), PluginMain.createList(List.of("a").iterator()));
        assertEquals(List.of("a"), PluginMain.createList("a"));
    }

}
