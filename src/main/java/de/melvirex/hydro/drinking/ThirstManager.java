package de.melvirex.hydro.drinking;

import de.melvirex.hydro.Main;
import de.melvirex.hydro.utils.FileManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages the thirst system for all players including thirst tracking, boss bar display,
 * automatic degradation, and thirst effects application.
 */
public class ThirstManager {

    // Map of player UUIDs to their thirst data
    private final Map<UUID, User> users;

    // Map of player UUIDs to their boss bars
    private final Map<UUID, BossBar> bossBars;

    // Configuration file manager
    private final FileManager fileManager;

    // Scheduled task for thirst degradation
    private BukkitTask thirstTask;

    /**
     * Constructs a new ThirstManager and initializes data structures.
     */
    public ThirstManager() {
        this.users = new HashMap<>();
        this.bossBars = new HashMap<>();
        // Requires Main's file manager to be assigned before construction.
        this.fileManager = Main.getInstance().getFileManager();
    }

    /**
     * Adds a player to the thirst system and creates their boss bar.
     *
     * @param player The player to add
     */
    public void addPlayer(Player player) {
        // Prevent duplicate entries for the same player
        if (!users.containsKey(player.getUniqueId())) {
            // The User constructor reads Main.getInstance().getThirstManager(), so this manager
            // must already be stored in Main.
            User user = new User(player);
            users.put(player.getUniqueId(), user);

            // Create boss bar if enabled in configuration
            if (fileManager.isBossBarEnabled()) {
                createBossBar(player);
                // The bar is created with the normal color. This call then sets the real progress,
                // title and threshold color.
                updateBossBar(player);
            }
        }
    }

    /**
     * Removes a player from the thirst system and cleans up resources.
     *
     * @param player The player to remove
     */
    public void removePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        User user = users.get(uuid);

        // Save user data before removal
        if (user != null) {
            // Thirst is saved before the entry is dropped, so the last value is kept in the
            // player's data container.
            user.saveData();
        }

        // Remove user from tracking
        users.remove(uuid);

