// Stand-in for the Bukkit API (not served here): the header written on save, and whether save
// writes the defaults too.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final FileConfiguration configuration;

    YamlConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    public YamlConfigurationOptions header(String value) {
        configuration.header = value;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        configuration.copyDefaults = value;
        return this;
    }
}
