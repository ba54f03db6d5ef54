// Stand-in for the PermissionsEx plugin (not served here): a user's prefix is read from
// plugins/PermissionsEx/prefixes.yml (player: "prefix"); an unlisted player has an empty one.
package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
    private static PermissionsEx instance;

    @Override
    public void onEnable() {
        instance = this;
    }

    public static PermissionUser getUser(String name) {
        String prefix = YamlConfiguration.loadConfiguration(new File(instance.getDataFolder(), "prefixes.yml")).getString(name);
        return new PermissionUser(prefix == null ? "" : prefix);
    }
}
