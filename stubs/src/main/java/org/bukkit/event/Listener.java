// Stand-in for the Bukkit API (not served here): a class holding EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
