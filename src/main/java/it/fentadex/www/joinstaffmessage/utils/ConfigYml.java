/*
 * Holds one shared handle on Configuration.yml in the plugin data folder. copy() places the
 * bundled default there if no file exists, setup() loads it, and getData(), save() and reload()
 * then work on that loaded configuration, so copy and setup must run first, in that order.
 */
package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigYml {

    static ConfigYml instance = new ConfigYml();

    Plugin plugin;
    FileConfiguration config;
    File file;

    public static ConfigYml getInstance() {
        return instance;
    }

    public void copy() {
        // The existence check leaves an edited file on disk alone, and saveResource with false
        // also declines to overwrite.
        if (new File(JoinStaffMessages.getInstance().getDataFolder(), "Configuration.yml").exists() == false) {
            JoinStaffMessages.getInstance().saveResource("Configuration.yml", false);

        }
    }

    public void setup(Plugin plugin) {
        this.file = new File(plugin.getDataFolder(), "Configuration.yml");
        // Nothing is read from disk before this runs, and getData returns null until then.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getData() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException ex) {
            Bukkit.getServer().getLogger().severe("Error on saving Configuration.yml file");
        }
    }

    public void reload() {
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getServer().getLogger().severe("Error on reloading Configuration.yml file");
        }
    }
}
