// Stand-in for the Bukkit API (not served here): only the members that the plugin and bStats call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTask(Plugin plugin, Runnable task);
}
