/*
 * Kicks any joining player while the maintenance flag in the data file is on, unless they hold
 * jsm.forcejoin; the kick text comes from the same data file with & color codes translated.
 */
package it.fentadex.www.joinstaffmessage.events;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Maintenance implements Listener {


    private JoinStaffMessages plugin;
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();

    public Maintenance(JoinStaffMessages instance) {
        this.plugin = instance;
    }


    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (dataYml.getData().getBoolean("ConsoleData.MaintenanceEnabled") && !player.hasPermission("jsm.forcejoin")) {

            // Read from the ConsoleData section of the data file, the same section that holds the
            // MaintenanceEnabled flag.
            String kickMessage = dataYml.getData().getString("ConsoleData.MaintenanceMsg");
            kickMessage = ChatColor.translateAlternateColorCodes('&', kickMessage);
            player.kickPlayer(kickMessage);
        }
    }
}
