/*
 * Applies the same singleton pattern as the configuration holder to Playerdata.yml. copy()
 * extracts the bundled file only when the data folder lacks it, and setup() binds and loads it.
 * getData(), save() and reload() then share the loaded object, so copy and then setup must come
 * before any of them.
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

public class DataYml {

    static DataYml instance = new DataYml();

    Plugin plugin;
    FileConfiguration config;
    File file;

    public static DataYml getInstance() {
        return instance;
    }

    public void copy() {
        if (new File(JoinStaffMessages.getInstance().getDataFolder(), "Playerdata.yml").exists() == false) {
            JoinStaffMessages.getInstance().saveResource("Playerdata.yml", false);

        }
    }

    public void setup(Plugin plugin) {
        this.file = new File(plugin.getDataFolder(), "Playerdata.yml");
        // A missing file loads here as an empty configuration, so running setup before copy leaves
        // the defaults unread.
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getData() {
        return config;
    }

    public void save() {
        try {
            // Failures are logged, not thrown, so a caller cannot tell whether the write happened.
            config.save(file);
        } catch (IOException ex) {
            Bukkit.getServer().getLogger().severe("Error on saving Playerdata.yml file");
        }
    }

    public void reload() {
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getServer().getLogger().severe("Error on reloading PlayerData.yml file");
        }
    }

}
