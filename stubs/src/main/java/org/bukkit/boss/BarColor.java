// Stand-in for the Bukkit API 1.21 (org.bukkit.boss.BarColor).
package org.bukkit.boss;

public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
