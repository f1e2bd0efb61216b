package de.melvirex.hydro;

import de.melvirex.hydro.drinking.DrinkManager;
import de.melvirex.hydro.drinking.ThirstManager;
import de.melvirex.hydro.listeners.ConsumeItemListener;
import de.melvirex.hydro.listeners.PlayerJoinListener;
import de.melvirex.hydro.listeners.PlayerQuitListener;
import de.melvirex.hydro.update.UpdateChecker;
import de.melvirex.hydro.update.UpdateResult;
import de.melvirex.hydro.utils.FileManager;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the single plugin instance and the managers. Managers read each other through
 * getInstance() while they are being built, so the order of steps in onEnable matters.
 */
public final class Main extends JavaPlugin {
    // Static reference for accessing the main instance from anywhere
    private static Main instance;

    // PersistentDataContainer key for storing thirst data on players
    public static NamespacedKey THIRST_KEY;

    // Core plugin managers
    private FileManager fileManager;
    private DrinkManager drinkManager;
    private ThirstManager thirstManager;
    private UpdateResult updateResult;

    /**
     * Called when the plugin is enabled. Initialize all components, register listeners,
     * start scheduled tasks, and perform update checks.
     */
    @Override
    public void onEnable() {
        // Set the static instance reference for access from other classes
        instance = this;

        // Create the persistent data container key for thirst data storage
        THIRST_KEY = new NamespacedKey(instance, "thirsty");

        // Initialize core managers
        fileManager = new FileManager(instance);
        // DrinkManager's constructor reads getFileManager() and loads the drinkables straight
        // away, so fileManager must be assigned before this line.
        drinkManager = new DrinkManager();
        // ThirstManager captures the file manager when it is built. Every User built later reads
        // getThirstManager(), so this field must be set before any player is added.
        thirstManager = new ThirstManager();

        // Register all event listeners
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new ConsumeItemListener(), instance);
        pluginManager.registerEvents(new PlayerJoinListener(), instance);
        pluginManager.registerEvents(new PlayerQuitListener(), instance);

        // Start the recurring thirst degradation task
        thirstManager.startThirstTask();

        // Check for updates and store the result once the check completes
        UpdateChecker updateChecker = new UpdateChecker(instance, "ExampleAuthor", "Hydro");
        CompletableFuture<UpdateResult> updateFuture = updateChecker.checkForUpdates();

        // updateResult stays null until this callback runs. It is also reset to null when the
        // check fails.
        updateFuture.whenComplete((result, throwable) -> {
            if (throwable != null) {
                // Log error if update check failed
                getLogger().warning("Failed to check for updates: " + throwable.getMessage());
                updateResult = null;
            } else {
                // Store result and log completion
                updateResult = result;
                getLogger().info("Update check completed.");
            }
        });

        // Log successful plugin activation
        getLogger().info("Plugin has been enabled");
    }

    /**
     * Called when the plugin is disabled. Shutdown managers gracefully and cleanup resources.
     */
    @Override
    public void onDisable() {
        // Shutdown thirst manager to stop scheduled tasks and save data
        if (thirstManager != null) {
            // The null check covers an onEnable that stopped before the thirst manager was built.
            thirstManager.shutdown();
        }

        // Log successful plugin deactivation
        getLogger().info("Plugin has been disabled");
    }

    // Getter methods for accessing manager instances from other components

    public FileManager getFileManager() {
        return fileManager;
    }

    /**
     * Null until onEnable has run.
     */
    public static Main getInstance() {
        return instance;
    }

    public DrinkManager getDrinkManager() {
        return drinkManager;
    }

    public ThirstManager getThirstManager() {
        return thirstManager;
    }

    /**
     * Null while the update check is still running, or after it failed, so callers must handle
     * null.
     */
    public UpdateResult getUpdateResult() {
        return updateResult;
    }
}
