/*
 * Tests the update check by pointing the system property jsm.updateUrl at a file: URI in the
 * temporary folder. The file it reads holds the published version, and the plugin's own version is
 * 1.0. The check prints asynchronously, so results are awaited with TestServer.shows, which polls
 * the output for up to five seconds. Each test sets the property before it runs and restores the
 * saved value afterwards.
 */
package it.fentadex.www.joinstaffmessage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.fentadex.www.joinstaffmessage.utils.VersionCheckerClosure;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update check against a file that holds the published version.
 */
class UpdateCheckTest {
    private static final String NOTICE = "§6JoinStaffMessage §9» §eThere is a new update available!";

    @TempDir
    Path folder;
    /**
     * Read when JUnit creates the test instance, which is before publish() changes the property,
     * so restore() can put the previous value back.
     */
    private final String updateUrl = System.getProperty("jsm.updateUrl");

    @BeforeEach
    void publish() throws Exception {
        // The plugin appends 23496 to this prefix, so the file below is the one it reads.
        System.setProperty("jsm.updateUrl", folder.toUri() + "latest-");
        // "2.0" differs from the plugin's 1.0, so an update counts as available.
        Files.writeString(folder.resolve("latest-23496"), "2.0\n");
    }

    @AfterEach
    void restore() {
        System.setProperty("jsm.updateUrl", updateUrl);
    }

    @Test
    void anotherPublishedVersionIsNoticedAtEnableAndByJoiningStaff() throws Exception {
        TestServer server = new TestServer(folder).start();
        assertTrue(server.shows("§6JoinStaffMessage§9: §eThere is a new update available!"));
        // Bob is neither op nor staff, Admin is op, and Ann holds jsm.staffer; only the last two
        // should get the notice.
        server.run("join Bob", "join Admin op", "join Ann jsm.staffer");
        assertTrue(server.shows("[to Admin] " + NOTICE));
        assertTrue(server.shows("[to Ann] " + NOTICE));
        assertFalse(server.printed().contains("[to Bob] " + NOTICE));
    }

    @Test
    void jsmUpdateTellsWhetherAnUpdateIsAvailable() throws Exception {
        TestServer server = new TestServer(folder).start();
        server.run("join Ann jsm.staffer", "as Ann jsm update");
        assertTrue(server.shows("[to Ann] §6JoinStaffMessage §9» §4OLD§7 Version: §81.0"));
        // Publishing "1.0" makes the versions equal, and the next check reads the file again.
        Files.writeString(folder.resolve("latest-23496"), "1.0\n");
        server.run("as Ann jsm update");
        assertTrue(server.shows("[to Ann] §6JoinStaffMessage §9» §7No update available."));
    }

    @Test
    void isUpdatedOnlyForTheSameVersion() throws Exception {
        new TestServer(folder).start();
        // Each call reads the published file anew: false while it says 2.0, true once it says 1.0.
        assertFalse(VersionCheckerClosure.isUpdated());
        Files.writeString(folder.resolve("latest-23496"), "1.0\n");
        assertTrue(VersionCheckerClosure.isUpdated());
    }

    @Test
    void anUnreadableAddressIsLoggedWithoutReply() throws Exception {
        // No file carries this prefix, so reading the version fails.
        System.setProperty("jsm.updateUrl", folder.toUri() + "missing-");
        TestServer server = new TestServer(folder).start();
        server.run("join Ann jsm.staffer", "as Ann jsm update");
        assertTrue(server.shows("[SEVERE] [JoinStaffMessage] Cannot look for updates"));
        // Gives the asynchronous task time to send any reply before the test checks that none
        // arrived.
        Thread.sleep(300);
        assertFalse(server.printed().contains("[to Ann] §6JoinStaffMessage"));
    }
}
