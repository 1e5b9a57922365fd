// Stands in for the server's EventPriority.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Only NORMAL exists; Bukkit also has LOWEST, LOW, HIGH, HIGHEST and MONITOR.
     */
    NORMAL
}
