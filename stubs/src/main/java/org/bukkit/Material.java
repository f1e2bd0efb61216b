// Stand-in for the Bukkit API 1.21 (org.bukkit.Material): AIR and the materials the config and tests name.
package org.bukkit;

public enum Material {
    AIR, APPLE, HONEY_BOTTLE, MILK_BUCKET, POTION
}
