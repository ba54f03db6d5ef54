// Stand-in for the Bukkit API (not served here): a command declared in plugin.yml. The stand-in
// server creates it and runs its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    private PluginCommand() {
    }

    public void setExecutor(CommandExecutor executor) {
        // A null executor is kept in this stub; Bukkit falls back to the owning plugin.
        this.executor = executor;
    }
}
