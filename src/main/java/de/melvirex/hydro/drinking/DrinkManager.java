package de.melvirex.hydro.drinking;

import de.melvirex.hydro.Main;
import de.melvirex.hydro.utils.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Manages all drinkable items in the plugin, including loading from configuration,
 * caching for performance, and providing lookup methods for drinking system.
 */
public class DrinkManager {

    // All registered drinkable items
    private final List<DrinkAbleItem> drinkAbleItems = new ArrayList<>();

    // Cache for O(1) material lookups
    private final Map<Material, DrinkAbleItem> drinkableCache = new HashMap<>();

    // Configuration file manager
    private final FileManager fileManager;

    // Plugin logger
    private final Logger logger;

    /**
     * Constructs a new DrinkManager and loads initial drinkable configuration.
     */
    public DrinkManager() {
        // Requires Main's file manager to be assigned already, because it is read here only once.
        this.fileManager = Main.getInstance().getFileManager();
        this.logger = Main.getInstance().getLogger();
        // Drinkables are loaded during construction, so the manager is populated as soon as it
        // exists.
        loadDrinkablesFromConfig();
    }

    /**
     * Reloads all drinkable items from the configuration file.
     * Clears existing items and cache before reloading.
     */
    public void reloadDrinkables() {
        // Clearing first keeps reloaded entries from stacking on top of the old list and cache.
        clearDrinkables();
        loadDrinkablesFromConfig();
    }

    /**
     * Loads all drinkable items from the configuration file.
     * Parses each drinkable string and adds valid items to the manager.
     */
    private void loadDrinkablesFromConfig() {
        List<String> drinkableStrings = fileManager.getDrinkables();
        logger.info("Loading " + drinkableStrings.size() + " drinkable items from config...");

        // Each entry is parsed on its own. A bad entry is logged and skipped, and the rest still
        // load.
        for (String drinkableString : drinkableStrings) {
            try {
                DrinkAbleItem drinkableItem = parseDrinkableString(drinkableString);
                if (drinkableItem != null) {
                    addDrinkableItem(drinkableItem);
                    logger.info("Loaded drinkable: " + drinkableItem.getItem().getType().name());
                }
            } catch (Exception e) {
                logger.warning("Failed to parse drinkable: " + drinkableString + " - " + e.getMessage());
            }
        }

        logger.info("Successfully loaded " + drinkAbleItems.size() + " drinkable items!");
    }

