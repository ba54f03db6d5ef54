// Stand-in for the Bukkit API (not served here): only the members that the plugin calls.
package org.bukkit;

import org.bukkit.entity.LightningStrike;

public interface World {
    LightningStrike strikeLightningEffect(Location location);
}
