// Stand-in for the Bukkit API 1.21 (org.bukkit.event.Listener).
package org.bukkit.event;

public interface Listener {
}
