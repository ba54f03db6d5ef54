// Stand-in for the Bukkit API (not served here): only the members that the plugin and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public YamlConfigurationOptions options() {
        return options;
    }

    /**
     * A missing file gives an empty configuration; an unreadable one is logged and gives one too.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ex) {
            return config;
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + ex.getMessage());
        }
        return config;
    }
}
