package de.melvirex.hydro.listeners;

import de.melvirex.hydro.Main;
import de.melvirex.hydro.update.UpdateResult;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Starts tracking the thirst of joining players and tells operators about a newer release.
 */
public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Main.getInstance().getThirstManager().addPlayer(player);

        // Null while the update check is running or after it failed
        UpdateResult updateResult = Main.getInstance().getUpdateResult();
        if (player.isOp() && updateResult != null && updateResult.isUpdateAvailable()) {
            player.sendMessage("A new version of Hydro is available: " + updateResult.getLatestVersion()
                    + " (you have " + updateResult.getCurrentVersion() + ") - " + updateResult.getReleaseUrl());
        }
    }
}
