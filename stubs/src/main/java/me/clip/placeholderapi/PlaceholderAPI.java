// Stands in for the placeholder plug-in: fills the player's own %player_name%.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

public class PlaceholderAPI {

    /**
     * Only %player_name% is filled here; the real plug-in fills every registered placeholder.
     */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        return text.replace("%player_name%", player.getName());
    }

}
