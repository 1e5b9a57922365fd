// Stands in for the server's OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {

    String getName();

}
