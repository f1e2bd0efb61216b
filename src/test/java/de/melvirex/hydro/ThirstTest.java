/*
 * Tests the periodic drain and the User thirst rules: values clamped to 0..20, warning and
 * critical bands with their bar colours and potion effects, damage at zero thirst, and thresholds
 * that count as reached when equal.
 */
package de.melvirex.hydro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.hydro.drinking.User;

import org.bukkit.boss.BarColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * The drain task and a player's thirst.
 */
class ThirstTest extends PluginTestBase {

    /**
     * Replacement pairs that drain 1.0 point every second, that is every 20 ticks, instead of the
     * default 0.5 every 60 seconds.
     */
    private static final String[] ONE_POINT_A_SECOND = {
        "degradation-interval: 60", "degradation-interval: 1", "degradation-rate: 0.5", "degradation-rate: 1.0"};

    @Test
    void drainLowersThirstAndAppliesTheEffectsOfEachBand() throws Exception {
        enable(ONE_POINT_A_SECOND);
        Player steve = server.join("Steve");
        User user = plugin.getThirstManager().getUser(steve);

        // The task's first pass runs on the tick after enabling
        server.tick(1);
        assertEquals(19.0, user.getThirst());
        assertEquals(19.0, saved(steve));
        assertEquals(BarColor.BLUE, bar(steve).getColor());
        assertNull(steve.getPotionEffect(PotionEffectType.SLOWNESS));

        user.setThirst(7.0);
        server.tick(20);
        assertEquals("Thirst: 6.0/20", bar(steve).getTitle());
        assertEquals(0.3, bar(steve).getProgress(), 1e-9);
        assertEquals(BarColor.YELLOW, bar(steve).getColor());
        assertEquals(0, steve.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertEquals(20, steve.getPotionEffect(PotionEffectType.SLOWNESS).getDuration());

        // 4 drains to 3, the critical level: the bar turns red, Slowness rises to amplifier 1 and
        // Weakness is added, but there is no Nausea yet.
        user.setThirst(4.0);
        server.tick(20);
        assertEquals(BarColor.RED, bar(steve).getColor());
        assertEquals(1, steve.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertEquals(0, steve.getPotionEffect(PotionEffectType.WEAKNESS).getAmplifier());
        assertNull(steve.getPotionEffect(PotionEffectType.NAUSEA));

        // 0.5 minus 1 is clamped to 0; empty thirst costs 1 health and adds Nausea at amplifier 1.
        user.setThirst(0.5);
        server.tick(20);
        assertEquals(0.0, user.getThirst());
        assertEquals(19.0, steve.getHealth());
        assertEquals(1, steve.getPotionEffect(PotionEffectType.NAUSEA).getAmplifier());

        // 9 is above the warning level, so Slowness and Nausea are taken away again.
        user.setThirst(10.0);
        server.tick(20);
        assertNull(steve.getPotionEffect(PotionEffectType.SLOWNESS));
        assertNull(steve.getPotionEffect(PotionEffectType.NAUSEA));
    }

    @Test
    void emptyThirstDoesNoDamageWhenDisabled() throws Exception {
        // Only the interval is shortened here, so the drain runs on the next tick, but health
        // stays at 20.
        enable(ONE_POINT_A_SECOND[0], ONE_POINT_A_SECOND[1], "enable-damage-when-empty: true", "enable-damage-when-empty: false");
        Player steve = server.join("Steve");
        plugin.getThirstManager().getUser(steve).setThirst(0.0);

        server.tick(1);
        assertEquals(20.0, steve.getHealth());
        assertEquals(1, steve.getPotionEffect(PotionEffectType.NAUSEA).getAmplifier());
    }

    @Test
    void thirstIsClampedAndThresholdsAreInclusive() throws Exception {
        enable();
        User user = plugin.getThirstManager().getUser(server.join("Steve"));

        user.setThirst(25.0);
        assertEquals(20.0, user.getThirst());
        user.setThirst(4.0);
        user.addThirst(-6.0);
        assertEquals(0.0, user.getThirst());

        // 6 is exactly the warning level and counts as thirsty, while 6.1 does not; 3 counts as
        // critical.
        user.setThirst(6.0);
        assertTrue(user.isThirsty());
        assertFalse(user.isCriticallyThirsty());
        assertEquals(0.3, user.getThirstPercentage(), 1e-9);
        // Thirst is shown with two decimals, the maximum with none.
        assertEquals("User{player=Steve, thirst=6.00/20}", user.toString());
        user.setThirst(6.1);
        assertFalse(user.isThirsty());
        user.setThirst(3.0);
        assertTrue(user.isCriticallyThirsty());
    }
}
