// Stand-in for the Bukkit API 1.21 (org.bukkit.entity.Player): prints what the player would see.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player {
    private final String name;
    private final UUID uniqueId;
    private final PersistentDataContainer persistentDataContainer = new PersistentDataContainer();
    private final Map<PotionEffectType, PotionEffect> potionEffects = new HashMap<>();
    // Stand-in's own: the chat messages received, for tests to read.
    private final List<String> messages = new ArrayList<>();
    private boolean online;
    private boolean op;
    private double health = 20.0;

    public Player(String name) {
        this.name = name;
        // An offline-mode server derives the UUID from the name, so the same name keeps it.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    // Stand-in's own: the server marks a player on- or offline.
    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return persistentDataContainer;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), effect);
        System.out.println("[" + name + "] potion effect given: " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (potionEffects.remove(type) != null) {
            System.out.println("[" + name + "] potion effect taken: " + type.getName());
        }
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return potionEffects.get(type);
    }

    /**
     * Here health just drops by the amount, floored at 0, whereas Bukkit's damage fires a damage
     * event and can kill the player.
     */
    public void damage(double amount) {
        health = Math.max(0.0, health - amount);
        System.out.println("[" + name + "] damaged by " + amount + ", health left " + health);
    }

    public double getHealth() {
        return health;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] chat: " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
