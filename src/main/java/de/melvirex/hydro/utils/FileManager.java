package de.melvirex.hydro.utils;

import de.melvirex.hydro.Main;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Gives the managers typed access to config.yml in the plugin's data folder.
 */
public class FileManager {

    // Plugin whose config.yml is read
    private final Main plugin;

    /**
     * Writes the default config.yml from the jar into the data folder when none is there yet.
     *
     * @param plugin The plugin owning the configuration
     */
    public FileManager(Main plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
    }

    private FileConfiguration config() {
        return plugin.getConfig();
    }

    /**
     * Re-reads config.yml from disk.
     */
    public void reloadConfig() {
        plugin.reloadConfig();
    }

    /**
     * Gets the raw value at a path, as the YAML file holds it.
     *
     * @param path Dotted path such as "BossBar.title"
     * @return The value, or null if the path is not set
     */
    public Object getConfigValue(String path) {
        return config().get(path);
    }

    public List<String> getDrinkables() {
        return config().getStringList("Drinkables");
    }

    public double getMaxThirst() {
        return config().getDouble("Thirst.max-thirst");
    }

    public double getWarningThirstLevel() {
        return config().getDouble("Thirst.warning-level");
    }

    public double getCriticalThirstLevel() {
        return config().getDouble("Thirst.critical-level");
    }

    /**
     * @return Seconds between two thirst degradation passes
     */
    public int getThirstDegradationInterval() {
        return config().getInt("Thirst.degradation-interval");
    }

    public double getThirstDegradationRate() {
        return config().getDouble("Thirst.degradation-rate");
    }

    public boolean isBossBarEnabled() {
        return config().getBoolean("BossBar.enabled");
    }

    public boolean areThirstEffectsEnabled() {
        return config().getBoolean("ThirstEffects.enabled");
    }
}
