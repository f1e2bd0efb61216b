// Stand-in for the Bukkit API 1.21 (org.bukkit.inventory.ItemStack): a stack without item meta.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack implements Cloneable {
    private final Material type;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    // Like the real one, ignores the amount; the stand-in has no meta or durability to compare.
    public boolean isSimilar(ItemStack stack) {
        return stack != null && stack.type == type;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type);
    }
}
