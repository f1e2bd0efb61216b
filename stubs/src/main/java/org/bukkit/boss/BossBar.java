// Stand-in for the Bukkit API 1.21 (org.bukkit.boss.BossBar): prints what its players would see.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private final BarStyle style;
    private double progress = 1.0;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            show("title " + title);
        }
        this.title = title;
    }

    public BarColor getColor() {
        return color;
    }

    public void setColor(BarColor color) {
        if (color != this.color) {
            show("colour " + color);
        }
        this.color = color;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        if (progress != this.progress) {
            show("progress " + progress);
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        // A player added twice is listed twice here, whereas Bukkit's bar holds each player once.
        players.add(player);
        System.out.println("[" + player.getName() + "] boss bar shown: " + title + " (" + progress + ", " + color + ", " + style + ")");
    }

    public void removeAll() {
        show("hidden");
        players.clear();
    }

    public List<Player> getPlayers() {
        return new ArrayList<>(players);
    }

    private void show(String change) {
        for (Player player : players) {
            System.out.println("[" + player.getName() + "] boss bar " + change);
        }
    }
}
