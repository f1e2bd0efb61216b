package de.melvirex.hydro.drinking;

import de.melvirex.hydro.Main;

import java.util.Map;
import java.util.Random;

import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;

/**
 * Represents a player's thirst status including current thirst level and related methods.
 */
public class User {

    // The player associated with this user
    private final Player player;

    // Current thirst level (0.0 to max thirst)
    private double thirst;

    // Random instance for effect probability calculations
    private final Random random;

    // Reference to the thirst manager for configuration values
    private ThirstManager thirstManager;

    /**
     * Creates a new User instance for the specified player.
     * Loads thirst data from persistent storage or initializes default values.
     *
     * @param player The player to associate with this user
     */
    public User(Player player) {
        this.player = player;
        this.random = new Random();
        // Main's thirst manager must be assigned before any User is built. Otherwise the lookups
        // in loadThirstData have no manager.
        this.thirstManager = Main.getInstance().getThirstManager();
        loadThirstData();
    }

    /**
     * Loads thirst data from the player's persistent data container.
     * If no data exists, initializes with maximum thirst level from config.
     */
    private void loadThirstData() {
        // Get player's persistent data container
        PersistentDataContainer data = player.getPersistentDataContainer();

        // Check if thirst data exists, otherwise set to max thirst
        if (data.has(Main.THIRST_KEY, PersistentDataType.DOUBLE)) {
            // Only a DOUBLE stored under THIRST_KEY is recognised. With none stored, the player
            // starts at maximum thirst.
            this.thirst = data.get(Main.THIRST_KEY, PersistentDataType.DOUBLE);
        } else {
            this.thirst = thirstManager.getMaxThirst();
        }

        // Ensure thirst value is within valid bounds (0 to max thirst)
        this.thirst = Math.max(0, Math.min(thirstManager.getMaxThirst(), this.thirst));
    }

    /**
     * Saves current thirst data to the player's persistent data container.
     */
    public void saveData() {
        // Get player's persistent data container
        PersistentDataContainer data = player.getPersistentDataContainer();

        // Store current thirst value using the plugin's namespaced key
        data.set(Main.THIRST_KEY, PersistentDataType.DOUBLE, thirst);
    }

    /**
     * Processes a player drinking an item, applying thirst restoration and effects.
     * Updates thirst level, applies potion effects, saves data, and updates boss bar.
     *
     * @param drinkAbleItem The drinkable item being consumed, containing thirst value and effects
     */
    public void drink(DrinkAbleItem drinkAbleItem) {
        // Get the drink component containing saturation and effects data
        DrinkComponent drinkComponent = drinkAbleItem.getDrinkComponent();

        // Add saturation to current thirst, respecting maximum bounds
        this.thirst = Math.min(thirstManager.getMaxThirst(), this.thirst + drinkComponent.getSaturation());

        // Apply any potion effects from the drink with configured probabilities
        applyPotionEffects(drinkComponent.getEffects());

        // Save updated thirst data to persistent storage
        saveData();

        // Update boss bar display to reflect new thirst level
        thirstManager.updateBossBar(player);
    }

    /**
     * Applies potion effects to the player based on drink properties and probabilities.
     * Each effect has a chance to be applied based on the configured probability value.
     *
     * @param effects Map of PotionEffect to probability (0.0 to 1.0) of application
     */
    private void applyPotionEffects(Map<PotionEffect, Double> effects) {
        // Iterate through all possible effects from the drink
        for (Map.Entry<PotionEffect, Double> entry : effects.entrySet()) {
            PotionEffect effect = entry.getKey();
            double chance = entry.getValue();

            // Apply effect if random value is within the probability range
            if (random.nextDouble() <= chance) {
                // Apply the effect to the player
                player.addPotionEffect(effect);
            }
        }
    }

    /**
     * Sets the player's thirst level directly, ensuring it stays within valid bounds.
     *
     * @param thirst The new thirst level to set
     */
    public void setThirst(double thirst) {
        // Clamp thirst value to valid range (0 to maximum thirst)
        this.thirst = Math.max(0, Math.min(thirstManager.getMaxThirst(), thirst));
    }

    /**
     * Adds or subtracts from the current thirst level by the specified amount.
     * Automatically handles bounds checking through setThirst method.
     *
     * @param amount The amount to add to current thirst (can be negative for thirst reduction)
     */
    public void addThirst(double amount) {
        // Example: thirst 4 plus -6 is clamped to 0 by setThirst.
        setThirst(this.thirst + amount);
    }

    /**
     * Checks if the player's thirst level is at or below the warning threshold.
     *
     * @return true if thirst is at or below warning level, false otherwise
     */
    public boolean isThirsty() {
        // The threshold is inclusive: thirst equal to the warning level counts as thirsty.
        return this.thirst <= thirstManager.getWarningThirstLevel();
    }

    /**
     * Checks if the player's thirst level is at or below the critical threshold.
     *
     * @return true if thirst is at or below critical level, false otherwise
     */
    public boolean isCriticallyThirsty() {
        return this.thirst <= thirstManager.getCriticalThirstLevel();
    }

    /**
     * Gets the player's thirst level as a fraction of the maximum thirst level.
     *
     * @return Thirst percentage as a decimal (0.0 to 1.0)
     */
    public double getThirstPercentage() {
        // Not clamped. A max thirst of 0 gives Infinity or NaN.
        return this.thirst / thirstManager.getMaxThirst();
    }

    /**
     * Gets the Bukkit Player instance associated with this user.
     *
     * @return The associated Player instance
     */
    public Player getPlayer() {
        // The Player captured when this User was created.
        return player;
    }

    /**
     * Gets the current thirst level.
     *
     * @return Current thirst level as a double
     */
    public double getThirst() {
        return thirst;
    }

    /**
     * Returns a string representation of this user including player name and thirst level.
     * Format: "User{player=Name, thirst=current/max}"
     *
     * @return Formatted string with user information
     */
    @Override
    public String toString() {
        return String.format("User{player=%s, thirst=%.2f/%.0f}",
                player.getName(), thirst, thirstManager.getMaxThirst());
    }
}
