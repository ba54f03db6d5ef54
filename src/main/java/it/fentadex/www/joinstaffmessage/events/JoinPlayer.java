/*
 * Handles a player's join: staff and operators get an update notice, configured console and player
 * commands run, and the server's join broadcast is then either cleared for vanished players or
 * replaced by a rank-specific line from the config file. Config values come from the ConfigYml
 * singleton and per-player vanish flags from the DataYml singleton, both read through getData() at
 * each lookup. Rank messages are applied by a fixed chain of independent permission checks in
 * which each match overwrites the previous one, so the last matching check decides the broadcast.
 * When the message-mode switches are not exactly ConfigHook alone, no rank message is set and
 * WarningMsg is called for the joining player.
 */
package it.fentadex.www.joinstaffmessage.events;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;
import it.fentadex.www.joinstaffmessage.utils.VersionChecker;
import it.fentadex.www.joinstaffmessage.utils.WarningMsg;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinPlayer implements Listener {
    private JoinStaffMessages plugin;
    /**
     * Singleton handles are taken once per listener instance; the stored data behind them is
     * fetched through getData() at each use in the handler.
     */
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();

    /**
     * Keeps the plugin passed at registration; the handler itself reaches the plugin through
     * JoinStaffMessages.getInstance() when it needs the version.
     */
    public JoinPlayer(JoinStaffMessages instance) {
        this.plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Operators pass even without jsm.staffer; everyone else needs that permission to get the
        // update notice.
        if (p.getPlayer().hasPermission("jsm.staffer") || p.isOp()) {

            // The result arrives through the callback given to getVersion; nothing later in this
            // handler depends on it.
            new VersionChecker(JoinStaffMessages.getInstance(), 23496).getVersion(s -> {
                // Plain string inequality against the version in the plugin description, with no
                // ordering: a remote "2.0" against a local "2.1" triggers the notice just as a
                // remote "2.1" against a local "2.0" does.
                if (!s.equals(JoinStaffMessages.getInstance().getDescription().getVersion())) {
                    p.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.YELLOW + "There is a new update available!");
                }
            });
        }

        /**
         * *Command Join !
         */
        if (p.hasPermission("jsm.consolecmdex") && configYml.getData().getBoolean("CommandJoin.console")) {
            // Runs before the vanish check, so vanished players still trigger the join commands.
            // Every %player% is replaced with the joining name before the console executes it,
            // e.g. a cmdconsole of "give %player% bread" for Steve becomes "give Steve bread".
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), configYml.getData().getString("CommandJoin.cmdconsole").replace("%player%", p.getName()));
        }
        if (p.hasPermission("jsm.playerscmdex") && configYml.getData().getBoolean("CommandJoin.players")) {
            // Dispatched with the player as sender, so this command runs under that player's own
            // permissions, unlike the console command above.
            Bukkit.dispatchCommand(p, configYml.getData().getString("CommandJoin.cmdplayers").replace("%player%", p.getName()));
        }

        // All three must hold: the per-player flag stored under "<name>.vanish" in the data file,
        // the jsm.vanish permission and the global Vanish.enabled switch; a missing flag reads as
        // false.
        if (dataYml.getData().getBoolean(p.getName() + ".vanish") && p.hasPermission("jsm.vanish") && configYml.getData().getBoolean("Vanish.enabled")) {

            // A null join message suppresses the broadcast; returning here also skips the welcome
            // message and the mode check, so a vanished player never receives the mode warning.
            e.setJoinMessage(null);
            return;
        }

        // Only the combination PermissionsEx off, LuckPermsHook off and ConfigHook on reaches the
        // config-driven messages; any other mix, including all three off, falls to the warning in
        // the else branch.
        if (!configYml.getData().getBoolean("MessageMode.PermissionsEx") && !configYml.getData().getBoolean("MessageMode.LuckPermsHook") && configYml.getData().getBoolean("MessageMode.ConfigHook")) {

            // The welcome line goes only to the joining player and leaves the broadcast join
            // message untouched.
            if (configYml.getData().getBoolean("WelcomeMessage.enabled")) {
                String wmsg;
                wmsg = configYml.getData().getString("WelcomeMessage.message").replace("%player%", p.getName());
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', wmsg));
            }

            // From here each matching permission overwrites the join message set by an earlier
            // match, so checks further down take precedence. A player holding jsm.admin and
            // jsm.vip1 is announced with the vip1 line; one holding none of these permissions
            // keeps the server's default join message.
            if (e.getPlayer().hasPermission("jsm.guest")) {

                String userjoin;
                userjoin = configYml.getData().getString("ConfigHookMessage.default.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', userjoin));
            }
            if (e.getPlayer().hasPermission("jsm.admin")) {

                String admin;
                admin = configYml.getData().getString("ConfigHookMessage.admin.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', admin));

            }
            if (e.getPlayer().hasPermission("jsm.admin+")) {

                String admin2;
                admin2 = configYml.getData().getString("ConfigHookMessage.admin+.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', admin2));
            }
            if (e.getPlayer().hasPermission("jsm.mod")) {

                String mod;
                mod = configYml.getData().getString("ConfigHookMessage.mod.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', mod));
            }
            if (e.getPlayer().hasPermission("jsm.helper")) {

                String helper;
                helper = configYml.getData().getString("ConfigHookMessage.helper.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', helper));

            }
            if (e.getPlayer().hasPermission("jsm.builder")) {

                String builder;
                builder = configYml.getData().getString("ConfigHookMessage.builder.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', builder));

            }
            if (e.getPlayer().hasPermission("jsm.builder+")) {

                String builder2;
                builder2 = configYml.getData().getString("ConfigHookMessage.builder+.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', builder2));

            }
            if (e.getPlayer().hasPermission("jsm.pluginner")) {

                String pluginner;
                pluginner = configYml.getData().getString("ConfigHookMessage.pluginner.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', pluginner));

            }
            if (e.getPlayer().hasPermission("jsm.developer")) {

                String developer;
                developer = configYml.getData().getString("ConfigHookMessage.developer.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', developer));

            }
            if (e.getPlayer().hasPermission("jsm.vip1")) {

                String vip;
                vip = configYml.getData().getString("ConfigHookMessage.vip1.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', vip));

            }
            if (e.getPlayer().hasPermission("jsm.vip2")) {

                String vip2;
                vip2 = configYml.getData().getString("ConfigHookMessage.vip2.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', vip2));

            }
            if (e.getPlayer().hasPermission("jsm.vip3")) {

                String vip3;
                vip3 = configYml.getData().getString("ConfigHookMessage.vip3.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', vip3));

            }
            if (e.getPlayer().hasPermission("jsm.vip4")) {

                String vip4;
                vip4 = configYml.getData().getString("ConfigHookMessage.vip4.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', vip4));

            }
            if (e.getPlayer().hasPermission("jsm.vip5")) {

                String vip5;
                vip5 = configYml.getData().getString("ConfigHookMessage.vip5.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', vip5));

            }
            // On join, mod+ and helper+ are checked after all vip ranks and so override vip lines;
            // the quit handler checks them right after mod and helper instead.
            if (e.getPlayer().hasPermission("jsm.mod+")) {

                String mod2;
                mod2 = configYml.getData().getString("ConfigHookMessage.mod+.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', mod2));

            }
            if (e.getPlayer().hasPermission("jsm.helper+")) {

                String helper2;
                helper2 = configYml.getData().getString("ConfigHookMessage.helper+.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', helper2));

            }
            // The group checks come after the vip and staff ranks here, so a player with jsm.vip2
            // and jsm.group1 joins with the group1 line; the quit handler orders these the other
            // way.
            if (e.getPlayer().hasPermission("jsm.group1")) {

                String staff1;
                staff1 = configYml.getData().getString("ConfigHookMessage.group1.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staff1));
            }

            if (e.getPlayer().hasPermission("jsm.group2")) {

                String staff2;
                staff2 = configYml.getData().getString("ConfigHookMessage.group2.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staff2));
            }
            if (e.getPlayer().hasPermission("jsm.group3")) {

                String staff3;
                staff3 = configYml.getData().getString("ConfigHookMessage.group3.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staff3));
            }
            if (e.getPlayer().hasPermission("jsm.group4")) {

                String staff4;
                staff4 = configYml.getData().getString("ConfigHookMessage.group4.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staff4));
            }
            if (e.getPlayer().hasPermission("jsm.group5")) {

                String staff5;
                staff5 = configYml.getData().getString("ConfigHookMessage.group5.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', staff5));

            }
            // Last check in the chain, so jsm.founder overrides every other rank's join message.
            if (e.getPlayer().hasPermission("jsm.founder")) {

                String founder;
                founder = configYml.getData().getString("ConfigHookMessage.founder.join").replace("%player%", p.getName());
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', founder));
            }

        } else {
            //Errore Error!
            WarningMsg.errorMultyBoolean(p, true, true);
        }
    }

}
