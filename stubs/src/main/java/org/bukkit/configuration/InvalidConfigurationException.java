// Stand-in for the Bukkit API (not served here): a file that is not a YAML mapping.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
