/*
 * Drives Hydro through the join, item-consume and quit events, checking the stored thirst, the
 * value saved in the player's data and the boss bar each player sees.
 */
package de.melvirex.hydro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.melvirex.hydro.drinking.User;

import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * A player joins, drinks and quits, through the events the stand-in server fires.
 */
class PlayerEventsTest extends PluginTestBase {

    @Test
    void joinShowsAFullBar() throws Exception {
        enable();
        Player steve = server.join("Steve");

        assertEquals(20.0, plugin.getThirstManager().getUser(steve).getThirst());
        assertEquals("Thirst: 20.0/20", bar(steve).getTitle());
        assertEquals(1.0, bar(steve).getProgress());
        assertEquals(BarColor.BLUE, bar(steve).getColor());
    }

    @Test
    void drinkAddsSaturationAndEffectsUpToMax() throws Exception {
        enable();
        Player steve = server.join("Steve");
        User user = plugin.getThirstManager().getUser(steve);
        user.setThirst(5.0);

        // HONEY_BOTTLE adds 4, so 5 becomes 9; the new value is saved at once, and the default
        // config adds a 200-tick SPEED effect.
        server.drink("Steve", Material.HONEY_BOTTLE);
        assertEquals(9.0, user.getThirst());
        assertEquals(9.0, saved(steve));
        assertEquals("Thirst: 9.0/20", bar(steve).getTitle());
        assertEquals(200, steve.getPotionEffect(PotionEffectType.SPEED).getDuration());

        // An apple is not a configured drink, so the listener leaves thirst alone.
        server.drink("Steve", Material.APPLE);
        assertEquals(9.0, user.getThirst());

        user.setThirst(18.0);
        // 18 plus the potion's 6 would be 24, which is capped at the maximum of 20.
        server.drink("Steve", Material.POTION);
        assertEquals(20.0, user.getThirst());
    }

    @Test
    void quitSavesThirstAndTheNextJoinRestoresIt() throws Exception {
        enable();
        Player steve = server.join("Steve");
        plugin.getThirstManager().getUser(steve).setThirst(7.0);

        server.quit("Steve");
        // Quitting detaches the bar and forgets the user; the next join reads the saved 7.0 back.
        assertNull(bar(steve));
        assertNull(plugin.getThirstManager().getUser(steve));

        server.join("Steve");
        assertEquals(7.0, plugin.getThirstManager().getUser(steve).getThirst());
        assertEquals("Thirst: 7.0/20", bar(steve).getTitle());
    }
}
