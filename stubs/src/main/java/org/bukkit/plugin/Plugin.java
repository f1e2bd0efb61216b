// Stand-in for the Bukkit API 1.21 (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
