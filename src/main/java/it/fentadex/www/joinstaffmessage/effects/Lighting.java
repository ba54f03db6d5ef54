/*
 * Strikes a damage-free lightning effect where a player joins, when Lightning.enabled is set in
 * config and the player has jsm.lightning, unless that player is vanished.
 */
package it.fentadex.www.joinstaffmessage.effects;

import it.fentadex.www.joinstaffmessage.JoinStaffMessages;
import it.fentadex.www.joinstaffmessage.utils.ConfigYml;
import it.fentadex.www.joinstaffmessage.utils.DataYml;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Lighting implements Listener {
    private JoinStaffMessages plugin;
    ConfigYml configYml = ConfigYml.getInstance();
    DataYml dataYml = DataYml.getInstance();

    public Lighting(JoinStaffMessages instance) {
        this.plugin = instance;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // Uses the same test as /jsm vanish: the stored "<name>.vanish" flag, jsm.vanish and
        // Vanish.enabled must all be true to skip the effect; if any is false the player counts as
        // visible.
        if(dataYml.getData().getBoolean(p.getName() + ".vanish") && p.hasPermission("jsm.vanish") && configYml.getData().getBoolean("Vanish.enabled")) return;
        if(configYml.getData().getBoolean("Lightning.enabled")){
            if(p.hasPermission("jsm.lightning")) {
                World world = p.getWorld();
                Location location = p.getLocation();
                // strikeLightningEffect is visual only and deals no damage.
                world.strikeLightningEffect(location);
            }
        }
    }
}
