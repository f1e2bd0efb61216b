package de.melvirex.hydro.listeners;

import de.melvirex.hydro.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Saves the thirst of leaving players and removes their boss bar.
 */
public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Main.getInstance().getThirstManager().removePlayer(event.getPlayer());
    }
}
