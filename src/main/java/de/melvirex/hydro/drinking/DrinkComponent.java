package de.melvirex.hydro.drinking;

import java.util.Map;

import org.bukkit.potion.PotionEffect;

/**
 * Represents the drinking properties of a consumable liquid including thirst restoration and potion effects.
 */
public class DrinkComponent {

    // Amount of thirst this drink restores
    private final double saturation;

    // Potion effects with their chance of application (0.0 to 1.0)
    private final Map<PotionEffect, Double> effects;

    /**
     * Creates a new drink component with specified properties.
     *
     * @param saturation The thirst restoration amount
     * @param effects Map of potion effects to their application chances
     */
    public DrinkComponent(double saturation, Map<PotionEffect, Double> effects) {
        this.saturation = saturation;
        // The map is stored as given and getEffects returns the same instance. PotionEffect is the
        // key, so two identical effects occupy a single entry.
        this.effects = effects;
    }

    /**
     * Gets the thirst restoration amount this drink provides.
     *
     * @return The saturation value
     */
    public double getSaturation() {
        return saturation;
    }

    /**
     * Gets the map of potion effects and their application chances.
     *
     * @return Map of PotionEffect to probability (0.0 to 1.0)
     */
    public Map<PotionEffect, Double> getEffects() {
        return effects;
    }
}
