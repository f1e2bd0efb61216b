package de.melvirex.hydro;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Loads Hydro the way the stand-in server does (plugin.yml from the classpath, Main.onEnable).
 */
abstract class PluginTestBase {

    @TempDir
    Path plugins;

    StandInServer server;
    Main plugin;

    /**
     * Enables the plug-in; with replacements (pairs of old and new text) the default config.yml,
     * so changed, is written into the data folder first.
     */
    Main enable(String... replacements) throws Exception {
        if (replacements.length > 0) {
            writeConfig(replacements);
        }
        server = new StandInServer();
        plugin = (Main) server.load(getClass().getClassLoader(), plugins.toFile());
        return plugin;
    }

    void writeConfig(String... replacements) throws Exception {
        String config;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        Files.createDirectories(plugins.resolve("Hydro"));
        Files.writeString(plugins.resolve("Hydro/config.yml"), config);
    }

    BossBar bar(Player player) {
        return server.getBossBars().stream().filter(bar -> bar.getPlayers().contains(player)).findFirst().orElse(null);
    }

    Double saved(Player player) {
        return player.getPersistentDataContainer().get(Main.THIRST_KEY, PersistentDataType.DOUBLE);
    }
}
