/*
 * Keeps one scoreboard holder per player UUID in a static map and pairs each holder with a
 * ScoreHelperFixed that is given the board itself. Boards are found by UUID through getPlayerBoard
 * and dropped with removePlayerBoard.
 */
package me.evrerex.skillcore.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.evrerex.skillcore.apis.ScoreHelperFixed;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerBoard {

    private static final Map<UUID, PlayerBoard> playerBoards = new HashMap<>();

    private final UUID uuid;
    private final ScoreHelperFixed scoreHelper;

    public PlayerBoard(Player player) {
        this.uuid = player.getUniqueId();

        // The helper is built before this board goes into the map, so while it is being built
        // getPlayerBoard returns any earlier board for this UUID, or null.
        this.scoreHelper = new ScoreHelperFixed(this);
        // A second board for the same player replaces the first; the board goes when the player
        // leaves.
        playerBoards.put(player.getUniqueId(), this);
    }

    public static void removePlayerBoard(UUID uuid) {
        playerBoards.remove(uuid);
    }

    public static PlayerBoard getPlayerBoard(UUID uuid) {
        return playerBoards.get(uuid);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * The player is looked up on every call, so this returns null once they are offline.
     */
    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public ScoreHelperFixed getScoreHelper() {
        return scoreHelper;
    }
}
