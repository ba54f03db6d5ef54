// Stand-in for the Bukkit API (not served here): only the members that the plugin calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    Player getPlayer();

    String getDisplayName();

    void kickPlayer(String message);

    World getWorld();

    Location getLocation();
}
