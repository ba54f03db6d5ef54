// Stand-in for the Bukkit API (not served here): the lightning that World.strikeLightningEffect returns.
package org.bukkit.entity;

public interface LightningStrike {
}
