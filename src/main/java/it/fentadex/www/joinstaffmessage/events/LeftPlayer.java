/*
 * Replaces the server's quit broadcast when a player leaves: vanished players leave silently, and
 * otherwise a rank-specific quit line from the config file is chosen by permission. It follows the
 * same decision path as the join handler but has no update notice, no commands and no welcome
 * message. Rank lines are set by a chain of independent permission checks where each match
 * overwrites the last, so the final matching check in the chain decides the text. When the
 * message-mode switches are not exactly ConfigHook alone, the server's quit message stays and
 * WarningMsg is called for the leaving player.
 */
package it.fentadex.www.joinstaffmessage.events;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;
import it.fentadex.www.joinstaffmessage.utils.WarningMsg;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeftPlayer implements Listener {
    private JoinStaffMessages plugin;
    /**
     * Obtained through the same getInstance() calls as in the join listener, so both handlers read
     * config and vanish data from the same sources.
     */
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();

    /**
     * Stores the plugin passed at registration; the quit handling reads everything through the
     * config and data singletons.
     */
    public LeftPlayer(JoinStaffMessages instance) {
        this.plugin = instance;
    }


    @EventHandler
    public void onPlayerLeft(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        //**Vanish! */

        if (dataYml.getData().getBoolean(p.getName() + ".vanish") && p.hasPermission("jsm.vanish") && configYml.getData().getBoolean("Vanish.enabled")) {

            // Same three-way vanish test as on join, keyed by "<name>.vanish" in the data file; a
            // null quit message hides the departure, and returning skips the mode check so no
            // warning is sent.
            e.setQuitMessage(null);
            return;
        }

        // Only ConfigHook on with PermissionsEx and LuckPermsHook off uses the config messages;
        // every other combination, all three off included, goes to the else branch and leaves the
        // server's own quit message in place.
        if (!configYml.getData().getBoolean("MessageMode.PermissionsEx") && !configYml.getData().getBoolean("MessageMode.LuckPermsHook") && configYml.getData().getBoolean("MessageMode.ConfigHook")) {

            // Base line for jsm.guest; every later match overwrites it, and a player matching none
            // of the checks keeps the default quit message.
            if (p.getPlayer().hasPermission("jsm.guest")) {

                String userquit;
                // Each template gets %player% replaced and then & color codes converted, e.g.
                // "&c%player% left" for Alex becomes "Alex left" in red.
                userquit = configYml.getData().getString("ConfigHookMessage.default.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', userquit));
            }
            if (e.getPlayer().hasPermission("jsm.admin")) {

                String adminquit;
                adminquit = configYml.getData().getString("ConfigHookMessage.admin.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', adminquit));

            }
            if (e.getPlayer().hasPermission("jsm.admin+")) {

                String admin2quit;
                admin2quit = configYml.getData().getString("ConfigHookMessage.admin+.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', admin2quit));
            }
            if (e.getPlayer().hasPermission("jsm.mod")) {

                String modquit;
                modquit = configYml.getData().getString("ConfigHookMessage.mod.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', modquit));
            }
            // Here mod+ follows mod directly, and helper+ follows helper, whereas on join both
            // come after the vip ranks; a player with jsm.mod+ and jsm.vip1 therefore joins with
            // the mod+ line but quits with the vip1 line.
            if (e.getPlayer().hasPermission("jsm.mod+")) {

                String mod2quit;
                mod2quit = configYml.getData().getString("ConfigHookMessage.mod+.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', mod2quit));
            }
            if (e.getPlayer().hasPermission("jsm.helper")) {

                String helper;
                helper = configYml.getData().getString("ConfigHookMessage.helper.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', helper));

            }
            if (e.getPlayer().hasPermission("jsm.helper+")) {

                String helper2quit;
                helper2quit = configYml.getData().getString("ConfigHookMessage.helper+.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', helper2quit));

            }
            if (e.getPlayer().hasPermission("jsm.builder")) {

                String builderquit;
                builderquit = configYml.getData().getString("ConfigHookMessage.builder.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', builderquit));

            }
            if (e.getPlayer().hasPermission("jsm.builder+")) {

                String builder2quit;
                builder2quit = configYml.getData().getString("ConfigHookMessage.builder+.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', builder2quit));

            }
            if (e.getPlayer().hasPermission("jsm.pluginner")) {

                String pluginnerquit;
                pluginnerquit = configYml.getData().getString("ConfigHookMessage.pluginner.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', pluginnerquit));

            }
            if (e.getPlayer().hasPermission("jsm.developer")) {

                String developerquit;
                developerquit = configYml.getData().getString("ConfigHookMessage.developer.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', developerquit));

            }

            // On quit, the groups precede the vip ranks, the reverse of the join order, so a
            // player with jsm.group1 and jsm.vip2 gets vip2's quit line.
            if (e.getPlayer().hasPermission("jsm.group1")) {

                String staff1quit;
                staff1quit = configYml.getData().getString("ConfigHookMessage.group1.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staff1quit));
            }

            if (e.getPlayer().hasPermission("jsm.group2")) {

                String staff2quit;
                staff2quit = configYml.getData().getString("ConfigHookMessage.group2.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staff2quit));
            }
            if (e.getPlayer().hasPermission("jsm.group3")) {

                String staff3quit;
                staff3quit = configYml.getData().getString("ConfigHookMessage.group3.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staff3quit));
            }
            if (e.getPlayer().hasPermission("jsm.group4")) {

                String staff4quit;
                staff4quit = configYml.getData().getString("ConfigHookMessage.group4.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staff4quit));
            }
            if (e.getPlayer().hasPermission("jsm.group5")) {

                String staff5quit;
                staff5quit = configYml.getData().getString("ConfigHookMessage.group5.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', staff5quit));
            }

            if (e.getPlayer().hasPermission("jsm.vip1")) {

                String vipquit;
                vipquit = configYml.getData().getString("ConfigHookMessage.vip1.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', vipquit));

            }
            if (e.getPlayer().hasPermission("jsm.vip2")) {

                String vip2quit;
                vip2quit = configYml.getData().getString("ConfigHookMessage.vip2.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', vip2quit));

            }
            if (e.getPlayer().hasPermission("jsm.vip3")) {

                String vip3quit;
                vip3quit = configYml.getData().getString("ConfigHookMessage.vip3.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', vip3quit));

            }
            if (e.getPlayer().hasPermission("jsm.vip4")) {

                String vip4quit;
                vip4quit = configYml.getData().getString("ConfigHookMessage.vip4.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', vip4quit));

            }
            if (e.getPlayer().hasPermission("jsm.vip5")) {

                String vip5quit;
                vip5quit = configYml.getData().getString("ConfigHookMessage.vip5.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', vip5quit));

            }

            // Checked last, so jsm.founder overrides every other rank's quit line.
            if (e.getPlayer().hasPermission("jsm.founder")) {

                String founderquit;
                founderquit = configYml.getData().getString("ConfigHookMessage.founder.quit").replace("%player%", p.getName());
                e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', founderquit));
            }
        } else {
            //Error more Boolean

            WarningMsg.errorMultyBoolean(p, true, false);

        }
    }
}
