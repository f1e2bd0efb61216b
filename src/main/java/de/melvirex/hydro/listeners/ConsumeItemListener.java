package de.melvirex.hydro.listeners;

import de.melvirex.hydro.Main;
import de.melvirex.hydro.drinking.DrinkAbleItem;
import de.melvirex.hydro.drinking.User;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/**
 * Refills the thirst of a tracked player who consumes a configured drink.
 */
public class ConsumeItemListener implements Listener {

    @EventHandler
    public void onItemConsume(PlayerItemConsumeEvent event) {
        DrinkAbleItem drinkAbleItem = Main.getInstance().getDrinkManager().getDrinkAbleItemByItem(event.getItem());
        User user = Main.getInstance().getThirstManager().getUser(event.getPlayer());

        // Anything that is not a configured drink, or a player who is not tracked, changes nothing
        if (drinkAbleItem != null && user != null) {
            user.drink(drinkAbleItem);
        }
    }
}
