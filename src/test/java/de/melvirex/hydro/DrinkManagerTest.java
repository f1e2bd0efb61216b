/*
 * Checks the drink registry through the plugin's DrinkManager after a normal enable: adding,
 * finding, removing, clearing and rebuilding entries from a rewritten config.yml. It also checks
 * that malformed Drinkables entries are skipped and out-of-range numbers are pulled into range.
 * Each test starts from the jar's default list of three drinks and swaps two of its lines by plain
 * text replacement.
 */
package de.melvirex.hydro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.hydro.drinking.DrinkAbleItem;
import de.melvirex.hydro.drinking.DrinkComponent;
import de.melvirex.hydro.drinking.DrinkManager;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * The drink registry, and the rules for reading the Drinkables entries.
 */
class DrinkManagerTest extends PluginTestBase {

    /**
     * The exact POTION and MILK_BUCKET lines of the default Drinkables list. Replacing this text
     * leaves HONEY_BOTTLE as the only default entry, so it must match config.yml character for
     * character or String.replace changes nothing.
     */
    private static final String DEFAULT_DRINKABLES = "  - \"POTION:6.0\"\n  - \"MILK_BUCKET:10.0\"\n";

    @Test
    void registryAddsFindsRemovesAndReloads() throws Exception {
        DrinkManager drinks = enable().getDrinkManager();
        ItemStack apple = new ItemStack(Material.APPLE);
        DrinkAbleItem appleDrink = new DrinkAbleItem(new DrinkComponent(2.0, Map.of()), apple);

        assertFalse(drinks.isDrinkable(apple));
        assertFalse(drinks.isDrinkable(new ItemStack(Material.AIR)));
        drinks.addDrinkableItem(appleDrink);
        // The three default drinks plus the apple give 4.
        assertEquals(4, drinks.getDrinkableCount());
        assertTrue(drinks.isDrinkable(apple));
        assertSame(appleDrink, drinks.getDrinkAbleItemByItem(apple));
        assertEquals(1, drinks.getDrinkAbleItemsByMaterial(Material.APPLE).size());

        assertTrue(drinks.removeDrinkableItem(Material.APPLE));
        // A second removal finds nothing left and reports false.
        assertFalse(drinks.removeDrinkableItem(Material.APPLE));
        assertNull(drinks.getDrinkAbleItemByItem(apple));
        assertEquals(3, drinks.getDrinkAbleItems().size());

        drinks.clearDrinkables();
        assertEquals(0, drinks.getDrinkableCount());

        writeConfig(DEFAULT_DRINKABLES, "  - \"APPLE:1.0\"\n");
        // The file is re-read from disk before the drink list is rebuilt, leaving HONEY_BOTTLE and
        // APPLE, 2 in all, with POTION gone.
        plugin.getFileManager().reloadConfig();
        drinks.reloadDrinkables();
        assertEquals(2, drinks.getDrinkableCount());
        assertTrue(drinks.isDrinkable(apple));
        assertFalse(drinks.isDrinkable(new ItemStack(Material.POTION)));
    }

    @Test
    void badEntriesAreSkippedAndValuesClamped() throws Exception {
        DrinkManager drinks = enable(DEFAULT_DRINKABLES,
                "  - \"STONEX:5.0\"\n  - \"POTION:much\"\n  - \"POTION\"\n  - \"MILK_BUCKET:99\"\n"
                + "  - \"APPLE:-3:SPEED,200,0;NOPE,1,0,1.0;REGENERATION,100,300,1.5\"\n").getDrinkManager();

        // HONEY_BOTTLE from the default list, MILK_BUCKET and APPLE; the other three are skipped
        assertEquals(3, drinks.getDrinkableCount());
        // 99 is pulled down to the maximum thirst of 20.
        assertEquals(20.0, drinks.getDrinkAbleItemByItem(new ItemStack(Material.MILK_BUCKET)).getDrinkComponent().getSaturation());
        DrinkComponent apple = drinks.getDrinkAbleItemByItem(new ItemStack(Material.APPLE)).getDrinkComponent();
        assertEquals(0.0, apple.getSaturation());
        // Saturation -3 becomes 0. Of the three effects only REGENERATION stays, with its
        // amplifier 300 cut to 255 and its chance 1.5 cut to 1.0; NOPE names no effect type, and
        // SPEED,200,0 has one field fewer.
        assertEquals(Map.of(new PotionEffect(PotionEffectType.REGENERATION, 100, 255, false, true, true), 1.0), apple.getEffects());
    }
}
