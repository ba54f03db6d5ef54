/*
 * Warns on the console, the player, or both when Configuration.yml enables more than one of the
 * three MessageMode prefix sources.
 */
package it.fentadex.www.joinstaffmessage.utils;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class WarningMsg implements Listener {
    
    private JoinStaffMessages plugin;

    public WarningMsg(JoinStaffMessages instance) {
        this.plugin = instance;
    }
    /**
     * console and player choose the outputs and are unboxed, so neither may be null; nothing
     * happens when at most one flag is true.
     */
    public static void errorMultyBoolean(Player p, Boolean console, Boolean player) {
        ConfigYml configYml = ConfigYml.getInstance();
        // The pairwise clauses cover every case of two or more true flags; for example,
        // PermissionsEx and ConfigHook true with LuckPermsHook false match the third clause.
        if((configYml.getData().getBoolean("MessageMode.PermissionsEx") == true 
            && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == true
            && configYml.getData().getBoolean("MessageMode.ConfigHook") == true)
            || (configYml.getData().getBoolean("MessageMode.PermissionsEx") == true 
            && configYml.getData().getBoolean("MessageMode.LuckPermsHook") == true) 
            || (configYml.getData().getBoolean("MessageMode.PermissionsEx") == true 
            && configYml.getData().getBoolean("MessageMode.ConfigHook") == true)
            || (configYml.getData().getBoolean("MessageMode.LuckPermsHook") == true 
            && configYml.getData().getBoolean("MessageMode.ConfigHook") == true)){
                if(console == true){
                    JoinStaffMessages.getInstance().getLogger().severe("Warning: In the config there are more than one true on prefix types.");
                }
                if(player == true){
                    // p is used only on this path, so a caller passing player as false never
                    // touches it.
                    p.sendMessage(ChatColor.GOLD + "JoinStaffMessage §9» " + ChatColor.RED + "Warning: In the config there are more than one true on prefix types.");
                }
        }
    }

}
