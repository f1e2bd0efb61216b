// Stand-in for the Bukkit API 1.21 (org.bukkit.Server): what Bukkit's static calls hand on to.
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    BossBar createBossBar(String title, BarColor color, BarStyle style);

    Collection<? extends Player> getOnlinePlayers();
}
