package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fetches the latest published version string for a resource id from the SpigotMC legacy update
 * endpoint, or from the URL prefix in the system property jsm.updateUrl when it is set.
 */
public class VersionChecker {

    private final JavaPlugin javaPlugin;
    private final int resourceId;

    public VersionChecker(JavaPlugin plugin, int resourceId) {

        this.javaPlugin = plugin;
        this.resourceId = resourceId;

    }

    public void getVersion(final Consumer<String> consumer) {
        // Runs the HTTP request off the main server thread; the consumer is therefore called
        // asynchronously, not on the server thread.
        JoinStaffMessages.getInstance().getServer().getScheduler().runTaskAsynchronously(JoinStaffMessages.getInstance(), () -> {

            try (InputStream inputStream = new URL(System.getProperty("jsm.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId).openStream();

                 Scanner scanner = new Scanner(inputStream)
            ) {

                // The consumer receives only the first whitespace-separated token and is not
                // called at all on an empty response.
                if (scanner.hasNext()) {

                    consumer.accept(scanner.next());

                }

            } catch (IOException ex) {

                // Network failures are logged and the consumer is never invoked.
                JoinStaffMessages.getInstance().getLogger().severe("Cannot look for updates: " + ex.getMessage());

            }

        });
    }
}
