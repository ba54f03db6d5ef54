/*
 * Handles every /jsm call: with no arguments it prints the help list. Otherwise it matches the
 * first argument case-insensitively against update, reload, maintenance and vanish, each gated by
 * permissions, and falls through to a refusal when nothing matches or a check fails. Maintenance
 * and vanish state is toggled in the shared DataYml data and written with save(), while reload
 * refreshes both ConfigYml and DataYml. Update reuses VersionChecker, so its reply arrives through
 * a callback.
 */
package it.fentadex.www.joinstaffmessage.commands;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;
import it.fentadex.www.joinstaffmessage.utils.VersionChecker;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;

public class General implements CommandExecutor, Listener {
    /**
     * Fetched once when the executor is built, through the same getInstance() calls the listeners
     * use, so the flags toggled here live in the data those listeners read.
     */
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        // No arguments shows the help list to anyone, with no permission check.
        if (args.length == 0) {
            PluginDescriptionFile pdffile = JoinStaffMessages.getInstance().getDescription();
            commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "All Commands Admin:");
            commandSender.sendMessage(ChatColor.DARK_BLUE + "» " + ChatColor.DARK_AQUA + "/jsm update" + ChatColor.DARK_GRAY + " - " + ChatColor.WHITE + "Check for updates.");
            commandSender.sendMessage(ChatColor.DARK_BLUE + "» " + ChatColor.DARK_AQUA + "/jsm reload" + ChatColor.DARK_GRAY + " - " + ChatColor.WHITE + "Reload the config.");
            commandSender.sendMessage(ChatColor.DARK_BLUE + "» " + ChatColor.DARK_AQUA + "/jsm vanish" + ChatColor.DARK_GRAY + " - " + ChatColor.WHITE + "Enable Vanish on Join and Left.");
            commandSender.sendMessage(ChatColor.DARK_BLUE + "» " + ChatColor.DARK_AQUA + "/jsm maintenance <msg>" + ChatColor.DARK_GRAY + " - " + ChatColor.WHITE + "Lock/Unlock join access on server.");
            commandSender.sendMessage(" ");
            commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GRAY + "Version: " + ChatColor.DARK_GRAY + pdffile.getVersion() + ChatColor.GRAY + " By " + ChatColor.DARK_GRAY + "@StaffDev");
        } else if (args[0].equalsIgnoreCase("update") && commandSender.hasPermission("jsm.staffer")) {
            // The callback may run after onCommand returns. Replies go to the sender who ran the
            // command.
            new VersionChecker(JoinStaffMessages.getInstance(), 23496).getVersion(version -> {
                PluginDescriptionFile pdffile = JoinStaffMessages.getInstance().getDescription();
                // Plain string equality, so any mismatch is reported as an update, including a
                // local build newer than the published one.
                if (!version.equals(JoinStaffMessages.getInstance().getDescription().getVersion())) {
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.YELLOW + "There is a new update available!");
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.DARK_RED + "OLD" + ChatColor.GRAY + " Version: " + ChatColor.DARK_GRAY + pdffile.getVersion());
                } else {
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GRAY + "No update available.");
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GRAY + "Version: " + ChatColor.DARK_GRAY + pdffile.getVersion());
                }
            });
        } else if(args[0].equalsIgnoreCase("reload") && commandSender.hasPermission("jsm.staffer")){
            // Reaching this point already needs jsm.staffer, and reloading also needs jsm.reload.
            // A staffer without jsm.reload gets this access message instead of the generic
            // refusal.
            if (commandSender.hasPermission("jsm.reload")){
                configYml.reload();
                dataYml.reload();
                commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "Reloaded Config");
            } else {
                commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.RED + "You do not have access to that.");
            }
        } else if (args[0].equalsIgnoreCase("maintenance") && commandSender.hasPermission("jsm.staffer")) {
            // Acts as a toggle: a missing key reads as false, so the first call locks the server
            // and the next unlocks it. On the unlocking call any message words are ignored.
            if (!(dataYml.getData().getBoolean("ConsoleData.MaintenanceEnabled"))) {
                dataYml.getData().set("ConsoleData.MaintenanceEnabled", true);
                if (args.length <= 1) {
                    // Without message words, the MaintenanceMsg already stored is reused and
                    // echoed back.
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "The server in now locked: " + ChatColor.DARK_GREEN + dataYml.getData().getString("ConsoleData.MaintenanceMsg"));
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Joins args[1..] with a space after each word, so "/jsm maintenance back
                    // soon" stores "back soon " with a trailing space.
                    for (int i = 1; i < args.length; i++) {
                        builder.append(args[i]).append(" ");
                    }
                    String msg = builder.toString();
                    dataYml.getData().set("ConsoleData.MaintenanceMsg", msg);
                    dataYml.getData().set("ConsoleData.MaintenanceEnabled", true);
                    commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "The server in now locked: " + ChatColor.DARK_GREEN + msg);
                }
                // Saved once after either locking branch, and the unlock branch saves on its own.
                dataYml.save();
            } else {
                dataYml.getData().set("ConsoleData.MaintenanceEnabled", false);
                dataYml.save();
                commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "The server in now unlocked");
            }
        } else if (args[0].equalsIgnoreCase("vanish") && commandSender.hasPermission("jsm.vanish") && configYml.getData().getBoolean("Vanish.enabled")) {
            // The flag is keyed by the sender's name, e.g. "Steve.vanish". Lighting reads the same
            // key, so any change to the key must be mirrored there.
            if(!dataYml.getData().getBoolean(commandSender.getName() + ".vanish")){
                dataYml.getData().set(commandSender.getName() + ".vanish", true);
                commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "Vanish for Join and Quit " + ChatColor.DARK_GREEN + "enabled!");
            } else {
                dataYml.getData().set(commandSender.getName() + ".vanish", false);
                commandSender.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.GREEN + "Vanish for Join and Quit " + ChatColor.DARK_RED + "disabled!");
            }
            dataYml.save();
        } else {
            // Reached for unknown subcommands and for any permission or config check above that
            // fails.
            commandSender.sendMessage(ChatColor.RED + "You can't do this now.");
        }
        // Always true, so Bukkit never prints the plugin.yml usage text, even on a refusal.
        return true;
    }
}