        // Remove and clean up boss bar
        BossBar bossBar = bossBars.get(uuid);
        if (bossBar != null) {
            // removeAll hides the bar from the player before the reference is discarded.
            bossBar.removeAll();
            bossBars.remove(uuid);
        }
    }

    /**
     * Gets the User object associated with a player.
     *
     * @param player The player to look up
     * @return The User object or null if not found
     */
    public User getUser(Player player) {
        return users.get(player.getUniqueId());
    }

    /**
     * Creates a boss bar for a player based on configuration settings.
     *
     * @param player The player to create a boss bar for
     */
    private void createBossBar(Player player) {
        UUID uuid = player.getUniqueId();

        // Prevent duplicate boss bars
        if (!bossBars.containsKey(uuid)) {
            // Load boss bar appearance from config
            String title = (String) fileManager.getConfigValue("BossBar.title");
            String colorStr = (String) fileManager.getConfigValue("BossBar.color-normal");
            String styleStr = (String) fileManager.getConfigValue("BossBar.style");

            // Parse BarColor with fallback to default
            BarColor color;
            try {
                // An unknown color name falls back to BLUE, and an unknown style falls back to
                // SOLID.
                color = BarColor.valueOf(colorStr.toUpperCase());
            } catch (IllegalArgumentException e) {
                color = BarColor.BLUE;
            }

            // Parse BarStyle with fallback to default
            BarStyle style;
            try {
                style = BarStyle.valueOf(styleStr.toUpperCase());
            } catch (IllegalArgumentException e) {
                style = BarStyle.SOLID;
            }

            // Create boss bar and add player
            BossBar bossBar = Bukkit.createBossBar(title, color, style);
            bossBar.addPlayer(player);
            bossBars.put(uuid, bossBar);
        }
    }

    /**
     * Updates a player's boss bar display based on their current thirst level.
     * Changes color and progress based on thirst percentage.
     *
     * @param player The player whose boss bar to update
     */
    public void updateBossBar(Player player) {
        // Skip if boss bars are disabled in config
        if (!fileManager.isBossBarEnabled()) {
            return;
        }

        UUID uuid = player.getUniqueId();
        User user = users.get(uuid);
        BossBar bossBar = bossBars.get(uuid);

        // Skip if user or boss bar doesn't exist
        if (user == null || bossBar == null) {
            return;
        }

        // Calculate thirst percentage for progress bar
        double thirst = user.getThirst();
        double maxThirst = fileManager.getMaxThirst();
        // Example: thirst 7.5 with max 20 gives 0.375. Bukkit rejects progress outside 0 to 1,
        // hence the clamp.
        double percentage = Math.max(0.0, Math.min(1.0, thirst / maxThirst));

        // Update boss bar progress and title
        String title = (String) fileManager.getConfigValue("BossBar.title");
        bossBar.setProgress(percentage);
        // Example: title "Thirst", thirst 7.5 and max 20 give "Thirst: 7.5/20".
        bossBar.setTitle(title + String.format(": %.1f/%.0f", thirst, maxThirst));

        // Change color based on thirst level using configured thresholds
        double criticalLevel = fileManager.getCriticalThirstLevel();
        double warningLevel = fileManager.getWarningThirstLevel();

        String colorStr;
        // Critical is tested first, so a value at or below both thresholds gets the critical
        // color. The warning band only exists when the warning level is above the critical level.
        if (thirst <= criticalLevel) {
            // Critical thirst - use critical color from config
            colorStr = (String) fileManager.getConfigValue("BossBar.color-critical");
        } else if (thirst <= warningLevel) {
            // Warning thirst - use warning color from config
            colorStr = (String) fileManager.getConfigValue("BossBar.color-warning");
        } else {
            // Normal thirst - use normal color from config
            colorStr = (String) fileManager.getConfigValue("BossBar.color-normal");
        }

        // Parse and set boss bar color with fallback
        try {
            bossBar.setColor(BarColor.valueOf(colorStr.toUpperCase()));
        } catch (IllegalArgumentException e) {
            // Fallback to blue if config color is invalid
            bossBar.setColor(BarColor.BLUE);
        }
    }

    /**
     * Starts the recurring thirst degradation task.
     * Thirst decreases for all online players at configured intervals.
     */
    public void startThirstTask() {
        // Cancel existing task if already running
        if (thirstTask != null) {
            // Cancelling first keeps two timers from degrading thirst twice per interval.
            thirstTask.cancel();
        }

        // Get degradation interval from configuration
        int interval = fileManager.getThirstDegradationInterval();

        // Schedule repeating task for thirst degradation
        thirstTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), () -> {
            // Degrade thirst for all tracked players
            for (User user : users.values()) {
                // runTaskTimer runs on the main server thread. The users map is iterated directly,
                // so degradeThirst must not add or remove users.
                degradeThirst(user);
            }
        }, 0L, interval * 20L); // 20 ticks per second conversion
    }

    /**
     * Degrades a single player's thirst level by the configured rate.
     * Also updates boss bar, applies effects, and saves data.
     *
     * @param user The User object to degrade
     */
    private void degradeThirst(User user) {
        Player player = user.getPlayer();

        // Skip offline players
        if (player == null || !player.isOnline()) {
            // Offline users are skipped but stay in the map until removePlayer is called.
            return;
        }

        // Calculate new thirst level with degradation rate
        double currentThirst = user.getThirst();
        double degradationRate = fileManager.getThirstDegradationRate();
        // Example: 3.0 minus a rate of 0.5 gives 2.5, and 0.3 minus 0.5 is floored at 0.
        double newThirst = Math.max(0, currentThirst - degradationRate);

        // Update user thirst and save data
        user.setThirst(newThirst);
        // Saved on every pass, so the stored value trails live thirst by at most one interval.
        user.saveData();

        // Update visual indicators
        updateBossBar(player);

        // Apply thirst effects if enabled in config
        if (fileManager.areThirstEffectsEnabled()) {
            applyThirstEffects(player, newThirst);
        }
    }

    /**
     * Applies appropriate potion effects based on player's thirst level.
     * Removes existing effects and applies new ones based on thirst thresholds.
     *
     * @param player The player to apply effects to
     * @param thirst The current thirst level
     */
    private void applyThirstEffects(Player player, double thirst) {
        // Clear existing thirst-related effects
        player.removePotionEffect(PotionEffectType.SLOWNESS);
        player.removePotionEffect(PotionEffectType.WEAKNESS);
        player.removePotionEffect(PotionEffectType.NAUSEA);

        // Get thirst thresholds and effect duration from config
        double criticalLevel = fileManager.getCriticalThirstLevel();
        double warningLevel = fileManager.getWarningThirstLevel();
        // Effects last one interval in ticks, matching the gap until the next pass removes and
        // reapplies them.
        int effectDuration = fileManager.getThirstDegradationInterval() * 20;

        // Apply effects based on thirst level severity
        if (thirst <= 0) {
            // Completely dehydrated
            boolean enableDamage = (Boolean) fileManager.getConfigValue("ThirstEffects.enable-damage-when-empty");
            if (enableDamage) {
                // Apply damage for complete dehydration if enabled
                double damage = (Double) fileManager.getConfigValue("ThirstEffects.dehydration-damage");
                player.damage(damage);
            }
            // Apply critical effects and additional nausea for extreme thirst
            applyCriticalEffects(player, effectDuration);
            // Empty thirst gets the critical effects plus nausea at amplifier 1.
            player.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, effectDuration, 1, false, false));
        } else if (thirst <= criticalLevel) {
            // Critical thirst level
            applyCriticalEffects(player, effectDuration);
        } else if (thirst <= warningLevel) {
            // Warning thirst level
            applyWarningEffects(player, effectDuration);
        }
    }

    /**
     * Applies critical thirst effects from configuration.
     *
     * @param player The player to apply effects to
     * @param duration Effect duration in ticks
     */
    private void applyCriticalEffects(Player player, int duration) {
        // Every entry is an "EFFECT,DURATION,AMPLIFIER" string handled by applyEffectFromString.
        List<String> criticalEffects = (List<String>) fileManager.getConfigValue("ThirstEffects.critical-effects");
        for (String effectString : criticalEffects) {
            applyEffectFromString(player, effectString, duration);
        }
    }

    /**
     * Applies warning thirst effects from configuration.
     *
     * @param player The player to apply effects to
     * @param duration Effect duration in ticks
     */
    private void applyWarningEffects(Player player, int duration) {
        List<String> warningEffects = (List<String>) fileManager.getConfigValue("ThirstEffects.warning-effects");
        for (String effectString : warningEffects) {
            applyEffectFromString(player, effectString, duration);
        }
    }

    /**
     * Parses and applies a potion effect from configuration string.
     * Expected format: EFFECT,DURATION,AMPLIFIER
     *
     * @param player The player to apply the effect to
     * @param effectString The effect configuration string
     * @param defaultDuration Duration used when the configured duration is not positive
     */
    private void applyEffectFromString(Player player, String effectString, int defaultDuration) {
        try {
            // Split effect string by commas
            String[] parts = effectString.split(",");
            // Entries with fewer than three fields do nothing, and fields after the third are
            // ignored.
            if (parts.length >= 3) {
                // Parse effect type, duration, and amplifier
                PotionEffectType effectType = PotionEffectType.getByName(parts[0].trim().toUpperCase());
                if (effectType != null) {
                    int effectDuration = Integer.parseInt(parts[1].trim());
                    int amplifier = Integer.parseInt(parts[2].trim());

                    // Use default duration if the configured duration is not positive
                    int finalDuration = effectDuration > 0 ? effectDuration : defaultDuration;
                    player.addPotionEffect(new PotionEffect(effectType, finalDuration, amplifier, false, false));
                }
            }
        } catch (Exception e) {
            // Silently ignore invalid effects in config
        }
    }

    /**
     * Shuts down the thirst manager, saving all data and cleaning up resources.
     * Called when the plugin is disabled.
     */
    public void shutdown() {
        // Cancel the degradation task
        if (thirstTask != null) {
            thirstTask.cancel();
            thirstTask = null;
        }

        // Save all player data and clean up boss bars
        for (Map.Entry<UUID, User> entry : users.entrySet()) {
            // Every tracked user is saved before the bars are detached.
            entry.getValue().saveData();
            BossBar bossBar = bossBars.get(entry.getKey());
            if (bossBar != null) {
                bossBar.removeAll();
            }
        }

        // Clear all tracking data
        users.clear();
        // Afterwards no players are tracked. Each player must be added again through addPlayer.
        bossBars.clear();
    }

    /**
     * Reloads the configuration and updates all online players.
     */
    public void reloadConfig() {
        // Reload configuration from file
        fileManager.reloadConfig();

        // Update boss bars for all online players with new settings
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only tracked players that already have a bar are updated. No bar is created here.
            if (users.containsKey(player.getUniqueId())) {
                updateBossBar(player);
            }
        }

        // Restart the thirst task with new interval
        startThirstTask();
    }

    /**
     * Gets the maximum thirst level from configuration.
     *
     * @return Maximum thirst value
     */
    public double getMaxThirst() {
        return fileManager.getMaxThirst();
    }

    /**
     * Gets the critical thirst level from configuration.
     *
     * @return Critical thirst threshold
     */
    public double getCriticalThirstLevel() {
        return fileManager.getCriticalThirstLevel();
    }

    /**
     * Gets the warning thirst level from configuration.
     *
     * @return Warning thirst threshold
     */
    public double getWarningThirstLevel() {
        return fileManager.getWarningThirstLevel();
    }
}