    /**
     * Parses a drinkable string from the config into a DrinkAbleItem object.
     * Expected format: MATERIAL:SATURATION:EFFECTS (effects optional)
     *
     * @param drinkableString The configuration string to parse
     * @return A DrinkAbleItem object
     * @throws IllegalArgumentException for invalid format or values
     */
    private DrinkAbleItem parseDrinkableString(String drinkableString) {
        // Split by colons to separate material, saturation, and effects
        String[] parts = drinkableString.split(":");

        // Validate minimum required parts
        if (parts.length < 2) {
            throw new IllegalArgumentException("Invalid format, expected at least MATERIAL:SATURATION");
        }

        // Parse material from first part
        Material material;
        try {
            // Enum lookup needs the exact constant name after upper-casing. Surrounding spaces are
            // not trimmed, so they make the material invalid.
            material = Material.valueOf(parts[0].toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid material: " + parts[0]);
        }

        // Parse saturation value from second part
        double saturation;
        try {
            saturation = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid saturation value: " + parts[1]);
        }

        // Clamp saturation to valid range (0 to max thirst)
        double maxThirst = fileManager.getMaxThirst();
        // Example with maxThirst 20: a configured 25 becomes 20, and -3 becomes 0. Drinks
        // therefore never lower thirst.
        saturation = Math.max(0, Math.min(maxThirst, saturation));

        // Parse potion effects from third part (optional)
        Map<PotionEffect, Double> effects = new HashMap<>();
        // A missing or blank third part leaves an empty, non-null effects map.
        if (parts.length > 2 && !parts[2].trim().isEmpty()) {
            effects = parseEffects(parts[2]);
        }

        // Create DrinkComponent with parsed data
        DrinkComponent drinkComponent = new DrinkComponent(saturation, effects);

        // Create ItemStack for the material
        ItemStack itemStack = new ItemStack(material);

        // The template has amount 1 and no item meta, so isSimilar only matches plain stacks of
        // this material.
        return new DrinkAbleItem(drinkComponent, itemStack);
    }

    /**
     * Parses potion effects from a configuration string.
     * Expected format: EFFECT,DURATION,AMPLIFIER,CHANCE;EFFECT,DURATION,AMPLIFIER,CHANCE...
     *
     * @param effectsString The effects string to parse
     * @return Map of PotionEffect to probability (0.0 to 1.0)
     */
    private Map<PotionEffect, Double> parseEffects(String effectsString) {
        Map<PotionEffect, Double> effects = new HashMap<>();

        // Return empty map if no effects specified
        if (effectsString.trim().isEmpty()) {
            return effects;
        }

        // Split multiple effects by semicolons
        String[] effectParts = effectsString.split(";");

        // Parse each individual effect
        for (String effectPart : effectParts) {
            // Split effect data by commas: EFFECT, DURATION, AMPLIFIER, CHANCE
            String[] effectData = effectPart.split(",");

            // Validate effect format
            if (effectData.length != 4) {
                // Exactly four comma-separated fields are required. Any other count skips this
                // effect.
                logger.warning("Invalid effect format: " + effectPart + " (expected: EFFECT,DURATION,AMPLIFIER,CHANCE)");
                continue;
            }

            try {
                // Get potion effect type by name
                PotionEffectType effectType = PotionEffectType.getByName(effectData[0].trim().toUpperCase());
                if (effectType == null) {
                    logger.warning("Unknown potion effect: " + effectData[0]);
                    continue;
                }

                // Parse duration in ticks (min 0)
                int duration = Integer.parseInt(effectData[1].trim());
                // Parse amplifier level (0-255 range)
                int amplifier = Integer.parseInt(effectData[2].trim());
                // Parse application chance (0.0 to 1.0)
                double chance = Double.parseDouble(effectData[3].trim());

                // Clamp values to valid ranges
                duration = Math.max(0, duration);
                // Example: an amplifier of 300 becomes 255 and -1 becomes 0. A chance of 1.5
                // becomes 1.0.
                amplifier = Math.max(0, Math.min(255, amplifier));
                chance = Math.max(0.0, Math.min(1.0, chance));

                // Create PotionEffect with parsed parameters
                PotionEffect effect = new PotionEffect(effectType, duration, amplifier, false, true, true);
                // If the same effect, duration and amplifier appears twice, a single entry remains
                // with the later chance.
                effects.put(effect, chance);

            } catch (NumberFormatException e) {
                logger.warning("Invalid number format in effect: " + effectPart);
            }
        }

        return effects;
    }

    /**
     * Adds a new DrinkAbleItem to the manager and updates the cache.
     *
     * @param drinkAbleItem The item to add
     */
    public void addDrinkableItem(DrinkAbleItem drinkAbleItem) {
        drinkAbleItems.add(drinkAbleItem);
        // The cache keeps one item per material. A later entry for the same material replaces the
        // earlier one in the cache, while both stay in the list.
        drinkableCache.put(drinkAbleItem.getItem().getType(), drinkAbleItem);
    }

    /**
     * Checks if an ItemStack can be consumed for hydration.
     * Uses cache for quick lookups and falls back to similarity matching if needed.
     *
     * @param item The item to check
     * @return true if the item is drinkable
     */
    public boolean isDrinkable(ItemStack item) {
        // Return false for null or air items
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        // Quick cache lookup for material-based check
        if (drinkableCache.containsKey(item.getType())) {
            return true;
        }

        // Fallback to similarity check for more precise matching
        for (DrinkAbleItem drinkable : drinkAbleItems) {
            if (drinkable.getItem().isSimilar(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the DrinkAbleItem associated with a specific ItemStack.
     * Uses cache for performance and exact similarity matching.
     *
     * @param item The item to look up
     * @return The DrinkAbleItem or null if not found
     */
    public DrinkAbleItem getDrinkAbleItemByItem(ItemStack item) {
        // Return null for invalid items
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }

        // Check cache first for quick lookup
        DrinkAbleItem cached = drinkableCache.get(item.getType());
        // A cache hit must also pass isSimilar. Otherwise the list is scanned in load order, where
        // an earlier entry of the same material may match.
        if (cached != null && cached.getItem().isSimilar(item)) {
            return cached;
        }

        // Fallback to similarity matching
        for (DrinkAbleItem drinkAbleItem : drinkAbleItems) {
            if (drinkAbleItem.getItem().isSimilar(item)) {
                return drinkAbleItem;
            }
        }
        return null;
    }

    /**
     * Gets a copy of all registered drinkable items.
     *
     * @return Copy of the drinkable items list
     */
    public List<DrinkAbleItem> getDrinkAbleItems() {
        // Shallow copy: the list is new, but the items are shared.
        return new ArrayList<>(drinkAbleItems);
    }

    /**
     * Gets all drinkable items that match a specific material type.
     *
     * @param material The material to filter by
     * @return List of matching drinkable items
     */
    public List<DrinkAbleItem> getDrinkAbleItemsByMaterial(Material material) {
        List<DrinkAbleItem> items = new ArrayList<>();
        for (DrinkAbleItem item : drinkAbleItems) {
            if (item.getItem().getType() == material) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Removes all drinkable items of a specific material type.
     *
     * @param material The material to remove
     * @return true if the material was present in the cache
     */
    public boolean removeDrinkableItem(Material material) {
        // Removes every list entry of the material. The cache holds at most one entry for it.
        drinkAbleItems.removeIf(item -> item.getItem().getType() == material);
        // The result reflects only the cache, not how many list entries were removed.
        return drinkableCache.remove(material) != null;
    }

    /**
     * Clears all drinkable items from the manager and cache.
     */
    public void clearDrinkables() {
        drinkAbleItems.clear();
        drinkableCache.clear();
    }

    /**
     * Gets the total count of registered drinkable items.
     *
     * @return Number of drinkable items
     */
    public int getDrinkableCount() {
        return drinkAbleItems.size();
    }
}
