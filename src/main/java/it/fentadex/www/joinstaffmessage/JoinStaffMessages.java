/*
 * Plugin entry point: on enable it keeps a static reference to itself, takes the LuckPerms API if
 * that plugin is running, registers the join, quit, lightning, prefix, maintenance and warning
 * listeners plus the /jsm executor, loads the default config and the ConfigYml and DataYml files,
 * starts bStats metrics and checks for a newer release. Other classes reach it through
 * getInstance() and fetch the shared ConfigYml and DataYml singletons themselves.
 */
package it.fentadex.www.joinstaffmessage;

import it.fentadex.www.joinstaffmessage.commands.General;
import it.fentadex.www.joinstaffmessage.effects.Lighting;
import it.fentadex.www.joinstaffmessage.events.JoinPlayer;
import it.fentadex.www.joinstaffmessage.events.LeftPlayer;
import it.fentadex.www.joinstaffmessage.events.Maintenance;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;
import it.fentadex.www.joinstaffmessage.utils.PermissionsPrefix;
import it.fentadex.www.joinstaffmessage.utils.VersionChecker;
import it.fentadex.www.joinstaffmessage.utils.WarningMsg;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class  JoinStaffMessages extends JavaPlugin implements Listener, JoinStaffMessageAPI {
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();
    /**
     * Set in onEnable and read by other classes through getInstance(), so it is null until the
     * plugin has been enabled.
     */
    private static JoinStaffMessages instance;
    JavaPlugin plugin;
    /**
     * Stays null when LuckPerms is not enabled at the moment this plugin enables, so callers of
     * getLuckPerms must handle null.
     */
    LuckPerms luckPerms = null;

    public static JoinStaffMessages getInstance() {
        return instance;
    }

    public void onEnable(){
        // Assigned before anything else so that code run later in this method that calls
        // getInstance() gets this plugin rather than null.
        instance = this;
        if(getServer().getPluginManager().isPluginEnabled("LuckPerms")){
            luckPerms = LuckPermsProvider.get();
        }
    Server server = Bukkit.getServer();
    ConsoleCommandSender console = server.getConsoleSender();
        console.sendMessage(ChatColor.GOLD + "JoinStaffMessage§9: " + ChatColor.YELLOW + "Enabling...");
        registerClass();
        saveDefaultConfig();
        reloadConfig();
        registerMetrics();
        configYml.copy();
        configYml.setup(this);
        dataYml.copy();
        dataYml.setup(this);

        // The lookup reports through a callback, and the fetched text is compared with the
        // plugin.yml version by plain equality. Any difference, older or newer, prints the notice:
        // local 1.2 against fetched 1.3 prints it, while fetched 1.2 prints nothing.
        new VersionChecker(this, 23496).getVersion(version -> {
            if ( !version.equals(this.getDescription().getVersion()) ){
                console.sendMessage(ChatColor.GOLD + "JoinStaffMessage§9: " + ChatColor.YELLOW + "There is a new update available!");
            }
        });
        console.sendMessage(ChatColor.GOLD + "JoinStaffMessage§9: " + ChatColor.YELLOW + "Plugin Enabled!");
    }

    public void onDisable(){
        Server server = Bukkit.getServer();
        ConsoleCommandSender console = server.getConsoleSender();
        console.sendMessage(ChatColor.GOLD + "JoinStaffMessage§9: " + ChatColor.GRAY + "Plugin Disabled!");
    }
    public void registerClass(){
        this.getServer().getPluginManager().registerEvents(this,this);
        this.getServer().getPluginManager().registerEvents(new JoinPlayer( this),this);
        this.getServer().getPluginManager().registerEvents(new LeftPlayer( this),this);
        this.getServer().getPluginManager().registerEvents(new Lighting( this),this);
        this.getServer().getPluginManager().registerEvents(new PermissionsPrefix(this),this);
        this.getServer().getPluginManager().registerEvents(new Maintenance(this),this);
        this.getServer().getPluginManager().registerEvents(new WarningMsg(this),this);
        // getCommand returns null when jsm is not declared in plugin.yml, and this call would then
        // throw, so the command must stay declared there.
        this.getCommand("jsm").setExecutor(new General());
    }
    public void registerMetrics() {
        new Metrics(this, 11654);
    };


    @Override
    public LuckPerms getLuckPerms() {
        return luckPerms;

    }

    /**
     * Checks the live plugin state on each call, unlike luckPerms, which is captured once in
     * onEnable.
     */
    public boolean isEnabledLP(){
        if(getServer().getPluginManager().isPluginEnabled("LuckPerms")){
            return true;
        } else {
            return false;
        }

    }
}
