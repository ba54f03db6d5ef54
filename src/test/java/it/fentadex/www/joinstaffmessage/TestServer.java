package it.fentadex.www.joinstaffmessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * The stand-in server in a temporary folder, loading this plugin from target/classes as it loads a
 * jar from plugins/, and keeping all that it prints.
 */
class TestServer {
    final Path folder;
    final StandInServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    TestServer(Path folder) {
        this.folder = folder;
        // Autoflush is on, so every println is in the buffer as soon as it returns.
        this.server = new StandInServer(folder.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /**
     * Enables the LuckPerms and PermissionsEx stand-ins, then this plugin.
     */
    TestServer start() throws IOException {
        server.start();
        // This comes after server.start(), so the permission plugins are already enabled when this
        // plugin enables.
        server.load(new File("target/classes"));
        return this;
    }

    /**
     * Runs console lines and returns what they printed.
     */
    String run(String... lines) {
        // An offset into all the output so far, so only what these lines print is returned.
        int from = printed().length();
        for (String line : lines) {
            server.run(line);
        }
        return printed().substring(from);
    }

    String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Waits up to five seconds for text that an asynchronous task prints.
     */
    boolean shows(String text) throws InterruptedException {
        // Up to 50 checks 100 ms apart, five seconds in all.
        for (int i = 0; i < 50 && !printed().contains(text); i++) {
            Thread.sleep(100);
        }
        // Checked once more after the last sleep.
        return printed().contains(text);
    }

    Path dataFile(String name) {
        return folder.resolve("plugins/JoinStaffMessage/" + name);
    }
}
