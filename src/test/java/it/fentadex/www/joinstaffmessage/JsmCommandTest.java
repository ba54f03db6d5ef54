/*
 * Runs /jsm and its subcommands both as players ("as Name jsm ...") and straight from the console,
 * and checks replies, refusals and their effect on later joins. A fresh server starts before each
 * test, so no state carries over from one test to the next.
 */
package it.fentadex.www.joinstaffmessage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.fentadex.www.joinstaffmessage.utils.ConfigYml;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /jsm: help, reload, maintenance, vanish and refusals, run by players and by the console.
 */
class JsmCommandTest {
    /**
     * Start of the command's usage text; the tests check that it never shows up in help or refusal
     * output.
     */
    private static final String USAGE = "/jsm [update";

    @TempDir
    Path folder;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder).start();
    }

    @Test
    void helpListsTheCommandsAndTheVersion() {
        server.run("join Steve");
        // Steve holds no permission node, yet the test expects him to get the full help.
        String help = server.run("as Steve jsm");
        assertTrue(help.contains("[to Steve] §6JoinStaffMessage §9» §aAll Commands Admin:"));
        assertTrue(help.contains("Version: §81.0"));
        assertFalse(help.contains(USAGE));
    }

    @Test
    void reloadReadsTheEditedFileOnlyWithJsmReload() throws Exception {
        Path file = server.dataFile("Configuration.yml");
        // The file changes while the plugin is running, so the old "[Admin] " text stays in use
        // until a reload.
        Files.writeString(file, Files.readString(file).replace("[Admin] ", "[Boss] "));
        // Ann holds jsm.staffer alone, while Steve also holds jsm.reload; only Steve's reload is
        // expected to work.
        server.run("join Ann jsm.staffer", "join Steve jsm.staffer jsm.reload");
        assertTrue(server.run("as Ann jsm reload").contains("[to Ann] §6JoinStaffMessage §9» §cYou do not have access to that."));
        // Still "[Admin]", which proves the refused reload read nothing.
        assertTrue(server.run("join Bob jsm.admin").contains("§4[Admin] Bob"));
        assertTrue(server.run("as Steve jsm reload").contains("Reloaded Config"));
        assertTrue(server.run("join Carl jsm.admin").contains("§4[Boss] Carl"));
    }

    @Test
    void maintenanceKicksPlayersWithoutForceJoinUntilUnlocked() {
        server.run("join Steve jsm.staffer");
        // The confirmation echoes the text raw, with "&c"; the kick message on the next line shows
        // that text with the colour code translated.
        assertTrue(server.run("as Steve jsm maintenance &cBack soon").contains("The server in now locked: §2&cBack soon"));
        assertTrue(server.run("join Bob").contains("Bob was kicked: §cBack soon"));
        assertFalse(server.run("join Mia jsm.forcejoin").contains("kicked"));
        // The console toggles the lock off; endsWith is used because the line may carry a prefix.
        assertTrue(server.run("jsm maintenance").lines().anyMatch(line -> line.endsWith("The server in now unlocked")));
        assertFalse(server.run("join Tom").contains("kicked"));
        // Locking again with no text reuses the last lock message.
        assertTrue(server.run("jsm maintenance").contains("The server in now locked: §2&cBack soon"));
    }

    @Test
    void vanishHidesJoinAndQuitWhileEnabled() {
        // jsm.lightning is held as well, so the test can show that vanish also suppresses the
        // lightning.
        server.run("join Steve jsm.vanish jsm.lightning");
        assertTrue(server.run("as Steve jsm vanish").contains("Vanish for Join and Quit §2enabled!"));
        assertFalse(server.run("quit Steve").contains("[Broadcast]"));
        // Vanish set before the quit is still on when he rejoins with the same nodes.
        String joined = server.run("join Steve jsm.vanish jsm.lightning");
        assertFalse(joined.contains("[Broadcast]"));
        assertFalse(joined.contains("Lightning"));
        assertTrue(server.run("as Steve jsm vanish").contains("Vanish for Join and Quit §4disabled!"));
        // With Vanish.enabled off in the live config, the subcommand refuses even a holder of
        // jsm.vanish.
        ConfigYml.getInstance().getData().set("Vanish.enabled", false);
        assertTrue(server.run("as Steve jsm vanish").contains("You can't do this now."));
    }

    @Test
    void unknownOrUnpermittedSubcommandsAreRefusedWithoutUsage() {
        server.run("join Bob");
        String refused = server.run("as Bob jsm nothing", "as Bob jsm update", "as Bob jsm maintenance");
        // A limit of -1 keeps trailing empty pieces, so exactly three refusals split the text into
        // 4 parts.
        assertTrue(refused.split("You can't do this now.", -1).length == 4);
        assertFalse(refused.contains(USAGE));
    }
}
