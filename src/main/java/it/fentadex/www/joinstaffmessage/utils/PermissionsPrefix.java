/*
 * Replaces the server's join and quit messages for players holding jsm.message with a template
 * from Configuration.yml, filling %prefix% from PermissionsEx or LuckPerms. Each handler reads the
 * three MessageMode flags from the shared ConfigYml instance and acts only when exactly one of
 * PermissionsEx or LuckPermsHook is true. Any other mix falls through to WarningMsg, which reports
 * only when two or more flags are set. ConfigYml must be set up before the listener receives
 * events.
 */
package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PermissionsPrefix implements Listener {

    private JoinStaffMessages plugin;

    ConfigYml configYml = ConfigYml.getInstance();

    public PermissionsPrefix(JoinStaffMessages instance) {
        this.plugin = instance;
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        // Players without the permission keep the default join message.
        if (p.hasPermission("jsm.message")) {
            // getBoolean yields false for a missing key, so an absent flag counts as off.
            if (configYml.getData().getBoolean("MessageMode.PermissionsEx") == true && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == false && configYml.getData().getBoolean("MessageMode.ConfigHook") == false) {

                String path = configYml.getData().getString("PermissionsMessages.Join");

                // For example, the template "&7[%prefix%] %player% joined" with display name Steve
                // and prefix "&cAdmin" gives "&7[&cAdmin] Steve joined" before colour translation.
                path = path.replace("%player%", e.getPlayer().getDisplayName());
                path = path.replace("%prefix%", PermissionsEx.getUser(e.getPlayer().getName()).getPrefix());

                // Translating after both substitutions also colours any & codes carried in the
                // prefix.
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', path));

            } 
            else if (configYml.getData().getBoolean("MessageMode.PermissionsEx") == false && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == true && configYml.getData().getBoolean("MessageMode.ConfigHook") == false) {

                // With LuckPerms disabled nothing is set and the default message stays.
                if (JoinStaffMessages.getInstance().isEnabledLP()) {
                    String prefix = JoinStaffMessages.getInstance().getLuckPerms().getPlayerAdapter(Player.class).getMetaData(p).getPrefix();

                    // A player with no LuckPerms prefix keeps the default join message rather than
                    // getting a template with %prefix% left in.
                    if (prefix == null) {
                        return;
                    }

                    String path = configYml.getData().getString("PermissionsMessages.Join");

                    path = path.replace("%player%", e.getPlayer().getDisplayName());
                    path = path.replace("%prefix%", prefix);

                    e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', path));   
                    
                }
            } 
            else {
                // Here and on quit, ConfigHook alone or all flags false also reach this branch,
                // but the call only warns when two or more flags are true, so the default message
                // is left as it is.
                WarningMsg.errorMultyBoolean(p, true, true);
            }
        }    
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {

        Player p = e.getPlayer();

        if (p.hasPermission("jsm.message")) {

            if (configYml.getData().getBoolean("MessageMode.PermissionsEx") == true
                    && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == false && configYml.getData().getBoolean("MessageMode.ConfigHook") == false) {

                String path = configYml.getData().getString("PermissionsMessages.Left");

                path = path.replace("%player%", e.getPlayer().getDisplayName());
                path = path.replace("%prefix%", PermissionsEx.getUser(e.getPlayer().getName()).getPrefix());

                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', path));

            } 
            else if (configYml.getData().getBoolean("MessageMode.PermissionsEx") == false
                    && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == true
                    && configYml.getData().getBoolean("MessageMode.ConfigHook") == false) {

                // Like on join, LuckPerms is only queried when it is enabled.
                if (!JoinStaffMessages.getInstance().isEnabledLP()) {
                    return;
                }
                String prefix = JoinStaffMessages.getInstance().getLuckPerms().getPlayerAdapter(Player.class).getMetaData(p).getPrefix();

                if (prefix == null) {
                    return;
                }

                String path = configYml.getData().getString("PermissionsMessages.Left");

                path = path.replace("%player%", e.getPlayer().getDisplayName());
                path = path.replace("%prefix%", prefix);

                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', path));            
            } 
            else {
                // The player argument is false here, so on quit a flag clash is logged to the
                // console only.
                WarningMsg.errorMultyBoolean(p, true, false);
            }   
        }

    }
}
