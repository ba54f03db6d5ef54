/*
 * Exercises the plugin end to end through a test server built in a temporary folder. Each test
 * starts the server, then feeds it console lines such as "join Steve jsm.admin": a player name
 * followed by the permission nodes that player holds. It then searches the printed text for
 * broadcasts, "[to Name]" private messages and console output. Settings changed through ConfigYml
 * alter the live configuration of the running plugin, so they only work after start() has enabled
 * it.
 */
package it.fentadex.www.joinstaffmessage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.fentadex.www.joinstaffmessage.utils.ConfigYml;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enable and disable, rank join and quit messages, join commands and the lightning effect.
 */
class JoinStaffMessagesTest {
    /**
     * JUnit fills this with a new empty directory for each test, so every test begins with no data
     * files and enable has to write them again.
     */
    @TempDir
    Path folder;

    @Test
    void enableWritesTheFilesOnceAndDisableSaysSo() throws Exception {
        TestServer first = new TestServer(folder).start();
        assertTrue(first.printed().contains("Enabling..."));
        assertTrue(first.printed().contains("Plugin Enabled!"));
        assertTrue(Files.exists(first.dataFile("config.yml")));
        assertTrue(Files.exists(first.dataFile("Playerdata.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/bStats/config.yml")));
        // Swapping "[Admin] " for "[Boss] " marks the file, so the second start can show whether
        // enable keeps an existing Configuration.yml rather than writing it over.
        String edited = Files.readString(first.dataFile("Configuration.yml")).replace("[Admin] ", "[Boss] ");
        Files.writeString(first.dataFile("Configuration.yml"), edited);
        first.server.stop();
        assertTrue(first.printed().contains("Plugin Disabled!"));

        // The same folder is reused, so this start finds the files left by the first server.
        TestServer second = new TestServer(folder).start();
        assertEquals(edited, Files.readString(second.dataFile("Configuration.yml")));
        assertTrue(second.run("join Steve jsm.admin").contains("[Broadcast] §4[Boss] Steve §ejoined the server"));
    }

    @Test
    void rankMessagesOnJoinAndQuitWithTheLastMatchingRank() throws Exception {
        TestServer server = new TestServer(folder).start();
        // Steve holds both rank nodes, and the Founder message, the rank matched last, is expected
        // to win over Admin.
        String joined = server.run("join Steve jsm.admin jsm.founder");
        assertTrue(joined.contains("[Broadcast] §c[Founder] Steve §ejoined the server"));
        assertTrue(joined.contains("[to Steve] §6Welcome on the server, §eSteve§6!"));
        assertTrue(server.run("quit Steve").contains("[Broadcast] §c[Founder] Steve §eleft the server"));
        // Without any rank node the server's own join text stays untouched.
        assertTrue(server.run("join Bob").contains("[Broadcast] Bob joined the game"));
        assertTrue(server.run("quit Bob").contains("[Broadcast] Bob left the game"));
    }

    @Test
    void joinCommandsRunAsTheConsoleAndAsThePlayer() throws Exception {
        TestServer server = new TestServer(folder).start();
        // These values exist only in memory and are never saved, so they must be set after start()
        // has loaded the configuration.
        ConfigYml.getInstance().getData().set("CommandJoin.console", true);
        ConfigYml.getInstance().getData().set("CommandJoin.players", true);
        ConfigYml.getInstance().getData().set("CommandJoin.cmdplayers", "home %player%");
        // The console command is not set here, so its text comes from the files written at enable.
        String joined = server.run("join Steve jsm.consolecmdex jsm.playerscmdex");
        // The server answers a command nothing handles with "Unknown command", so this line proves
        // the dispatch happened; it has no "[to" prefix, which shows it ran as the console.
        assertTrue(joined.lines().anyMatch("Unknown command: say Steve joined the server"::equals));
        // The "[to Steve]" prefix shows the command ran as Steve, with %player% replaced by his
        // name.
        assertTrue(joined.contains("[to Steve] Unknown command: home Steve"));
        assertFalse(server.run("join Bob").contains("Unknown command"));
    }

    @Test
    void lightningOnlyForJsmLightning() throws Exception {
        TestServer server = new TestServer(folder).start();
        assertTrue(server.run("join Steve jsm.lightning").contains("Lightning effect at world"));
        assertFalse(server.run("join Bob").contains("Lightning"));
    }
}
