package de.melvirex.hydro.drinking;

import org.bukkit.inventory.ItemStack;

/**
 * Represents a drinkable item configuration combining drinking properties and item data.
 * This class encapsulates the relationship between a drink specification and its item.
 */
public class DrinkAbleItem {

    // Drink specification containing thirst restoration and effect data
    private final DrinkComponent drinkComponent;

    // The actual item that can be consumed for drinking
    private final ItemStack item;

    /**
     * Creates a new drinkable item configuration.
     *
     * @param drinkComponent The drink's thirst restoration and effect properties
     * @param item The ItemStack that represents this drinkable in inventory
     */
    public DrinkAbleItem(DrinkComponent drinkComponent, ItemStack item) {
        this.drinkComponent = drinkComponent;
        // The stack is cloned so that later changes to the caller's stack cannot alter the
        // template that DrinkManager matches against with isSimilar.
        this.item = item.clone();
    }

    /**
     * Gets the drink component containing thirst and effect data.
     *
     * @return The DrinkComponent with drinking properties
     */
    public DrinkComponent getDrinkComponent() {
        return drinkComponent;
    }

    /**
     * Gets the ItemStack representation of this drinkable.
     *
     * @return The ItemStack that can be consumed for drinking
     */
    public ItemStack getItem() {
        // Returns the internal clone itself, not a copy. Changing it changes which stacks count as
        // this drink.
        return item;
    }
}
