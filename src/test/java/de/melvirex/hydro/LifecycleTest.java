/*
 * Covers the plugin's lifecycle. Enabling writes the bundled config.yml and loads its drinks;
 * disabling saves each tracked player's thirst, detaches the boss bars and stops the drain task. A
 * reload applies an edited file to the open bar and to the task's interval at once.
 */
package de.melvirex.hydro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.hydro.drinking.User;

import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Enabling, disabling and reloading the plug-in.
 */
class LifecycleTest extends PluginTestBase {

    @Test
    void enableWritesTheDefaultConfigAndLoadsItsDrinkables() throws Exception {
        enable();

        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // Called without replacements, enable writes no file itself, so this must be the jar's
            // config.yml copied unchanged.
            assertEquals(new String(in.readAllBytes()), Files.readString(plugins.resolve("Hydro/config.yml")));
        }
        assertEquals(3, plugin.getDrinkManager().getDrinkableCount());
        assertTrue(plugin.getDrinkManager().isDrinkable(new ItemStack(Material.HONEY_BOTTLE)));
    }

    @Test
    void disableSavesEveryPlayerHidesTheBarsAndStopsTheDrain() throws Exception {
        // With a one-second interval, the drain would run twice within the 40 ticks below if it
        // were still scheduled.
        enable("degradation-interval: 60", "degradation-interval: 1");
        Player steve = server.join("Steve");
        plugin.getThirstManager().getUser(steve).setThirst(7.0);

        plugin.onDisable();
        assertEquals(7.0, saved(steve));
        assertTrue(server.getBossBars().get(0).getPlayers().isEmpty());

        // Re-adding reads back the saved 7.0; that it is still 7.0 after 40 ticks shows the task
        // has stopped.
        plugin.getThirstManager().addPlayer(steve);
        server.tick(40);
        assertEquals(7.0, plugin.getThirstManager().getUser(steve).getThirst());
    }

    @Test
    void reloadAppliesTheChangedFile() throws Exception {
        enable("degradation-interval: 60", "degradation-interval: 1");
        Player steve = server.join("Steve");
        User user = plugin.getThirstManager().getUser(steve);
        server.tick(1);

        // writeConfig starts again from the jar's file, so the interval becomes 2 seconds and the
        // title gets a percent sign, which the bar shows as written.
        writeConfig("degradation-interval: 60", "degradation-interval: 2", "title: \"Thirst\"", "title: \"Durst 100%\"");
        plugin.getThirstManager().reloadConfig();
        assertEquals("Durst 100%: 19.5/20", bar(steve).getTitle());

        // The restarted task runs on the next tick, then every 40 ticks
        server.tick(40);
        assertEquals(19.0, user.getThirst());
        server.tick(1);
        // From 19.5 after the first pass, drained at the default rate of 0.5 per pass.
        assertEquals(18.5, user.getThirst());
    }
}
