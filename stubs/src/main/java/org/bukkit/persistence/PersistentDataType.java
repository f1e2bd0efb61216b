// Stand-in for the Bukkit API 1.21 (org.bukkit.persistence.PersistentDataType): DOUBLE only.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Double, Double> DOUBLE = () -> Double.class;

    Class<C> getComplexType();
}
