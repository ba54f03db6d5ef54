/*
 * Checks the join and quit messages built from a prefix that the PermissionsEx or LuckPerms plugin
 * on the test server reports for a player. The mode flags are chosen at run time through the live
 * ConfigYml data, and the prefixes through a prefixes.yml file written under that plugin's data
 * folder. One test runs without the permission plugins enabled, one checks which LuckPerms API
 * object the plugin holds, and one checks the warning when more than one mode is switched on.
 */
package it.fentadex.www.joinstaffmessage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.fentadex.www.joinstaffmessage.utils.ConfigYml;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.luckperms.api.LuckPermsProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Join and quit messages with the PermissionsEx or LuckPerms prefix, and the mode warning.
 */
class PrefixMessagesTest {
    private static final String WARNING = "Warning: In the config there are more than one true on prefix types.";

    @TempDir
    Path folder;

    /**
     * Overwrites all three mode flags at once, so a test can never leave an earlier mode switched
     * on by mistake; call it only after the server is started.
     */
    private void mode(boolean permissionsEx, boolean luckPerms, boolean configHook) {
        ConfigYml.getInstance().getData().set("MessageMode.PermissionsEx", permissionsEx);
        ConfigYml.getInstance().getData().set("MessageMode.LuckPermsHook", luckPerms);
        ConfigYml.getInstance().getData().set("MessageMode.ConfigHook", configHook);
    }

    /**
     * Each line of text maps a player name to the prefix that the named permission plugin should
     * report for that player.
     */
    private void prefixes(String plugin, String text) throws Exception {
        Files.createDirectories(folder.resolve("plugins/" + plugin));
        Files.writeString(folder.resolve("plugins/" + plugin + "/prefixes.yml"), text);
    }

    @Test
    void permissionsExPrefixForJsmMessageHolders() throws Exception {
        TestServer server = new TestServer(folder).start();
        mode(true, false, false);
        // The file is written after start(), and the test still expects the prefix, so the prefix
        // has to be read at join time.
        prefixes("PermissionsEx", "Steve: '&c[Admin] '\n");
        assertTrue(server.run("join Steve jsm.message").contains("[Broadcast] §c[Admin] Steve §ejoined the server"));
        assertTrue(server.run("quit Steve").contains("[Broadcast] §c[Admin] Steve §eleft the server"));
        // Bob lacks jsm.message, so his join keeps the default text.
        assertTrue(server.run("join Bob").contains("[Broadcast] Bob joined the game"));
    }

    @Test
    void luckPermsPrefixWholeOrTheDefaultMessage() throws Exception {
        TestServer server = new TestServer(folder).start();
        mode(false, true, false);
        // "$1" checks that the prefix is inserted whole: a regex replacement would read it as a
        // group reference.
        prefixes("LuckPerms", "Steve: '&c[$1] '\n");
        assertTrue(server.run("join Steve jsm.message").contains("[Broadcast] §c[$1] Steve §ejoined the server"));
        assertTrue(server.run("quit Steve").contains("[Broadcast] §c[$1] Steve §eleft the server"));
        // Bob holds jsm.message but has no prefix in the file, so the default message stays.
        assertTrue(server.run("join Bob jsm.message").contains("[Broadcast] Bob joined the game"));
        assertTrue(server.run("quit Bob").contains("[Broadcast] Bob left the game"));
    }

    @Test
    void withoutLuckPermsTheDefaultMessagesStay() throws Exception {
        // start() is skipped and only this plugin is loaded, so neither permission plugin is
        // enabled.
        TestServer server = new TestServer(folder);
        server.server.load(new File("target/classes"));
        mode(false, true, false);
        assertTrue(server.run("join Steve jsm.message").contains("[Broadcast] Steve joined the game"));
        assertTrue(server.run("quit Steve").contains("[Broadcast] Steve left the game"));
        // The test checks that the server printed no "Could not pass" text, which would mean a
        // join or quit listener had failed.
        assertFalse(server.printed().contains("Could not pass"));
        assertNull(JoinStaffMessages.getInstance().getLuckPerms());
        assertFalse(JoinStaffMessages.getInstance().isEnabledLP());
    }

    @Test
    void apiGivesTheLuckPermsEnabledFirst() throws Exception {
        // start() enables the permission plugins before this plugin, so the LuckPerms API is
        // already there at enable.
        new TestServer(folder).start();
        assertSame(LuckPermsProvider.get(), JoinStaffMessages.getInstance().getLuckPerms());
        assertTrue(JoinStaffMessages.getInstance().isEnabledLP());
    }

    @Test
    void moreThanOneModeWarnsTheConsoleAndThePlayer() throws Exception {
        TestServer server = new TestServer(folder).start();
        // Two modes switched on at once trigger the warning, both on the console as SEVERE and to
        // the joining player.
        mode(true, false, true);
        String joined = server.run("join Steve jsm.message");
        assertTrue(joined.contains("[SEVERE] [JoinStaffMessage] " + WARNING));
        assertTrue(joined.contains("[to Steve] §6JoinStaffMessage §9» §c" + WARNING));
        // With a single mode left on, no warning is printed.
        mode(false, false, true);
        assertFalse(server.run("join Bob jsm.message").contains(WARNING));
    }
}
